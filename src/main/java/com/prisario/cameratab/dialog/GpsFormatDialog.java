/*
 * Shows and describes the GPS stamp format, stored in CameraPreferences as an int.
 * getGpsFormatResId maps the int to the string resource for its summary. showGpsFormatDialog
 * builds a five-row list whose row index is that same int, so the order of the formats array and
 * the branches in getGpsFormatResId must stay aligned. Confirming a row stores its index and
 * writes its label into the summary view.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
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

public abstract class GpsFormatDialog {

    public static int getGpsFormatResId() {
        // Values 1 to 4 pick a specific format; 0 and any other value fall back to the default
        // label.
        int gpsFormat = CameraPreferences.getInstance().getGpsFormat();
        if (gpsFormat == 1) {
            return R.string.setting_gps_coords_text;
        } else if (gpsFormat == 2) {
            return R.string.setting_gps_degrees_minutes_seconds_text;
        } else if (gpsFormat == 3) {
            return R.string.setting_gps_location_text;
        } else if (gpsFormat == 4) {
            return R.string.setting_gps_location_degrees_minutes_seconds_text;
        } else {
            return R.string.setting_format_default;
        }
    }

    public static void showGpsFormatDialog(final Activity context, final TextView summary) {
        Resources resources = context.getResources();
        // Row i carries the label that getGpsFormatResId returns for stored value i; e.g. row 2 is
        // the degrees, minutes and seconds text.
        String[] formats = new String[]{
                resources.getString(R.string.setting_format_default),
                resources.getString(R.string.setting_gps_coords_text),
                resources.getString(R.string.setting_gps_degrees_minutes_seconds_text),
                resources.getString(R.string.setting_gps_location_text),
                resources.getString(R.string.setting_gps_location_degrees_minutes_seconds_text)};

        // The stored int is used directly as the checked row, with no range check here.
        int selectedIndex = CameraPreferences.getInstance().getGpsFormat();
        final String[] finalFormats = formats;
        CommenMaterialListDialog.ListDialogParams dialog = DialogUtils.createListDialog(context);
        dialog.title = resources.getString(R.string.setting_gps_format_primary_text);
        dialog.checkedIndex = selectedIndex;
        DialogUtils.ListDialogAdapter adapter = new DialogUtils.ListDialogAdapter(finalFormats, selectedIndex, false);
        dialog.adapter = adapter;
        dialog.positiveButtonText = resources.getString(R.string.ok);
        dialog.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface which, int na) {
                int newSelected = adapter.getSelectedIndex();
                // An out-of-range index keeps the dialog open and changes nothing.
                if (newSelected >= finalFormats.length) {
                    return;
                }
                // The row index is the stored value, so picking row 3 stores 3 and
                // getGpsFormatResId later returns the location text.
                CameraPreferences.getInstance().setGpsFormat(newSelected);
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
