/*
 * Shows an explanatory message with a check box, for either the auto-level setting or the
 * audio-source setting, and lets the check box stop later showings. Text and check box colors
 * follow the current theme. messageId chooses which message, title and preference flag are used,
 * and the OK button only dismisses. The check box writes its preference as soon as it is toggled,
 * not when OK is pressed.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import photo.video.filter.hd.camera.R;
import theme.ThemeManager;

public abstract class IllustrateDialog {
	
    public static void showIllustrateDialog(final Activity activity, final int messageId) {
        final ViewGroup contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_show_again_illustrate_content_view, null);
        final TextView illustrateTextView = (TextView) contentView.findViewById(R.id.illustrate_text_view);
        final AppCompatCheckBox showAgainCheckBox = (AppCompatCheckBox) contentView.findViewById(R.id.show_again_check_box);
        // The flag is true for a dark theme, which selects white text; a light theme uses a
        // translucent black.
        boolean whiteTheme = ThemeManager.getInstance().getCurrentTheme().isDarkTheme();
        illustrateTextView.setTextColor(whiteTheme ? Color.WHITE : 0xde000000);
        showAgainCheckBox.setTextColor(whiteTheme ? Color.WHITE : 0xde000000);
        // State lists match top-down, and the empty state array matches everything, so the checked
        // entry must come first. Checked boxes use colorPrimary; unchecked ones use white or
        // i_black_m.
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        }, new int[]{
                activity.getResources().getColor(R.color.colorPrimary),
                whiteTheme ? Color.WHITE : activity.getResources().getColor(R.color.i_black_m)
        });
        CompoundButtonCompat.setButtonTintList(showAgainCheckBox, colorStateList);

        final Resources resources = activity.getResources();
        CommenMaterialDialog.Builder builder =  DialogUtils.createMaterialDialog(activity);
        // Only the auto-level string id selects this branch; any other id shows the audio-source
        // message, title and flag.
        if (messageId == R.string.setting_auto_level_illustrate_text) {
            illustrateTextView.setText(R.string.setting_auto_level_illustrate_text);
            showAgainCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking the box stores false, so the flag means whether the note should keep
                    // appearing; unticking restores true.
                    CameraPreferences.getInstance().setAutoLevelDialogShown(!isChecked);
                }
            });
            builder.title = resources.getString(R.string.setting_auto_level_primary_text);
        } else {
            illustrateTextView.setText(R.string.setting_audio_source_dialog_message);
            showAgainCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // AudioSourceDialog checks this flag before showing the note for MIC, so
                    // ticking the box here stops that follow-up.
                    CameraPreferences.getInstance().setAudioSourceIllustrateShown(!isChecked);
                }
            });
            builder.title = resources.getString(R.string.setting_audio_source_dialog_title);
        }
        builder.contentView = contentView;
        // All content padding is zeroed, so the inflated layout alone sets the spacing around its
        // text and check box.
        builder.contentPaddingBottom = 0;
        builder.contentPaddingLeft = 0;
        builder.contentPaddingTop = 0;
        builder.contentPaddingRight = 0;
        builder.positiveButtonText = resources.getString(R.string.dialog_ok);
        builder.positiveButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
	            // OK only closes dialogs; the check box listener has already written the
	            // preference.
	            CommenBaseDialog.dismissAll();
			}
		};
		builder.dialogCallback = new CommenBaseDialog.DialogCallback() {

			@Override
			public void onDialogCreated(Dialog dialog) {
				if (!StatusBarUtils.notchHandled) {
					Window window = dialog.getWindow();
					if (window != null) {
						window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
				}
			}
		};
       CommenMaterialDialog.showCommenDialog(activity,builder);
    }
}
