/*
 * Drives the time-lapse camera mode: it forwards camera events to TimeLapseUI, starts and stops
 * recording through the CameraManager singleton, and saves each finished clip to the gallery. A
 * recording starts from takePicture, either at once or when the countdown ends. stopRecording ends
 * it after a second shutter press, the back key, a recorder limit, release, or the timed
 * stopRecordTask. Camera switches and popup resolution changes first take a preview screenshot, so
 * a blurred frame covers the view while the camera is reconfigured.
 */
package com.prisario.cameratab.module.timelapse;

import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.media.MediaRecorder;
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
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.PhotoUtils;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ToastHelper;
import com.lb.library.AndroidUtil;
import com.lb.library.MainHandler;
import com.lb.library.ToastUtils;

import app.camera.CameraCapabilities;
import app.camera.CameraEventListener;
import app.camera.CameraManager;
import app.camera.CameraStateCallback;

import preview.PreviewLayout;
import filter.Filter;

import java.util.List;

import photo.video.filter.hd.camera.R;

public class TimeLapseModule
        implements CameraModule, CameraOverlayView.CountDownListener, CameraStateCallback,
        MediaRecorder.OnInfoListener {

    /**
     * Package-visible so that the shot listeners and tasks in this package can reach the activity
     * and the UI.
     */
    CameraActivity cameraActivity;
    TimeLapseUI ui;
    /**
     * Time of the last accepted shutter press, used to drop presses that come less than 500 ms
     * apart.
     */
    private long lastShutterTime;
    /**
     * Start time passed to the recorder and later to the gallery entry.
     */
    private long recordStartTime;
    /**
     * Set by startRecording and cleared 500 ms later or by stopRecording; takePicture ignores
     * presses while it is set.
     */
    private boolean recording;
    /**
     * Cached straighten preference, refreshed in onSettingChanged.
     */
    private boolean straightenEnabled;

    public TimeLapseModule(CameraActivity cameraActivity, ViewGroup parent) {
        this.cameraActivity = cameraActivity;
        straightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
        ui = new TimeLapseUI(cameraActivity, this, parent);
        // Autofocus completion is posted to the UI thread, while focus and face events call the UI
        // on whatever thread delivers them.
        CameraManager.getInstance().setCameraEventListener(new CameraEventListener() {
            @Override
            public void onFocusChanged(boolean focus, Rect rect) {
                ui.onFaceParameterChanged(focus, rect);
            }

            @Override
            public void onAutoFocusComplete(boolean success) {
                cameraActivity.runOnUiThread(new Runnable() {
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
                // The shutter sound plays only when the shutter preference is on.
                if (CameraPreferences.getInstance().isShutterEnabled()) {
                    cameraActivity.getSoundPoolHelper().playShutterSound();
                }
            }

            @Override
            public void onPreviewFrame(byte[] data, int format, int extra) {

            }

        });
    }

    /**
     * Posted by startRecording to end the recording after the chosen duration. stopRecording
     * removes it so that a manual stop leaves no pending second stop.
     */
    private final Runnable stopRecordTask = new Runnable() {
        @Override
        public void run() {
            stopRecording();
        }
    };

    @Override
    public void onCountDownFinished() {
        ui.cancelCountDown();
        startRecording();
    }

    @Override
    public void onCountDownTick() {

    }

    @Override
    public void switchCamera() {
        final PhotoCameraView cameraView = ui.getCameraView();
        final Size size = CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getNextCameraId());
        // Nothing happens while the view is stopped or when no video size is stored for the next
        // camera.
        if (cameraView.isStop() || size == null) {
            return;
        }
        // The switch runs in the background after a screenshot, so the blur covers the view. The
        // control view is rebuilt on the UI thread for the new camera id, and the view fades back
        // in 300 ms later.
        postTask(new Runnable() {
            @Override
            public void run() {
                CameraManager.getInstance().switchCamera();
                cameraActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ui.initControlView(CameraManager.getInstance().getCurrentCameraId());
                    }
                });
                cameraView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraView.setAlpha(1);
                    }
                }, 300);
            }
        }, true);
    }

    @Override
    public void onPreviewStarted() {
        ui.getCameraView().initCamera();
    }


    @Override
    public void postTask(Runnable action, boolean runInBackground) {
        PhotoCameraView cameraView = ui.getCameraView();
        cameraView.takeShot(new ShotListenerWithAction(this, action, cameraView, runInBackground));
    }

    @Override
    public void dismissTips() {

    }

    @Override
    public void showPreview() {
        final PhotoCameraView cameraView = ui.getCameraView();
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.setAlpha(1);
            }
        }, 500);
    }

    @Override
    public void showViews(boolean isRecording) {
        ui.showViews(isRecording);
    }

    @Override
    public void start() {
        // This only stops the shake sensor and opens the camera; the actual recording starts in
        // startRecording.
        CaptureShakeManager.getInstance().stopMonitor(false);
        ui.getCameraView().openCamera();
    }

    @Override
    public void release() {
        CameraManager.getInstance().stopCapture();
        if (!ui.isCountDownFinish()) {
            ui.cancelCountDown();
        }
        if (CameraManager.getInstance().isRecording()) {
            stopRecording();
        }
    }

    @Override
    public void pausePreview() {
        CameraManager.getInstance().closeCamera();
    }

    @Override
    public void onIdle() {
        // The sleep screen opens only when nothing is recording, and it opens with no transition
        // animation.
        if (!CameraManager.getInstance().isRecording()) {
            AndroidUtil.start(cameraActivity, SleepActivity.class);
            cameraActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void onVolumeKey() {
        takePicture();
    }

    @Override
    public boolean onBackPressed() {
        if (ui.dismissPopup()) {
            return true;
        }
        if (!ui.isCountDownFinish()) {
            ui.cancelCountDown();
            return true;
        }
        if (ui.hiddenTimeLapseSeekBar()) {
            return true;
        }
        if (CameraManager.getInstance().isRecording()) {
            stopRecording();
            return true;
        }
        if (cameraActivity.isMoreModule(getMode())) {
            cameraActivity.closeModuleBackToPhoto();
            return true;
        }
        return false;
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        boolean isRecording = CameraManager.getInstance().isRecording();
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (isRecording) {
                stopRecording();
            }
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            if (isRecording) {
                stopRecording();
            }
            ToastUtils.showToast(cameraActivity, R.string.video_reach_size_limit);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // An orientation of -1 always hides the level indicator, whatever straightenEnabled says.
        if (orientation == -1) {
            ui.onOrientationChanged(orientation, false, false);
            return;
        }
        ui.onOrientationChanged(orientation, straightenEnabled, false);
    }

    @Override
    public void onCameraOpened(String id) {
        // The torch state saved for this camera id is restored only when the torch button is
        // shown; exposure is then set up on the UI thread.
        if (ui.isTorchBtnShown()) {
            String state = CameraPreferences.getInstance().getTorchState(id);
            CameraManager.getInstance().setFlashMode(state, true);
        }
        cameraActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ui.setUpExposure();
            }
        });
    }

    @Override
    public CameraMode getMode() {
        return CameraMode.TIMELAPSE;
    }

    @Override
    public void onLevelChanged(float x, float y) {
        ui.updateLevelSpirit(x, y);
    }

    @Override
    public void takePicture() {
        // Presses within 500 ms of the last accepted one are dropped. Since lastShutterTime starts
        // at 0, the first press always passes, and Math.abs also lets a press through if the clock
        // moves back by 500 ms or more.
        if (Math.abs(lastShutterTime - System.currentTimeMillis()) >= 500) {
            lastShutterTime = System.currentTimeMillis();
        } else {
            return;
        }
        // Ignores presses during the first 500 ms of a recording.
        if (recording) {
            return;
        }
        // A new recording needs more than 50,000,000 bytes free, while a running recording can
        // always be stopped.
        if (!CameraManager.getInstance().isRecording()
                && CameraStorage.getAvailableStorageBytes() <= 50000000L) {
            ToastHelper.showToast(cameraActivity, R.string.camera_not_enough_space_for_video);
            return;
        }
        // A press during the countdown skips the rest of it and starts recording at once.
        if (!ui.isCountDownFinish()) {
            ui.cancelCountDown();
            startRecording();
            return;
        }
        if (CameraManager.getInstance().isRecording()) {
            stopRecording();
            return;
        }
        int timeDelay = CameraPreferences.getInstance().getTimerDelay();
        // A positive timer delay starts the countdown, and onCountDownFinished starts the
        // recording later.
        if (timeDelay > 0) {
            ui.startCountDown(timeDelay);
        } else {
            startRecording();
        }
    }

    /**
     * Starts a recording at once: it sets recording, plays the start sound, starts the recorder
     * with this module as its info listener, and shows the record UI.
     */
    public void startRecording() {
        recording = true;
        recordStartTime = System.currentTimeMillis();
        cameraActivity.getSoundPoolHelper().playVideoStartOrStopSound(true);
        CameraManager.getInstance().startRecording(true, recordStartTime, this);
        ui.showRecordUi();
        // Clears the flag after 500 ms so that takePicture accepts a stop press.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                recording = false;
            }
        }, 500);
        try {
            // The duration preference is read as minutes; for example "5" posts stopRecordTask
            // after 5 × 60 × 1000 = 300000 ms. A value that does not parse leaves no timed stop.
            int duration = Integer.parseInt(CameraPreferences.getInstance().getTimeLapseDuration());
            MainHandler.getInstance().postDelayed(stopRecordTask, duration * 60 * 1000);
        } catch (NumberFormatException ignored) {

        }
    }

    /**
     * Cancels any pending timed stop, then reads the elapsed duration from the UI before hiding
     * the record UI and stopping the recorder, which returns the output path.
     */
    public void stopRecording() {
        MainHandler.getInstance().removeCallbacks(stopRecordTask);
        this.cameraActivity.getSoundPoolHelper().playVideoStartOrStopSound(false);
        final long duration = ui.getVideoRecorderDuration();
        ui.hideRecordUi();
        final String path = CameraManager.getInstance().stopRecording(true);
        // The gallery entry is written on the single executor, with the size read here for the
        // camera that made the recording. The preferred size falls back to the first effect-mode
        // size when it is not in the list.
        Size videoSize = CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getCurrentCameraId());
        List<Size> list = CameraManager.getInstance().getCameraCapabilities().getEffectModes();
        final Size size = list.contains(videoSize) ? videoSize : list.get(0);
        ExecutorUtils.getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the single executor, so gallery inserts from successive recordings
                // happen one at a time in the order they were queued.
                PhotoUtils.insertSingleImage(cameraActivity, path, 3, size.getWidth(), size.getHeight(), duration, recordStartTime, 0);
            }
        });
        // The thumbnail is requested right away, while the gallery insert may still be waiting on
        // the executor.
        cameraActivity.loadThumb(path);
        recording = false;
    }

    @Override
    public void rotateViews(int itemId, boolean value) {
        ui.uiRotate(itemId, value);
    }

    @Override
    public void onSettingChanged(SettingChangedValues values) {

        // A new video size updates the resolution icon and layout ratio, falling back to the first
        // effect-mode size; for example, 1920×1080 gives a ratio of about 1.778. Unlike the popup
        // branch below, this does not restart the preview.
        if (values.videoSizeChanged) {
            Size size = CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getCurrentCameraId());
            List<Size> list = CameraManager.getInstance().getCameraCapabilities().getEffectModes();
            if (!list.contains(size)) {
                size = list.get(0);
            }
            ui.setupResolutionBtnIcon(size);
            ui.setupResolution((float) size.getWidth() / size.getHeight());
        }

        if (values.gridLineChanged) {
            ui.updateGridLine();
        }
        if (values.faceDetectionChanged) {
            ui.onFaceDetect(null);
        }
        // Refreshes the cached flag and applies it at once, so the level indicator updates without
        // waiting for a new orientation event.
        if (values.straightenChanged) {
            // straightenEnabled is refreshed and then applied at the activity's last known orientation.
            straightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
            ui.onOrientationChanged(cameraActivity.getLastOrientation(), straightenEnabled, false);
        }
        // A resolution picked from the popup goes through applyResolution, which also changes the
        // camera's preview size via a screenshot.
        if (values.popupResolutionChanged) {
            Size preferenceSize = CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getCurrentCameraId());
            List<Size> list = CameraManager.getInstance().getCameraCapabilities().getEffectModes();
            if (!list.contains(preferenceSize)) {
                preferenceSize = list.get(0);
            }
            applyResolution(preferenceSize);
        }
        if (values.timeLapseChanged) {
            // Passes the stored frame interval to the UI whenever the time-lapse setting changes.
            ui.updateTimeLapse(CameraPreferences.getInstance().getTimeLapseFrameInterval());
        }
    }

    @Override
    public Filter getFilter() {
        return cameraActivity.getCameraFilterFactory().getDefaultFilter();
    }

    @Override
    public PreviewLayout getCameraInfo() {
        // Copies the UI's preview layout params into a PreviewLayout built from the top margin,
        // gravity, height and width.
        FrameLayout.LayoutParams layoutParams = ui.getPreviewLayoutParams();
        return new PreviewLayout(layoutParams.topMargin, layoutParams.gravity, layoutParams.height, layoutParams.width);
    }

    @Override
    public void close() {
        // release stops capture and any recording before the camera closes; pausePreview then
        // calls closeCamera a second time.
        release();
        CameraManager.getInstance().closeCamera();
        pausePreview();
    }

    /**
     * Sets the icon for the chosen size, then picks the preview size and takes a screenshot.
     * PreviewShotListener applies the ratio and size once the shot arrives.
     */
    private void applyResolution(Size value) {
        ui.setupResolutionBtnIcon(value);
        CameraCapabilities capabilities = CameraManager.getInstance().getCameraCapabilities();
        if (value.getHeight() > 1088) {
            // Large sizes are previewed with a 16:9 preview size
            for (Size size : capabilities.getPreviewSizes()) {
                float ratio = (float) size.getWidth() / size.getHeight();
                // The float ratio must match exactly; 1920×1080 gives 1920/1080 = 1.7777778F in
                // float. If no preview size matches, the video size itself is kept.
                if (ratio == 1.7777778F) {
                    value = size;
                    break;
                }
            }
        }
        // The ratio comes from the size actually used, so a 3840×2160 video previewed at 1920×1080
        // still gives about 1.778.
        float ratio = (float) value.getWidth() / value.getHeight();
        PhotoCameraView cameraView = ui.getCameraView();
        cameraView.takeShot(new PreviewShotListener(this, cameraView, ratio, value));
    }
}
