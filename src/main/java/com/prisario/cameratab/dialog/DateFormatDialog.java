/*
 * Shows and describes the stamp's date format, stored as a single string in CameraPreferences. The
 * stored value takes one of three shapes: an empty string for no date, a pattern containing "yyyy"
 * with an upper-case month, or any other value, such as "auto", for the automatic format.
 * getDateFormatText turns that value into a summary label. showDateFormatDialog maps it to one of
 * five list rows, then writes the chosen row back in the same shape and updates the summary view.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import photo.video.filter.hd.camera.R;

public abstract class DateFormatDialog {

    public static String getDateFormatText(Context context) {
        String dateFormat = CameraPreferences.getInstance().getDateFormat();
        if (TextUtils.isEmpty(dateFormat)) {
            return context.getString(R.string.setting_format_none);
        } else {
            if (dateFormat.contains("yyyy")) {
                // Lowercasing turns a stored "dd/MM/yyyy" into "dd/mm/yyyy", the same text as the
                // list label.
                return dateFormat.toLowerCase();
            } else {
                return context.getString(R.string.setting_format_auto);
            }
        }
    }

    public static void showDateFormatDialog(final Activity context, final TextView summary) {
        Resources resources = context.getResources();
        // Row order fixes the stored meaning: 0 is auto, 1 to 3 are patterns shown with a
        // lowercase month, and 4 is none.
        String[] formats = new String[]{
                resources.getString(R.string.setting_format_auto),
                "yyyy/mm/dd",
                "dd/mm/yyyy",
                "mm/dd/yyyy",
                resources.getString(R.string.setting_format_none)};
        String dateFormat = CameraPreferences.getInstance().getDateFormat();
        int selectedIndex = 0;
        if (TextUtils.isEmpty(dateFormat)) {
            // An empty value means no date, which is the last row.
            selectedIndex = 4;
        } else {
            // Compares the lowercased value because stored patterns use "MM"; e.g. a stored
            // "MM/dd/yyyy" selects row 3.
            if (formats[1].equals(dateFormat.toLowerCase())) {
                selectedIndex = 1;
            } else if (formats[2].equals(dateFormat.toLowerCase())) {
                selectedIndex = 2;
            } else if (formats[3].equals(dateFormat.toLowerCase())) {
                selectedIndex = 3;
            } else {
                // Any other non-empty value, including "auto", selects the automatic row.
                selectedIndex = 0;
            }
        }
        final String[] finalFormats = formats;
        CommenMaterialListDialog.ListDialogParams dialog = DialogUtils.createListDialog(context);
        dialog.title = resources.getString(R.string.setting_date_format_primary_text);
        dialog.checkedIndex = selectedIndex;
        DialogUtils.ListDialogAdapter adapter = new DialogUtils.ListDialogAdapter(finalFormats, selectedIndex, false);
        dialog.adapter = adapter;
        dialog.positiveButtonText = resources.getString(R.string.ok);
        dialog.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int newSelected = adapter.getSelectedIndex();
                // An index past the list leaves the dialog open and stores nothing.
                if (newSelected >= finalFormats.length) {
                    return;
                }

                // Example: row 1 "yyyy/mm/dd" is stored as "yyyy/MM/dd"; replaceAll changes only
                // the month because these patterns hold no other "mm".
                if (newSelected == 1 || newSelected == 2 || newSelected == 3) {
                    // Month must be upper case in the stored date pattern
                    CameraPreferences.getInstance().setDateFormat(finalFormats[newSelected].replaceAll("mm",
                            "MM"));
                } else if (newSelected == 4) {
                    // Stored as empty so getDateFormatText later reports the none label.
                    CameraPreferences.getInstance().setDateFormat("");
                } else {
                    // Row 0 stores "auto", which lacks "yyyy" and so reads back as the automatic
                    // label.
                    CameraPreferences.getInstance().setDateFormat("auto");
                }
                // The summary shows the lowercase label, which matches what getDateFormatText
                // returns for the value just stored.
                summary.setText(finalFormats[newSelected]);
                CommenBaseDialog.dismissAll();
            }
        };
        dialog.dialogCallback = new CommenBaseDialog.DialogCallback() {
            @Override
            public void onDialogCreated(Dialog dialog) {
                if (!StatusBarUtils.notchHandled) {
                    Window window = dialog.getWindow();
                    if (window != null)
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        };
        CommenMaterialListDialog.showCommenListDialog(context, dialog);
    }
}
