/*
 * Lets the user choose the photo quality as a percentage from 1 to 100, stored as an int in
 * CameraPreferences. showPhotoQualityDialog builds one label per percent, with row index equal to
 * quality minus one. It checks the row for the stored value, and on confirm stores the row index
 * plus one. Because the list is long, it measures one row and caps the list height at a number of
 * rows that depends on the screen's aspect ratio and orientation.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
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

public abstract class PhotoQualityDialog {

    public static void showPhotoQualityDialog(final Activity context, final TextView summary) {
        Resources resources = context.getResources();
        // Index i holds the label for quality i + 1; e.g. index 84 is "85%   (" plus the localized
        // default text and ")".
        final String[] qualities = new String[100];
        int currentQuality = CameraPreferences.getInstance().getImageQuality();

        String defaultQuality = resources.getString(R.string.setting_photo_quality_default_text);
        // Stays 0, the 1% row, if the stored quality is outside 1 to 100.
        int selectedIndex = 0;
        for (int quality = 1; quality <= 100; quality++) {
            // 85 is the only value tagged with the default-quality text.
            if (quality == 85) {
                qualities[quality - 1] = quality + "%   (" + defaultQuality + ")";
            } else {
                qualities[quality - 1] = quality + "%";
            }

            if (currentQuality == quality) {
                selectedIndex = quality - 1;
            }
        }

        CommenMaterialListDialog.ListDialogParams dialog = DialogUtils.createListDialog(context);
        dialog.title = resources.getString(R.string.setting_photo_quality_primary_text);
        dialog.checkedIndex = selectedIndex;
        DialogUtils.ListDialogAdapter adapter = new DialogUtils.ListDialogAdapter(qualities, selectedIndex, true);
        dialog.adapter = adapter;
        dialog.positiveButtonText = resources.getString(R.string.ok);
        dialog.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface which, int na) {
                int newSelected = adapter.getSelectedIndex();
                // An out-of-range index leaves the dialog open and stores nothing.
                if (newSelected >= qualities.length) {
                    return;
                }

                summary.setText(qualities[newSelected]);
                // Converts the row index back to a percent: row 84 stores 85.
                CameraPreferences.getInstance().setImageQuality(newSelected + 1);
                CommenBaseDialog.dismissAll();
            }
        };
        // Measures row 0 unconstrained, since measure(0, 0) passes UNSPECIFIED specs, and treats
        // its height as the height of every row.
        View lastView = dialog.adapter.getView(0, null, null);
        lastView.measure(0, 0);
        int adjustHeight = lastView.getMeasuredHeight();
        // Math.max keeps at least one row's height even for an empty adapter; this list always has
        // 100 rows.
        int totalHeight = Math.max(1, dialog.adapter.getCount()) * adjustHeight;

        // Limit the visible rows depending on the screen shape
        int visibleMax;
        if (!ScreenUtil.isLandscape(context)) {
            // Example: screenHeight 2340 and screenWidth 1080 give 2.17, so up to 9 rows show;
            // 1920 and 1080 give 1.78, so 7 rows show.
            float rate = ((float) App.screenHeight) / App.screenWidth;
            visibleMax = rate > 2 ? adjustHeight * 9 : rate > 1.8f ? adjustHeight * 8 : adjustHeight * 7;
        } else {
            visibleMax = adjustHeight * 9;
        }
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT and is used when all rows fit.
        // Otherwise the list is fixed at the cap: 100 rows of 150 px make 15000 px, more than a
        // 9-row cap of 1350 px, so listHeight becomes 1350.
        dialog.listHeight = totalHeight < visibleMax ? -2 : visibleMax;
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
