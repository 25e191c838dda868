/*
 * Lets the user choose whether holding the shutter button takes a picture or starts a burst,
 * stored as a boolean in CameraPreferences. Row 0 means the hold function is on and row 1 means it
 * is off, both when pre-checking and when saving. The summary view then shows the chosen label.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import photo.video.filter.hd.camera.R;

public abstract class ShutterHoldDialog {
	
    public static void showShutterHoldDialog(final Activity activity, final SettingTextView summaryView) {
        final Resources resources = activity.getResources();
        final String[] items = new String[2];
        items[0] = resources.getString(R.string.setting_hold_shutter_button_to_take_a_picture);
        items[1] = resources.getString(R.string.setting_hold_shutter_button_to_burst_text);

        // A true hold-shutter flag checks row 0, and a false one checks row 1.
        int checkedItem = !CameraPreferences.getInstance().isHoldShutterFunction() ? 1 : 0;
        CommenMaterialListDialog.ListDialogParams builder = DialogUtils.createListDialog(activity);
        builder.title = resources.getString(R.string.setting_hold_shutter_button_to_primary_text);
        builder.checkedIndex = checkedItem;
        final DialogUtils.ListDialogAdapter adapter = new DialogUtils.ListDialogAdapter(items, checkedItem, false);
        builder.adapter = adapter;
        builder.positiveButtonText = resources.getString(R.string.ok);
        builder.positiveButtonListener = new DialogInterface.OnClickListener() {
            
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
	              int index = adapter.getSelectedIndex();
	              // Unlike the other list dialogs here, dismissAll runs after the guard, so it is
	              // called even when the index is out of range and nothing is saved.
	              if (index < items.length) {
	                  // Saving maps row 0 to true and row 1 to false, mirroring the pre-check
	                  // above.
	                  CameraPreferences.getInstance().setHoldShutterFunction(index == 0);
	                  summaryView.setSummaryText(items[index]);
	              }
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
        CommenMaterialListDialog.showCommenListDialog(activity, builder);
    }
}
