/*
 * Shows a two-row list dialog for choosing the recorder audio source and writes the choice to
 * CameraPreferences. The stored MediaRecorder.AudioSource value picks the pre-checked row. The OK
 * listener maps the chosen row back to CAMCORDER or MIC, updates the summary view and may open
 * IllustrateDialog next. While StatusBarUtils.notchHandled is false, the created dialog is made
 * fullscreen.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.MediaRecorder;
import android.view.Window;
import android.view.WindowManager;

import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import photo.video.filter.hd.camera.R;

public abstract class AudioSourceDialog {
	
    public static void showAudioSourceDialog(final Activity activity, final SettingTextView summaryView) {
        final Resources resources = activity.getResources();
        final String[] items = new String[2];
        items[0] = resources.getString(R.string.setting_audio_source_camcorder);
        items[1] = resources.getString(R.string.setting_audio_source_mic);

        int checkedItem;
        // Only CAMCORDER checks row 0; any other stored source, not just MIC, checks row 1.
        if (CameraPreferences.getInstance().getRecorderAudioSource() == MediaRecorder.AudioSource.CAMCORDER) {
            checkedItem = 0;
        } else {
            checkedItem = 1;
        }

        CommenMaterialListDialog.ListDialogParams builder = DialogUtils.createListDialog(activity);
        builder.title = resources.getString(R.string.setting_audio_source_primary_text);
        builder.checkedIndex = checkedItem;
        final DialogUtils.ListDialogAdapter adapter = new DialogUtils.ListDialogAdapter(items, checkedItem, false);
        builder.adapter = adapter;
        builder.positiveButtonText = resources.getString(R.string.ok);
        builder.positiveButtonListener = new DialogInterface.OnClickListener() {
            
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The selection comes from the adapter, not from which, because which holds the id
				// of the pressed button.
				int index = adapter.getSelectedIndex();
	            // dismissAll runs before the follow-up IllustrateDialog is opened, so that dialog
	            // appears after the list dialogs are cleared and is not caught by the same call.
	            CommenBaseDialog.dismissAll();
				if (index < items.length) {
                    CameraPreferences.getInstance().setRecorderAudioSource(index == 0 ? MediaRecorder.AudioSource.CAMCORDER : MediaRecorder.AudioSource.MIC);
                    summaryView.setSummaryText(items[index]);
                    // The note appears only for MIC and only while this preference is true;
                    // IllustrateDialog stores false when its check box is ticked, which stops
                    // later notes.
                    if (index == 1 && CameraPreferences.getInstance().isAudioSourceIllustrateShown()) {
                        IllustrateDialog.showIllustrateDialog(activity, R.string.setting_audio_source_dialog_message);
                    }
                }
			}
		};
		builder.dialogCallback = new CommenBaseDialog.DialogCallback() {

			@Override
			public void onDialogCreated(Dialog dialog) {
				// While StatusBarUtils.notchHandled is false, the dialog window gets
				// FLAG_FULLSCREEN so the status bar stays hidden; a null window is skipped.
				if (!StatusBarUtils.notchHandled) {
					Window window = dialog.getWindow();
					if (window != null) {
						window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
				}
			}
		};
       CommenMaterialListDialog.showCommenListDialog(activity, builder);
    }
}
