/*
 * Lets the user pick how times are formatted: automatic, 12-hour, 24-hour or none, stored in
 * CameraPreferences as the ints 1, 12, 24 and 0. getTimeFormatSummary and the OK listener build
 * the same summary text, so the two must be kept in step. The list shows bare "12" and "24", while
 * the summary appends the summary-text suffix to them.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import photo.video.filter.hd.camera.R;

public abstract class TimeFormatDialog {
	
    public static String getTimeFormatSummary(Context context) {
        int timeFormat = CameraPreferences.getInstance().getTimeFormat();
        // Only 1, 12 and 24 are recognised; 0 and any other stored value give the none label.
        if (timeFormat == 1) {
            return context.getString(R.string.setting_format_auto);
        } else if (timeFormat == 12) {
            return "12" + context.getString(R.string.setting_time_format_summary_text);
        } else if (timeFormat == 24) {
            return "24" + context.getString(R.string.setting_time_format_summary_text);
        } else {
            return context.getString(R.string.setting_format_none);
        }
    }

    public static void showTimeFormatDialog(final Activity activity, final TextView summaryView) {
        final Resources r = activity.getResources();
        final String[] items = new String[4];
        items[0] = r.getString(R.string.setting_format_auto);
        // The 12 and 24 rows are bare digits; the suffix is added only in the summary.
        items[1] = "12";
        items[2] = "24";
        items[3] = r.getString(R.string.setting_format_none);

        // Example: a stored 24 checks row 2; a stored 0, or an unrecognised value such as 5,
        // checks row 3.
        int checkedItem;
        int timeFormat = CameraPreferences.getInstance().getTimeFormat();
        if (timeFormat == 1) {
            checkedItem = 0;
        } else if (timeFormat == 12) {
            checkedItem = 1;
        } else if (timeFormat == 24) {
            checkedItem = 2;
        } else {
            checkedItem = 3;
        }

        CommenMaterialListDialog.ListDialogParams builder = DialogUtils.createListDialog(activity);
        builder.title = r.getString(R.string.setting_time_format_primary_text);
        builder.checkedIndex = checkedItem;
        final DialogUtils.ListDialogAdapter adapter = new DialogUtils.ListDialogAdapter(items, checkedItem, false);
        builder.adapter = adapter;
        builder.positiveButtonText = r.getString(R.string.ok);
        builder.positiveButtonListener = new DialogInterface.OnClickListener() {
            
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int index = adapter.getSelectedIndex();
	            if (index < items.length) {
	                if (index == 0) {
	                    CameraPreferences.getInstance().setTimeFormat(1);
	                } else if (index == 1) {
	                    CameraPreferences.getInstance().setTimeFormat(12);
	                } else if (index == 2) {
	                    CameraPreferences.getInstance().setTimeFormat(24);
	                } else {
	                    // Choosing none stores 0, which both readers treat as none through their
	                    // fallback branches.
	                    CameraPreferences.getInstance().setTimeFormat(0);
	                }
	                // Rows 1 and 2 get the same suffix as getTimeFormatSummary uses, so choosing
	                // row 1 shows "12" followed by the suffix text.
	                if (index == 1 || index == 2) {
	                    summaryView.setText(items[index] + r.getString(R.string.setting_time_format_summary_text));
	                } else {
	                    summaryView.setText(items[index]);
	                }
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
