/*
 * Lets the user edit the custom stamp text stored in CameraPreferences and reports the change back
 * to the settings screen. Construction shows the dialog at once. show() inflates the editor, tints
 * its compound drawables with the current theme color, prefills the stored text and opens the
 * keyboard before the dialog appears. The OK handler saves the edited text and then calls the
 * confirm listener, which showCustomTextEditor uses to reread the preference and refresh the
 * setting row. Both static helpers show an empty stored text as the summary placeholder.
 */
package com.prisario.cameratab.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;

import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.gallery.module.theme.view.ColorEditText;
import com.lb.library.KeyboardUtils;
import theme.ThemeManager;
import apptheme.ThemeConfig;

import photo.video.filter.hd.camera.R;

public class CustomTextDialog extends ThemedBaseDialog {
    /**
     * Besides being notified, a non-null listener is what makes OK store the text; with null, OK
     * only dismisses.
     */
    private final View.OnClickListener confirmListener;
    /**
     * Assigned in show() and read later by the OK handler to take the typed text.
     */
    private ColorEditText editText;

    @SuppressLint("InflateParams")
    public CustomTextDialog(Context context, View.OnClickListener confirmListener) {
        super(context);
        this.confirmListener = confirmListener;
        show();
    }

    /**
     * Example: a stored "Holiday" is returned as is, while null or "" returns the placeholder
     * summary string.
     */
    public static String getCustomTextSummary(Context context) {
        String customText = CameraPreferences.getInstance().getCustomText();
        if (TextUtils.isEmpty(customText)) {
            return context.getString(R.string.setting_stamp_custom_text_summary);
        }
        return customText;
    }

    public static void showCustomTextEditor(Context context, SettingTextView view) {
        // The constructor shows the dialog, so the new instance needs no further call.
        new CustomTextDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs after the OK handler has already written the new text, so the preference
                // read below returns the edited value.
                String stringTitle = context.getString(R.string.setting_stamp_custom_text);
                String customText = CameraPreferences.getInstance().getCustomText();
                if (TextUtils.isEmpty(customText)) {
                    view.setText(stringTitle, context.getString(R.string.setting_stamp_custom_text_summary));
                } else {
                    view.setText(stringTitle, customText);
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public AlertDialog show() {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_text_dialog_view, null);
        setView(view).setTitle(R.string.setting_stamp_custom_text);
        editText = (ColorEditText) view.findViewById(R.id.edit_text);
        ThemeConfig config = (ThemeConfig) ThemeManager.getInstance().getCurrentTheme();
        ColorStateList colorStateList = ColorStateList.valueOf(config.getThemeColor());
        TextViewCompat.setCompoundDrawableTintList(editText, colorStateList);
        editText.setText(CameraPreferences.getInstance().getCustomText());
        // Called before super.show() so the field asks for the keyboard as the dialog first
        // appears.
        KeyboardUtils.showKeyboard(editText, context);
        // The buttons are wired after super.show() because their handlers need the created dialog;
        // they are plain views in the inflated layout, not AlertDialog buttons.
        AlertDialog dialog = super.show();
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                if (confirmListener != null) {
                    // Stays empty if the editor has no Editable, and clearing the field stores "",
                    // so the summary falls back to the placeholder.
                    String text = "";
                    Editable editable = editText.getText();
                    if (null != editable) {
                        text = editable.toString();
                    }
                    CameraPreferences.getInstance().setCustomText(text);
                    // Passes null as the view; the listener in showCustomTextEditor ignores its
                    // argument.
                    confirmListener.onClick(null);
                }
            }
        });
        return dialog;
    }
}
