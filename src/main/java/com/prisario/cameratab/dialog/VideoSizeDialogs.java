/*
 * Offers the video sizes a given camera supports in a list dialog and saves the one the user
 * confirms for that camera. The size list comes from capabilities.sceneModes when the camera is
 * the main camera and from sceneModesLegacy otherwise. Each size becomes a label through
 * CameraUtils.getSizeLabel, so labels and sizes share the same index. The confirm listener reads
 * the same list by that index, stores the size under cameraId, updates the summary and closes all
 * dialogs.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Size;
import android.view.Window;
import android.view.WindowManager;

import app.camera.CameraCapabilities;
import app.camera.CameraManager;
import app.camera.CameraUtils;

import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import java.util.List;

import photo.video.filter.hd.camera.R;

public abstract class VideoSizeDialogs {

    public static void showVideoSizeDialog(Activity activity, final CameraCapabilities capabilities, final String cameraId, final SettingTextView summary) {
        // cameraId must not be null, since equals is called on it.
        boolean isNormal = cameraId.equals(CameraManager.getInstance().getMainCameraId());
        // The stored size must not be null, because its width and height are read for every
        // supported size.
        Size timelapseSize = CameraPreferences.getInstance().getVideoSize(cameraId);
        List<Size> mSupportedSizes = isNormal ? capabilities.sceneModes : capabilities.sceneModesLegacy;
        int size = mSupportedSizes.size();
        String[] items = new String[size];
        int selectedIndex = 0;
        // Sizes are compared by width and height, with no break. If several sizes match, the last
        // one is preselected; if none does, row 0 is.
        for (int index = 0; index < size; index++) {
            Size size1 = mSupportedSizes.get(index);
            items[index] = CameraUtils.getSizeLabel(size1);
            if (size1.getWidth() == timelapseSize.getWidth() && size1.getHeight() == timelapseSize.getHeight()) {
                selectedIndex = index;
            }
        }
        Resources resources = activity.getResources();
        CommenMaterialListDialog.ListDialogParams dialogBuilder = DialogUtils.createListDialog(activity);
        dialogBuilder.title = resources.getString(R.string.setting_video_size);
        dialogBuilder.checkedIndex = selectedIndex;
        DialogUtils.ListDialogAdapter dialogAdapter = new DialogUtils.ListDialogAdapter(items, selectedIndex,false);
        dialogBuilder.adapter = dialogAdapter;
        dialogBuilder.positiveButtonText = resources.getString(R.string.ok);
        dialogBuilder.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int idx = dialogAdapter.getSelectedIndex();
                // The listener reuses the list captured when the dialog was built, so row idx maps
                // to the size that produced label idx.
                if (idx < items.length) {
                    Size selectedSize = mSupportedSizes.get(idx);
                    // The size is stored per camera, keyed by cameraId.
                    CameraPreferences.getInstance().setVideoSize(selectedSize, cameraId);
                    summary.setSummaryText(items[idx]);
                    CommenBaseDialog.dismissAll();
                }
            }
        };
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
