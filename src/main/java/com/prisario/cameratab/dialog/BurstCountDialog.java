/*
 * Offers the timed-burst photo count as a list built from the timed_burst_count_values array and
 * stores the chosen count in CameraPreferences. getBurstCountSummary turns the stored count into
 * label text: the unlimited string for Integer.MAX_VALUE, and the count followed by "X" otherwise.
 * The dialog pre-checks the row whose value string equals the stored count and caps the list
 * height by screen shape. It also applies FLAG_FULLSCREEN while the notch is unhandled.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.cameratab.app.App;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import photo.video.filter.hd.camera.R;

public abstract class BurstCountDialog {
	
    public static String getBurstCountSummary(Context context) {
        int burstCount = CameraPreferences.getInstance().getTimeBurstCount();
        if (Integer.MAX_VALUE == burstCount) {
            return context.getString(R.string.burst_number_unlimited);
        } else {
            return burstCount + "X";
        }
    }

    public static void showBurstCountDialog(final Activity activity, final TextView summaryView) {
        Resources resources = activity.getResources();
        final String[] values = resources.getStringArray(R.array.timed_burst_count_values);
        final String[] items = new String[values.length];
        // Stays 0 when no value string matches the stored count, so an unknown count checks the
        // first row.
        int checkedItem = 0;
        int burstCount = CameraPreferences.getInstance().getTimeBurstCount();
        for (int i = 0; i < items.length; i++) {
            if (values[i].equals(String.valueOf(burstCount))) {
                checkedItem = i;
            }
            // The last row is always labelled with the unlimited string, whatever its value string
            // holds; every other row shows its value plus "X", so "5" becomes "5X".
            if (i == items.length - 1) {
                items[i] = resources.getString(R.string.burst_number_unlimited);
            } else {
                items[i] = values[i] + "X";
            }
        }

        CommenMaterialListDialog.ListDialogParams builder = DialogUtils.createListDialog(activity);
        builder.title = resources.getString(R.string.setting_number_of_photo_primary_text);
        builder.checkedIndex = checkedItem;
        final DialogUtils.ListDialogAdapter adapter = new DialogUtils.ListDialogAdapter(items, checkedItem, true);
        builder.adapter = adapter;
        builder.positiveButtonText = resources.getString(R.string.ok);
        builder.positiveButtonListener = new DialogInterface.OnClickListener() {
            
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int index = adapter.getSelectedIndex();
	              if (index < items.length) {
	                  // The count is parsed from values, not from the label, so each array entry
	                  // must be an integer string or parseInt throws; dismissAll is called only
	                  // after a valid index is saved.
	                  CameraPreferences.getInstance().setTimeBurstCount(Integer.parseInt(values[index]));
	                  summaryView.setText(items[index]);
	                  CommenBaseDialog.dismissAll();
	              }
			}
		};
        // Cap the list height at a number of rows that depends on the screen shape
        View listView = builder.adapter.getView(0, null, null);
        // measure(0, 0) passes UNSPECIFIED specs, which gives the first row's natural height; that
        // height is then used for every row.
        listView.measure(0, 0);
        int itemMeasuredHeight = listView.getMeasuredHeight();
        // Math.max keeps an empty adapter at one row's height, so the comparison below still works
        // with a positive total.
        int dialogMeasuredHeight = itemMeasuredHeight * Math.max(1, builder.adapter.getCount());
        int maxHeight;
        if (!ScreenUtil.isLandscape(activity)) {
            // Example: 2340x1080 gives 2.17, a 9-row cap; 2160x1080 gives exactly 2.0, which fails
            // the first test and gets an 8-row cap; 1920x1080 gives 1.78, a 7-row cap.
            float ratioHeightAndWidth = App.screenHeight / (float) App.screenWidth;
            if (ratioHeightAndWidth > 2) {
                maxHeight = itemMeasuredHeight * 9;
            } else if (ratioHeightAndWidth > 1.8f) {
                maxHeight = itemMeasuredHeight * 8;
            } else {
                maxHeight = itemMeasuredHeight * 7;
            }
        } else {
            maxHeight = itemMeasuredHeight * 9;
        }
        // WRAP_CONTENT is kept while all rows fit under the cap. Example: 48px rows and 12 items
        // total 576px against a 7-row cap of 336px, so the list height is fixed at 336px.
        builder.listHeight = dialogMeasuredHeight < maxHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : maxHeight;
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
