/*
 * Drives the short-video camera mode, passing camera events and setting changes to ShortVideoUI.
 * It starts and stops recording from the shutter, volume key, countdown and back key, and ends
 * everything on release and close. Resolution changes and posted tasks both begin with a preview
 * screenshot, which the shot callbacks turn into a blur overlay on the UI thread before the camera
 * work runs. lastRecordTime debounces shutter presses, and delayedShot holds the pending recording
 * start so that release can cancel it.
 */
package com.prisario.cameratab.module.shortvideo;

import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SleepActivity;
import com.prisario.cameratab.control.CaptureShakeManager;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.CameraStorage;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ToastHelper;
import com.lb.library.AndroidUtil;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionRequest;

import app.camera.CameraEventListener;
import app.camera.CameraManager;
import app.camera.CameraStateCallback;

import dialog.PermissionDialogConfig;
import preview.PreviewLayout;
import filter.Filter;

import photo.video.filter.hd.camera.R;

public class ShortVideoModule implements CameraModule, CameraStateCallback, CameraOverlayView.CountDownListener {

    /**
     * Read directly by the shot callbacks and tasks in this package.
     */
    CameraActivity activity;
    ShortVideoUI ui;

    /**
     * Time of the last accepted shutter press in milliseconds; presses within 500 ms of it are
     * ignored.
     */
    private long lastRecordTime;
    private boolean straightenEnabled;

    /**
     * The pending start posted by startRecord, kept so release can remove it before it runs.
     */
    private Runnable delayedShot;

    public ShortVideoModule(CameraActivity activity, ViewGroup container) {
        this.activity = activity;
        // Kept in a field because onOrientationChanged uses it on every call. It is read again
        // only when changed.straightenChanged is set.
        straightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
        this.ui = new ShortVideoUI(activity, this, container);
        // Sends focus and face events to ShortVideoUI and plays the shutter sound on capture when
        // the preference allows it.
        CameraManager.getInstance().setCameraEventListener(new CameraEventListener() {
            @Override
            public void onFocusChanged(boolean p1, Rect p2) {
                ui.onFaceParameterChanged(p1, p2);
            }

            @Override
            public void onAutoFocusComplete(boolean focused) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ui.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onFacesDetected(Face[] faces) {
                ui.onFaceDetect(faces);
            }

            @Override
            public void onCaptureStarted() {
                if (CameraPreferences.getInstance().isShutterEnabled()) {
                    activity.getSoundPoolHelper().playShutterSound();
                }
            }

            @Override
            public void onPreviewFrame(byte[] p1, int p2, int p3) {

            }
        });
    }

    @Override
    public void start() {
        // Shake capture monitoring stops before the camera opens; initCamera runs later, in
        // onPreviewStarted.
        CaptureShakeManager.getInstance().stopMonitor(false);
        ui.getCameraView().openCamera();
    }

    @Override
    public void onPreviewStarted() {
        ui.getCameraView().initCamera();
    }

    @Override
    public void close() {
        // release runs first, ending any countdown, pending start and recording before the camera
        // is closed; pausePreview then pauses the UI and calls closeCamera again.
        release();
        CameraManager.getInstance().closeCamera();
        pausePreview();
    }

    @Override
    public void prepare() {

    }

    @Override
    public CameraMode getMode() {
        return CameraMode.SHORT_VIDEO;
    }

