/*
 * Launch screen that checks the camera is allowed and present, then obtains camera and media
 * permissions. With those held, it initializes the camera on a worker thread and moves on to the
 * camera screen through an interstitial ad. isCameraInit and isStartedActivity are shared with
 * CameraCheckRunnable and InitResultRunnable. startActivity either schedules the move or, while
 * the camera is not yet ready, sets isStartedActivity so the init result can call it again.
 * Permission outcomes arrive through PermissionManager callbacks and onActivityResult, and each
 * path that finds the needed access calls startInitData.
 */
package com.prisario.cameratab.activity;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.prisario.cameratab.utils.AdsHelper;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DelayedActionRunner;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.lb.library.AndroidUtil;
import com.lb.library.ApplicationState;
import com.lb.library.ToastUtils;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionSettingsDialog;

import java.util.List;

import media.MediaStoreManager;
import dialog.PermissionDialogConfig;
import startup.StartupTasks;

import photo.video.filter.hd.camera.R;

public class SplashActivity extends BaseActivity implements PermissionManager.PermissionCallbacks {
    /**
     * Used by every permission request and by the settings dialog; the callbacks and
     * onActivityResult act only on this code.
     */
    private static final int REQUEST_CODE_FOR_PERMISSIONS = 1;
    /**
     * Requested together when neither camera nor media access is held. The static block below
     * picks the contents once per process by API level.
     */
    public static String[] ALL_PERMISSIONS;
    /**
     * Tested on every check as the full media grant. From Android 13 it holds the image, video and
     * media-location permissions instead of the external-storage ones.
     */
    public static String[] STORAGE_PERMISSION;
    /**
     * True once camera init succeeded, or set directly when the app was already initialized in
     * this process.
     */
    boolean isCameraInit;
    /**
     * Set when startActivity ran before camera init finished, so InitResultRunnable repeats the
     * call.
     */
    boolean isStartedActivity;
    /**
     * Runs the delayed move to the camera screen. It is created once and cancelled in onDestroy.
     */
    private DelayedActionRunner mEnterHelper;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14 可以部分访问
            ALL_PERMISSIONS = new String[]{android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, android.Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.ACCESS_MEDIA_LOCATION};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ALL_PERMISSIONS = new String[]{android.Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.ACCESS_MEDIA_LOCATION};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ALL_PERMISSIONS = new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_MEDIA_LOCATION};
        } else {
            ALL_PERMISSIONS = new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            STORAGE_PERMISSION = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.ACCESS_MEDIA_LOCATION};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            STORAGE_PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_MEDIA_LOCATION};
        } else {
            STORAGE_PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    @Override
    protected boolean isFirstActivity() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void bindView(View view, Bundle bundle) {
        // A launcher intent that lands on a splash screen sitting above other activities in the
        // task just finishes this duplicate.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        if (mEnterHelper == null) {
            mEnterHelper = new DelayedActionRunner(this);
        }

        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // If device policy disables the camera, only a toast is shown and the flow stops here.
        if (dpm.getCameraDisabled(null)) {
            ToastUtils.showToast(this, R.string.not_support_camera_tip);
            return;
        }
        // Both flags are reset before any permission or init work starts.
        isCameraInit = false;
        isStartedActivity = false;


        // Devices without any camera get a toast and stay on the splash screen.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            grantPermissions();
        } else {
            ToastUtils.showToast(this, R.string.not_support_camera_tip);
        }
    }

    // Dialog types: 1 = camera and storage, 2 = storage only, 3 = camera only
    private void grantPermissions() {
        // Requests only what is missing. For example, on Android 13 with the camera granted but
        // storage denied, STORAGE_PERMISSION is requested with dialog type 2.
        boolean requestCamera = !PermissionManager.hasPermissions(this, android.Manifest.permission.CAMERA);
        boolean storageAllGranted = PermissionManager.hasPermissions(this, STORAGE_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14 可以部分访问
            boolean visual = PermissionManager.hasPermissions(this, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            // On Android 14 and later, media counts as held when either user-selected access or
            // the full media set is granted.
            if (requestCamera && !visual && !storageAllGranted) {
                PermissionManager.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_PERMISSIONS, ALL_PERMISSIONS).setDialogConfig(new PermissionDialogConfig(1, false, true)).build());
            } else if (requestCamera) {
                PermissionManager.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_PERMISSIONS, new String[]{android.Manifest.permission.CAMERA}).setDialogConfig(new PermissionDialogConfig(3, false, true)).build());
            } else if (visual || storageAllGranted) {
                startInitData();
            } else {
                // The camera is already held here but no media access is, so only the media
                // permissions, user-selected access included, are requested.
                PermissionManager.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_PERMISSIONS, new String[]{android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.ACCESS_MEDIA_LOCATION}).setDialogConfig(new PermissionDialogConfig(2, false, true)).build());
            }
            // Keeps the pre-Android 14 branch below from making a second request.
            return;
        }

        if (requestCamera && !storageAllGranted) {
            PermissionManager.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_PERMISSIONS, ALL_PERMISSIONS).setDialogConfig(new PermissionDialogConfig(1, false, true)).build());
        } else if (requestCamera) {
            PermissionManager.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_PERMISSIONS, new String[]{android.Manifest.permission.CAMERA}).setDialogConfig(new PermissionDialogConfig(3, false, true)).build());
        } else if (storageAllGranted) {
            startInitData();
        } else {
            PermissionManager.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_PERMISSIONS, STORAGE_PERMISSION).setDialogConfig(new PermissionDialogConfig(2, false, true)).build());
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_FOR_PERMISSIONS) {
            boolean requestCamera = !PermissionManager.hasPermissions(this, android.Manifest.permission.CAMERA);
            boolean storageAllGranted = PermissionManager.hasPermissions(this, STORAGE_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                boolean visual = PermissionManager.hasPermissions(this, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                if (!requestCamera && (visual || storageAllGranted)) {
                    startInitData();
                    return;
                }
            } else if (!requestCamera && storageAllGranted) {
                startInitData();
                return;
            }
            onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Chooses the settings-dialog type from what is still missing. When nothing is missing it
        // returns without showing a dialog.
        if (requestCode == REQUEST_CODE_FOR_PERMISSIONS) {
            boolean cameraGranted = PermissionManager.hasPermissions(this, android.Manifest.permission.CAMERA);
            boolean storageAllGranted = PermissionManager.hasPermissions(this, STORAGE_PERMISSION);
            int dialogType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14 可以部分访问
                boolean visual = PermissionManager.hasPermissions(this, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                if (cameraGranted) {
                    if (visual || storageAllGranted) {
                        return;
                    }
                    dialogType = 2;
                } else if (visual || storageAllGranted) {
                    dialogType = 3;
                } else {
                    dialogType = 1;
                }
            } else {
                if (cameraGranted) {
                    if (storageAllGranted) return;
                    dialogType = 2;
                } else if (storageAllGranted) {
                    dialogType = 3;
                } else {
                    dialogType = 1;
                }
            }
            // The dialog gets the same request code that onActivityResult tests for.
            new PermissionSettingsDialog.Builder(this).setDialogConfig(new PermissionDialogConfig(dialogType, false, true)).setRequestCode(requestCode).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity to PermissionManager as the receiver of onPermissionsGranted and
        // onPermissionsDenied.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-checks after returning. If camera or media access is still missing, AndroidUtil.end
        // is called instead of asking again.
        if (requestCode == REQUEST_CODE_FOR_PERMISSIONS) {
            boolean cameraGranted = PermissionManager.hasPermissions(this, android.Manifest.permission.CAMERA);
            boolean storageAllGranted = PermissionManager.hasPermissions(this, STORAGE_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                boolean visual = PermissionManager.hasPermissions(this, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                if (cameraGranted && (visual || storageAllGranted)) {
                    startInitData();
                    return;
                }
            } else if (cameraGranted && storageAllGranted) {
                startInitData();
                return;
            }
            AndroidUtil.end(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEnterHelper != null) {
            // Cancels any scheduled move so it cannot run after the activity is destroyed.
            mEnterHelper.cancelPending();
        }
    }

    /**
     * Takes a boolean and does not launch an Intent itself. With the camera ready it schedules the
     * move to the camera screen; otherwise it only records that the move was asked for.
     */
    public void startActivity(boolean isFirstEnter) {
        if (isCameraInit) {
            mEnterHelper.schedule(() -> {
                // Before the camera screen opens, this removes four stored keys, runs startup
                // tasks and, on first launch, clears the first-enter flag. Later launches then
                // pass 500 and 500 to schedule instead of 1500 and 7000.
                CameraPreferences.getInstance().removeKeys("TIME_BURST_KEY", "is_blur_enable", "is_vignette_enable", "EDIT_LOCATION");
                StartupTasks.run(SplashActivity.this);
                if (isFirstEnter) {
                    CameraPreferences.getInstance().setFirstEnter(false);
                }
                // OpenCameraRunnable is given to the interstitial helper as the action that opens
                // the camera screen.
                AdsHelper.showMainInterstitial(this, new OpenCameraRunnable(this));
            }, !isFirstEnter ? 500L : 1500L, isFirstEnter ? 7000L : 500L);

        } else {
            // InitResultRunnable reads this flag and calls startActivity again once init finishes.
            isStartedActivity = true;
        }
    }

    public void startInitData() {
        // Tells the runner the splash has been shown before any init or scheduling starts.
        mEnterHelper.markShown();
        boolean isFirstEnter = CameraPreferences.getInstance().isFirstEnter();
        if (isFirstEnter) {
            // The progress indicator is shown only on first launch.
            findViewById(R.id.progress_indicator).setVisibility(View.VISIBLE);
        }
        // Only the first call in a process starts ads and camera init. Later calls treat the
        // camera as ready at once and, unless this is the first launch, only refresh the ad
        // config.
        if (!ApplicationState.getInstance().isInitialized()) {
            ApplicationState.getInstance().setInitialized(true);
            AdsHelper.initAds(getApplication(), isFirstEnter);
            ExecutorUtils.runOnCachedPool((new CameraCheckRunnable(this, isFirstEnter)));
        } else {
            isCameraInit = true;
            if (!isFirstEnter) {
                AdsHelper.initAdConfig();
            }
        }
        // Media loading starts whichever init branch ran above.
        MediaStoreManager.getInstance().startLoad();
        // Skipped while a deferred request is pending, so InitResultRunnable makes the one
        // follow-up call.
        if (!isStartedActivity) {
            startActivity(isFirstEnter);
        }
    }


}
