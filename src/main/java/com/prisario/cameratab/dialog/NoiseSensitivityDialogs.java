/*
 * Builds the sensitivity list dialog for a noise-triggered capture setting and looks up the label
 * for its stored value. Both methods read the stored value from CameraPreferences and pair two
 * parallel string arrays, values and entries, where one index links a stored value to its label.
 * Confirming the dialog writes the chosen value to CameraPreferences, hands it to
 * CaptureShakeManager, updates the summary view and closes every open dialog.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.cameratab.control.CaptureShakeManager;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import photo.video.filter.hd.camera.R;

public abstract class NoiseSensitivityDialogs {

    /**
     * Returns the label whose value string equals the stored sensitivity. If none matches, the
     * first label is returned, so an unknown stored value still yields text. The entries array
     * must be at least as long as the values array, because both are read with the same index.
     */
    public static String getNoiseSensitivityEntry(Context context) {
        Resources resources = context.getResources();
        String defaultValue = CameraPreferences.getInstance().getVoiceControlSensitivity();
        String[] mSensitivityValues = resources.getStringArray(R.array.preference_audio_noise_control_sensitivity_values);
        String[] mSensitivityEntries = resources.getStringArray(R.array.preference_audio_noise_control_sensitivity_entries);
        for (int i = 0; i < mSensitivityValues.length; i++) {
            if (mSensitivityValues[i].equals(defaultValue)) {
                return mSensitivityEntries[i];
            }
        }
        return mSensitivityEntries[0];
    }

    public static void showNoiseSensitivityDialog(Activity activity, SettingTextView summaryView) {
        Resources resources = activity.getResources();
        String[] mSensitivityEntries = resources.getStringArray(R.array.preference_audio_noise_control_sensitivity_entries);
        String sensitivity = CameraPreferences.getInstance().getVoiceControlSensitivity();
        int chooseIndex;
        // Maps the stored value to a row by a fixed table rather than by searching the values
        // array: "-3" goes to row 0 and "3" to row 6, with row 3 skipped. Any other string lands
        // on row 3, the row between "-1" and "1"; for example, "2" gives row 5. The stored value
        // must not be null, since switching on a null String throws NullPointerException.
        switch (sensitivity) {
            case "-3":
                chooseIndex = 0;
                break;
            case "-2":
                chooseIndex = 1;
                break;
            case "-1":
                chooseIndex = 2;
                break;
            case "1":
                chooseIndex = 4;
                break;
            case "2":
                chooseIndex = 5;
                break;
            case "3":
                chooseIndex = 6;
                break;
            default:
                chooseIndex = 3;
                break;
        }
        CommenMaterialListDialog.ListDialogParams dialogBuilder = DialogUtils.createListDialog(activity);
        dialogBuilder.title = resources.getString(R.string.setting_audio_control_sensitivity);
        dialogBuilder.checkedIndex = chooseIndex;
        // The adapter starts on chooseIndex and reports the row the user tapped through
        // getSelectedIndex when OK is pressed.
        DialogUtils.ListDialogAdapter dialogAdapter = new DialogUtils.ListDialogAdapter(mSensitivityEntries, chooseIndex,false);
        dialogBuilder.adapter = dialogAdapter;
        dialogBuilder.positiveButtonText = resources.getString(R.string.ok);
        dialogBuilder.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectedIndex = dialogAdapter.getSelectedIndex();
                // The choice is applied only when the adapter's index falls inside the entries
                // array. Otherwise dismissAll is skipped and the dialog stays open.
                if (selectedIndex < mSensitivityEntries.length) {
                    // The values array is read again at click time and indexed with the same row
                    // as the labels, so the two resource arrays must stay in the same order.
                    String[] mSensitivityValues = resources.getStringArray(R.array.preference_audio_noise_control_sensitivity_values);
                    CameraPreferences.getInstance().setVoiceControlSensitivity(mSensitivityValues[selectedIndex]);
                    // The value goes to the running manager as well as to the stored preference,
                    // so both see the new sensitivity.
                    CaptureShakeManager.getInstance().setSensitivity(mSensitivityValues[selectedIndex]);
                    summaryView.setSummaryText(mSensitivityEntries[selectedIndex]);
                    CommenBaseDialog.dismissAll();
                }
            }
        };
        // When StatusBarUtils.notchHandled is false, the dialog window gets FLAG_FULLSCREEN as
        // soon as it is created; a null window is skipped.
        dialogBuilder.dialogCallback = new CommenBaseDialog.DialogCallback() {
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
        CommenMaterialListDialog.showCommenListDialog(activity, dialogBuilder);
    }
}