    @Override
    public void switchCamera() {
        final PhotoCameraView cameraView = ui.getCameraView();
        if (cameraView.isStop()) {
            return;
        }
        // The switch goes through postTask, so a blur of the current frame covers the view while
        // the camera switches on a pooled thread, and the view is shown again 300 ms later.
        postTask(new Runnable() {
            @Override
            public void run() {
                CameraManager.getInstance().switchCamera();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The control view is rebuilt for the new camera id on the UI thread.
                        ui.initControlView(CameraManager.getInstance().getCurrentCameraId());
                    }
                });
                cameraView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraView.setAlpha(1.0f);
                    }
                }, 300);
            }
        }, true);
    }

    @Override
    public void rotateViews(int difference, boolean anim) {
        ui.uiRotate(difference, anim);
    }

    @Override
    public void onOrientationChanged(int orientationDegree) {
        // -1 turns straightening off for that call, whatever the setting.
        if (orientationDegree == -1) {
            ui.onOrientationChanged(orientationDegree, false, false);
        } else {
            ui.onOrientationChanged(orientationDegree, straightenEnabled, false);
        }
    }

    @Override
    public void showViews(boolean show) {
        ui.showViews(show);
    }

    @Override
    public void onSettingChanged(SettingChangedValues changed) {
        // Each flag is checked on its own, so one change can trigger several updates.
        if (changed.gridLineChanged) {
            ui.updateGridLine();
        }
        if (changed.faceDetectionChanged) {
            ui.onFaceDetect(null);
        }
        if (changed.hdrReductionChanged) {
            ui.updateFilter();
        }
        if (changed.straightenChanged) {
            straightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
            // Applies the new setting at once with the last known orientation instead of waiting
            // for the next onOrientationChanged call.
            ui.onOrientationChanged(activity.getLastOrientation(), straightenEnabled, false);
        }
        if (changed.popupResolutionChanged) {
            String cameraId = CameraManager.getInstance().getCurrentCameraId();
            // The resolution is read for the current camera id and applied through the
            // screenshot-and-blur path of changeResolution.
            changeResolution(CameraManager.getInstance().getCameraCapabilities().getPreviewSizes(), CameraPreferences.getInstance().getShortVideoResolution(cameraId));
        }
        if (changed.vignetteChanged) {
            ui.updateVignette();
        }
        if (changed.blurChanged) {
            ui.updateBlur();
        }
    }

    @Override
    public PreviewLayout getCameraInfo() {
        // The argument order is top margin, gravity, height, width.
        FrameLayout.LayoutParams params = ui.getPreviewLayoutParams();
        return new PreviewLayout(params.topMargin, params.gravity, params.height, params.width);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed by the first step that applies, in this order: popup, countdown,
        // recording, filter popup, leaving a secondary mode; false lets the activity handle it.
        if (ui.dismissPopup()) {
            return true;
        }
        if (!ui.isCountDownFinish()) {
            ui.cancelCountDown();
            return true;
        }
        PhotoCameraView cameraView = ui.getCameraView();
        if (cameraView.isVideoStarting()) {
            stopRecord(cameraView);
            return true;
        }
        if (ui.closeFilterPopup()) {
            return true;
        }
        if (activity.isMoreModule(getMode())) {
            activity.closeModuleBackToPhoto();
            return true;
        }
        return false;
    }

    @Override
    public void onLevelChanged(float value, float endValue) {
        ui.updateLevelSpirit(value, endValue);
    }

    @Override
    public void dismissTips() {
        ui.dismissTips();
    }

    @Override
    public void onIdle() {

        // An active recording holds off the sleep screen.
        if (isRecording()) {
            return;
        }
        AndroidUtil.start(activity, SleepActivity.class);
        // Zero animations make the switch to SleepActivity instant.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onVolumeKey() {
        // The volume key acts exactly as the shutter.
        takePicture();
    }

    @Override
    public void takePicture() {
        // Example: with lastRecordTime 10,000 and now 10,300, the gap is 300 < 500, so the press
        // is dropped; abs also drops it when the clock reads up to 500 ms earlier.
        if (Math.abs(lastRecordTime - System.currentTimeMillis()) < 500) {
            return;
        }
        // Starting needs more than 50,000,000 free bytes; stopping does not. lastRecordTime is not
        // updated on a refusal, so the next click is checked again at once.
        if (!ui.getCameraView().isVideoStarting() && CameraStorage.getAvailableStorageBytes() <= 50000000L) {
            ToastHelper.showToast(activity, R.string.camera_not_enough_space_for_video);
            return;
        }
        // Without the audio permission a request is shown and this press ends, with lastRecordTime
        // unchanged.
        if (!PermissionManager.hasPermissions(activity, "android.permission.RECORD_AUDIO")) {
            PermissionManager.requestPermissions(new PermissionRequest.Builder(activity, 1, "android.permission.RECORD_AUDIO").setDialogConfig(new PermissionDialogConfig(4, false, false)).build());
            return;
        }
        lastRecordTime = System.currentTimeMillis();
        PhotoCameraView cameraView = ui.getCameraView();
        // A running countdown is cut short: recording starts now with fromUI true, and the delayed
        // start then cancels the countdown.
        if (!ui.isCountDownFinish()) {
            startRecord(cameraView, true);
            return;
        }
        if (cameraView.isVideoStarting()) {
            stopRecord(cameraView);
            return;
        }
        // A timer delay above zero starts a countdown, and onCountDownFinished then starts
        // recording.
        int time = CameraPreferences.getInstance().getTimerDelay();
        if (time > 0) {
            ui.startCountDown(time);
        } else {
            startRecord(cameraView, false);
        }
    }

    @Override
    public void onCountDownFinished() {
        // fromUI is true, so the delayed start also calls cancelCountDown.
        startRecord(ui.getCameraView(), true);
    }

    @Override
    public void onCountDownTick() {

    }

    @Override
    public Filter getFilter() {
        return ui.getCurrentFilter();
    }

    public boolean isRecording() {
        return ui.getCameraView().isVideoStarting();
    }

    /**
     * Plays the start sound at once and starts the actual recording 100 ms later; only a
     * successful cameraView.startRecord pauses sounds and shows the recording UI and shutter
     * progress.
     */
    public void startRecord(final PhotoCameraView cameraView, final boolean fromUI) {
        activity.getSoundPoolHelper().playVideoStartSound();
        // Each call overwrites delayedShot, so release can remove only the latest pending start.
        cameraView.postDelayed(delayedShot = new Runnable() {
            @Override
            public void run() {
                if (fromUI) {
                    ui.cancelCountDown();
                }
                if (cameraView.startRecord()) {
                    activity.getSoundPoolHelper().pause();
                    ui.showRecordUi();
                    activity.getShutterBtn().startProgressAnimator();
                }
            }
        }, 100);
    }

    /**
     * Sound and UI switch back before the view stops recording.
     */
    public void stopRecord(PhotoCameraView cameraView) {
        activity.getSoundPoolHelper().playVideoStartOrStopSound(false);
        ui.hideRecordUi();
        cameraView.stopRecord();
    }

    @Override
    public void showPreview() {
        final PhotoCameraView cameraView = ui.getCameraView();
        // The view, set to alpha 0 by the shot tasks, is shown again 500 ms after this call.
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.setAlpha(1f);
            }
        }, 500);
    }

    /**
     * Takes a preview screenshot first; PreviewShotCallback and ResolutionShotTask then blur it,
     * apply finalRatio and set a preview size chosen from sizes.
     */
    public void changeResolution(final Size[] sizes, final float finalRatio) {
        final PhotoCameraView cameraView = ui.getCameraView();
        cameraView.takeShot(new PreviewShotCallback(this, cameraView, finalRatio, sizes));
    }

    @Override
    public void postTask(final Runnable runnable, final boolean inBackground) {
        final PhotoCameraView cameraView = ui.getCameraView();
        cameraView.takeShot(new BlurShotCallback(this, runnable, cameraView, inBackground));
    }

    @Override
    public void release() {
        // Capture stops first; then the countdown, the pending start and an active recording are
        // ended, in that order.
        CameraManager.getInstance().stopCapture();
        if (!ui.isCountDownFinish()) {
            ui.cancelCountDown();
        }
        PhotoCameraView cameraView = ui.getCameraView();
        // Removing the pending start keeps a recording from beginning after release.
        if (delayedShot != null) {
            cameraView.removeCallbacks(delayedShot);
        }
        if (cameraView.isVideoStarting()) {
            stopRecord(cameraView);
        }
    }

    @Override
    public void pausePreview() {
        ui.onPause();
        CameraManager.getInstance().closeCamera();
    }

    @Override
    public void onCameraOpened(String cameraId) {
        // Torch state is restored per camera id, and only when the torch button is shown.
        if (ui.isTorchBtnShown()) {
            String flash = CameraPreferences.getInstance().getTorchState(cameraId);
            CameraManager.getInstance().setFlashMode(flash, true);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ui.setUpExposure();
            }
        });
    }

}
