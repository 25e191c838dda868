/*
 * Submits a watermark update request that combines the list loader, the config loader and a
 * version check, then forwards the result to the caller. When the result reports an update, an
 * update dialog is shown at most once while this class stays loaded, and only for an activity that
 * is neither finishing nor destroyed.
 */
package app.watermark;

import android.app.Activity;
import android.util.Log;

import com.prisario.photoeditor.model.download.DownloadManager;
import com.lb.library.LogUtil;

import config.OnConfigResultListener;
import update.UpdateManager;
import update.UpdateRequest;
import updateconfig.VersionChecker;

public abstract class WatermarkConfigHelper {
    /**
     * Cleared after the first dialog is shown and never set back to true, so later updates show no
     * dialog.
     */
    private static boolean shouldShowDialog = true;

    public static void show(Activity activity, final OnConfigResultListener callback) {
        // The tag includes the activity's hash code, which ties the request to this activity
        // instance.
        UpdateRequest request = new UpdateRequest.Builder().setListLoader(new WatermarkListLoader()).setConfigLoader(new WatermarkConfigLoader()).setVersionChecker(new VersionChecker(308)).setCallback(redirect -> {
            if (redirect.hasUpdate()) {
                showUpdateDialog(activity);
            }
            // The caller's listener is notified whether or not the dialog was shown.
            callback.onConfigResult(redirect);
        }).setTag("WaterMark:" + activity.hashCode()).build();
        UpdateManager.getInstance().submit(request);
    }

    private static void showUpdateDialog(Activity activity) {
        if (LogUtil.DEBUG) {
            Log.e("WatermarkConfigHelper", "showUpdateDialog :" + shouldShowDialog);
        }
        if (!shouldShowDialog || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        shouldShowDialog = false;
        DownloadManager.showUpdateDialog(activity);
    }
}
