/*
 * Shows the list dialog for the interval between timed burst shots and resolves the label of the
 * stored interval. The stored interval is an int in CameraPreferences. It is turned into a string
 * and compared with the values array, whose indexes match the labels in the entries array. The
 * list height is measured from the first row, so short lists wrap their content and long lists are
 * capped at a row count chosen from the screen shape. Confirming parses the chosen value back to
 * an int, saves it, sets the summary text and closes all dialogs.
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
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;
import com.lb.library.ScreenUtil;

import photo.video.filter.hd.camera.R;

public abstract class TimedBurstDialogs {

    /**
     * Example: a stored interval of 5 becomes "5", and the method returns the label at the index
     * where values holds "5". When there is no match, it returns the first label.
     */
    public static String getTimedBurstIntervalEntry(Context context) {
        String[] values = context.getResources().getStringArray(R.array.timed_burst_interval_values);
        String[] entries = context.getResources().getStringArray(R.array.timed_burst_interval_entries);
        String tgValue = String.valueOf(CameraPreferences.getInstance().getTimeBurstInterval());
        for (int index = 0; index < entries.length; index++) {
            if (values[index].equals(tgValue)) {
                return entries[index];
            }
        }
        return entries[0];
    }

    public static void showTimedBurstIntervalDialog(Activity activity, TextView summary) {
        Resources resources = activity.getResources();
        String[] values = resources.getStringArray(R.array.timed_burst_interval_values);
        String[] entries = resources.getStringArray(R.array.timed_burst_interval_entries);
        String tgValue = String.valueOf(CameraPreferences.getInstance().getTimeBurstInterval());
        // Stays 0 when no value matches, so an unknown stored interval preselects the first row.
        int selectedIndex = 0;
        for (int index = 0; index < entries.length; index++) {
            if (values[index].equals(tgValue)) {
                selectedIndex = index;
                break;
            }
        }
        CommenMaterialListDialog.ListDialogParams dialogBuilder = DialogUtils.createListDialog(activity);
        dialogBuilder.title = resources.getString(R.string.setting_interval_primary_text);
        dialogBuilder.checkedIndex = selectedIndex;
        DialogUtils.ListDialogAdapter dialogAdapter = new DialogUtils.ListDialogAdapter(entries, selectedIndex, true);
        dialogBuilder.adapter = dialogAdapter;
        dialogBuilder.positiveButtonText = resources.getString(R.string.ok);
        dialogBuilder.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int idx = dialogAdapter.getSelectedIndex();
                if (idx < entries.length) {
                    // Integer.parseInt throws NumberFormatException if the chosen string is not a
                    // plain integer, so every entry of the values array must be one.
                    CameraPreferences.getInstance().setTimeBurstInterval(Integer.parseInt(values[idx]));
                    summary.setText(entries[idx]);
                    CommenBaseDialog.dismissAll();
                }

            }
        };
        // Inflates the first row unattached and measures it with unspecified specs (0 is
        // MeasureSpec.UNSPECIFIED) to get its natural height, which is then taken as the height of
        // every row. The adapter needs at least one entry, since position 0 is requested.
        View view0 = dialogBuilder.adapter.getView(0, null, null);
        view0.measure(0, 0);
        int itemHeight = view0.getMeasuredHeight();
        // Math.max keeps the estimate at least one row high.
        int listHeight = itemHeight * Math.max(1, dialogBuilder.adapter.getCount());
        // Visible rows: 9 on large screens or tall aspect ratios, fewer on shorter screens
        int maxHeight =  itemHeight * (ScreenUtil.isLargeScreen(activity) ? 9 : ((float) App.screenHeight / App.screenWidth > 2 ? 9 : ((float) App.screenHeight / App.screenWidth > 1.8f ? 8 : 7)));

        // Example: with 120 px rows, 12 entries and a 1080x2340 screen (ratio 2.17, so 9 rows),
        // listHeight is 1440 against a maxHeight of 1080. The list is fixed at 1080 px and
        // scrolls. With 5 entries, 600 is under 1080 and the list wraps its content.
        dialogBuilder.listHeight = listHeight < maxHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : maxHeight;
        // When StatusBarUtils.notchHandled is false, the created dialog's window gets
        // FLAG_FULLSCREEN; a null window is skipped.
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
