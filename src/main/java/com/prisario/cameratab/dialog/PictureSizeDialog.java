/*
 * Lists the picture sizes a camera supports, lets the user pick one and saves it per camera id in
 * CameraPreferences. showPictureSizeDialog takes the camera's size list from CameraCapabilities
 * and groups the sizes by exact aspect ratio. It sorts each group from tallest to shortest and
 * joins the groups in this order: other ratios, 16:9, 4:3, then 1:1. getPictureSizeLabel builds
 * each label from an aspect-ratio tag from getAspectRatioLabel, the dimensions, and a rounded
 * megapixel count from formatMegapixels. The labels array and sortedSizes share indices, which is
 * how the confirm handler turns the chosen row back into a Size. The list height is capped by the
 * same row-measuring rule as the photo quality list.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Size;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;
import app.camera.CameraCapabilities;
import app.camera.CameraManager;
import com.lb.library.RtlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.video.filter.hd.camera.R;

public abstract class PictureSizeDialog {
    /**
     * Example: 4000 x 3000 gives "4:3 4000x3000 (12MP)", and 1920 x 1088 gives "Full 1920x1088
     * (2MP)".
     */
    public static String getPictureSizeLabel(Size size) {
        int w = size.getWidth();
        int h = size.getHeight();
        // w * h is divided by 1e06f to give megapixels as a float before rounding.
        return getAspectRatioLabel(w, h) + w + "x" + h + " (" + formatMegapixels(w * h / 1e06f) + "MP)";
    }

    public static void showPictureSizeDialog(final Activity activity, CameraCapabilities capabilities,
                                             final String cameraId, final SettingTextView summaryView) {
        ArrayList<Size> sizes;
        // The current camera's sizes come from getPictureSizes(); any other id uses the other
        // camera's list.
        if (cameraId.equals(CameraManager.getInstance().getCurrentCameraId())) {
            sizes = capabilities.getPictureSizes();
        } else {
            sizes = CameraManager.getInstance().isPrimaryCamera() ? capabilities.pictureSizesLegacy : capabilities.pictureSizes;
        }

        List<Size> sortedSizes = new ArrayList<>();
        List<Size> sizeOthers = new ArrayList<>();
        List<Size> sizeRatio169 = new ArrayList<>();
        List<Size> sizeRatio43 = new ArrayList<>();
        List<Size> sizeRatio11 = new ArrayList<>();

        Comparator<Size> byHeight = new Comparator<Size>() {
            @Override
            public int compare(Size o1, Size o2) {
                // Negative when o1 is taller, so taller sizes sort first.
                return o2.getHeight() - o1.getHeight();
            }
        };
        for (Size size : sizes) {
            // Exact float equality matches any size whose reduced ratio is exactly 16:9, 4:3 or
            // 1:1, because dividing equal rationals gives the same correctly rounded float. 1920 /
            // 1080 matches 16 / 9, while 1920 / 1088 falls into the others group.
            float ratio = (float) size.getWidth() / size.getHeight();
            if (ratio == (float) 16 / 9) {
                sizeRatio169.add(size);
            } else if (ratio == (float) 4 / 3) {
                sizeRatio43.add(size);
            } else if (ratio == (float) 1) {
                sizeRatio11.add(size);
            } else {
                sizeOthers.add(size);
            }
        }
        if (!sizeOthers.isEmpty())
            Collections.sort(sizeOthers, byHeight);
        if (!sizeRatio169.isEmpty())
            Collections.sort(sizeRatio169, byHeight);
        if (!sizeRatio43.isEmpty())
            Collections.sort(sizeRatio43, byHeight);
        if (!sizeRatio11.isEmpty())
            Collections.sort(sizeRatio11, byHeight);

        // Other ratios come first, so unusual shapes head the list ahead of 16:9, 4:3 and 1:1.
        sortedSizes.addAll(sizeOthers);
        sortedSizes.addAll(sizeRatio169);
        sortedSizes.addAll(sizeRatio43);
        sortedSizes.addAll(sizeRatio11);

        int count = sortedSizes.size();
        final String[] labels = new String[count];
        // The false flag matches the one passed to savePhotoSize below, so the checked row
        // reflects the value this dialog writes.
        Size currentSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        // Stays 0, the first row, when no listed size equals the saved one.
        int selectedIndex = 0;
        for (int i = 0; i < count; i++) {
            Size size = sortedSizes.get(i);
            labels[i] = getPictureSizeLabel(size);
            if (size.getWidth() == currentSize.getWidth() && size.getHeight() == currentSize.getHeight()) {
                selectedIndex = i;
            }
        }

        Resources resources = activity.getResources();
        CommenMaterialListDialog.ListDialogParams dialog = DialogUtils.createListDialog(activity);
        dialog.title = resources.getString(R.string.setting_picture_size_primary_text);
        dialog.checkedIndex = selectedIndex;
        DialogUtils.ListDialogAdapter adapter = new DialogUtils.ListDialogAdapter(labels, selectedIndex, true);
        dialog.adapter = adapter;
        dialog.positiveButtonText = resources.getString(R.string.ok);
        dialog.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface which, int na) {
                int newSelected = adapter.getSelectedIndex();
                if (newSelected >= labels.length) {
                    return;
                }

                // sortedSizes and labels were filled in the same order, so the row index maps
                // straight to its Size.
                Size size = sortedSizes.get(newSelected);
                CameraPreferences.getInstance().savePhotoSize(size.getWidth(), size.getHeight(),
                        cameraId, false);
                summaryView.setSummaryText(labels[newSelected]);
                CommenBaseDialog.dismissAll();
            }
        };
        View lastView = dialog.adapter.getView(0, null, null);
        lastView.measure(0, 0);
        // Measures row 0 with unspecified specs and uses its height for every row.
        int adjustHeight = lastView.getMeasuredHeight();
        int totalHeight = Math.max(1, dialog.adapter.getCount()) * adjustHeight;

        // Limit the visible rows depending on the screen shape
        int visibleMax;
        if (!ScreenUtil.isLandscape(activity)) {
            float rate = ((float) App.screenHeight) / App.screenWidth;
            // Portrait screens taller than 2:1 show up to 9 rows, those above 1.8 show 8, and the
            // rest show 7.
            visibleMax = rate > 2 ? adjustHeight * 9 : rate > 1.8f ? adjustHeight * 8 : adjustHeight * 7;
        } else {
            visibleMax = adjustHeight * 9;
        }
        // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT and is used when all rows fit under the
        // cap.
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
        CommenMaterialListDialog.showCommenListDialog(activity, dialog);
    }

    private static String formatMegapixels(float mp) {
        // The cast truncates, so 7.99 becomes 7.
        int whole = (int) mp;
        // Below 1 MP the whole part is 0, so the value always gets one decimal; e.g. 0.3072
        // becomes "0.3".
        if (whole != 0) {
            double fraction = mp - whole;
            // Fractions under 0.1 drop to the whole number: 12.0 gives "12" and 2.09 gives "2".
            if (fraction < 0.1) {
                return Integer.toString(whole);
            }
            // Fractions over 0.9 round up, so 3264 x 2448, which is 7.99 MP, gives "8".
            if (fraction > 0.9) {
                return Integer.toString(whole + 1);
            }
        }
        // Remaining values keep one decimal, e.g. 4.5 gives "4.5", formatted with the locale from
        // RtlUtils.
        return String.format(RtlUtils.getLocale(), "%.1f", mp);
    }

    /**
     * Uses the same exact float comparison as the grouping loop, so a size gets a ratio tag
     * exactly when it was placed in that ratio's group.
     */
    private static String getAspectRatioLabel(int width, int height) {
        float ratio = (float) width / height;
        if (ratio == 1) {
            // Each tag ends with a space so getPictureSizeLabel can append the dimensions
            // directly.
            return "1:1 ";
        }
        if (ratio == (float) 4 / 3) {
            return "4:3 ";
        }
        if (ratio == (float) 16 / 9) {
            return "16:9 ";
        }
        // Every ratio not matched exactly, including near misses, is tagged "Full ".
        return "Full ";
    }
}
