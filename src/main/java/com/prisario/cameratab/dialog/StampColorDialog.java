/*
 * Maps the stamp text color stored in CameraPreferences to one of six labels and lets the user
 * pick a new color from a list. getStampColorTextRes returns the label resource for the stored
 * color, and showStampColorDialog pre-checks the matching row. The OK listener converts the chosen
 * row back into a color int. The row order in items, the pre-check chain and the save chain must
 * stay aligned, since all three use the same index-to-color mapping.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import photo.video.filter.hd.camera.R;

public abstract class StampColorDialog {

	public static int getStampColorTextRes() {
		int color = CameraPreferences.getInstance().getStampTextColor();
		if (color == Color.YELLOW) {
			return R.string.setting_stamp_color_yellow;
		} else if (color == 0xff006cff) {
			return R.string.setting_stamp_color_blue;
		} else if (color == Color.GREEN) {
			return R.string.setting_stamp_color_green;
		} else if (color == Color.RED) {
			return R.string.setting_stamp_color_red;
		} else if (color == 0xff800080) {
			return R.string.setting_stamp_color_purple;
		} else {
			return R.string.setting_stamp_color_white;
		}
	}

	public static void showStampColorDialog(final Activity activity, final TextView summaryView) {
		Resources resources = activity.getResources();
		final String[] items = new String[6];
		items[0] = resources.getString(R.string.setting_stamp_color_white);
		items[1] = resources.getString(R.string.setting_stamp_color_yellow);
		items[2] = resources.getString(R.string.setting_stamp_color_blue);
		items[3] = resources.getString(R.string.setting_stamp_color_green);
		items[4] = resources.getString(R.string.setting_stamp_color_red);
		items[5] = resources.getString(R.string.setting_stamp_color_purple);

		// Example: a stored Color.RED checks row 4; a stored color absent from the list checks row
		// 0, the white row.
		int checkedItem;
		int stampTextColor = CameraPreferences.getInstance().getStampTextColor();
		if (stampTextColor == Color.YELLOW) {
			checkedItem = 1;
		} else if (stampTextColor == 0xff006cff) {
			checkedItem = 2;
		} else if (stampTextColor == Color.GREEN) {
			checkedItem = 3;
		} else if (stampTextColor == Color.RED) {
			checkedItem = 4;
		} else if (stampTextColor == 0xff800080) {
			checkedItem = 5;
		} else { // default white
			checkedItem = 0;
		}

		CommenMaterialListDialog.ListDialogParams builder = DialogUtils.createListDialog(activity);
		builder.title = resources.getString(R.string.setting_stamp_text_color_primary_text);
		builder.checkedIndex = checkedItem;
		final DialogUtils.ListDialogAdapter adapter = new DialogUtils.ListDialogAdapter(items, checkedItem, true);
		builder.adapter = adapter;
		builder.positiveButtonText = resources.getString(R.string.ok);
		builder.positiveButtonListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int index = adapter.getSelectedIndex();
				// Example: picking row 2 stores 0xff006cff; row 0, or any index not matched below,
				// stores Color.WHITE.
				if (index < items.length) {
					if (index == 1) {
						CameraPreferences.getInstance().setStampTextColor(Color.YELLOW);
					} else if (index == 2) {
						CameraPreferences.getInstance().setStampTextColor(0xff006cff);
					} else if (index == 3) {
						CameraPreferences.getInstance().setStampTextColor(Color.GREEN);
					} else if (index == 4) {
						CameraPreferences.getInstance().setStampTextColor(Color.RED);
					} else if (index == 5) {
						CameraPreferences.getInstance().setStampTextColor(0xff800080);
					} else {
						CameraPreferences.getInstance().setStampTextColor(Color.WHITE);
					}
					summaryView.setText(items[index]);
					// dismissAll is called only after a valid row has been saved and shown.
					CommenBaseDialog.dismissAll();
				}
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
