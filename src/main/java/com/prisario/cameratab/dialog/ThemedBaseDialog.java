/*
 * Base AlertDialog builder that picks the night or day setting-dialog style from the current theme
 * at construction. After the dialog is shown, it bolds the positive and negative buttons and lays
 * out the button bar in the locale's direction. CustomTextDialog builds on it.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import theme.ThemeManager;
import com.lb.library.RtlUtils;

import java.util.Locale;

import photo.video.filter.hd.camera.R;

public abstract class ThemedBaseDialog extends AlertDialog.Builder {
    public ThemedBaseDialog(Context context) {
        // The style is fixed at construction, so a later theme change does not restyle an existing
        // builder.
        super(context, ThemeManager.getInstance().getCurrentTheme().isDarkTheme() ? R.style.SettingDialogThemeNight : R.style.SettingDialogTheme);
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();
        // Each block is wrapped separately, so a dialog without the negative button, where
        // getButton returns null, still gets its positive button bolded.
        try {
            Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            ViewGroup viewGroup = (ViewGroup) button.getParent();
            Locale local = RtlUtils.getLocale();
            viewGroup.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(local));
            button.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception ignored) {
        }

        try {
            Button button1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button1.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception ignored) {
        }
        return dialog;
    }
}
