/*
 * Drives the video mode of the camera screen. It forwards camera events to VideoUI and toggles
 * recording from the shutter or volume key, guarded by a debounce, a storage check, an audio
 * permission request and an optional countdown. Each finished file is registered on a single
 * executor. Resolution and camera switches first take a preview screenshot; the shot callbacks
 * show it as a blurred overlay and hide the camera view while the preview is reconfigured, and the
 * view is faded back in later. The recording field is only a short guard after a start, while
 * CameraManager.isRecording() holds the real recorder state.
 */
package com.prisario.cameratab.module.video;

import android.Manifest;
import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.media.MediaRecorder;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SleepActivity;
import com.prisario.cameratab.control.CaptureShakeManager;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.module.CameraMode;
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
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionRequest;

import app.camera.CameraCapabilities;
import app.camera.CameraEventListener;
import app.camera.CameraManager;
import app.camera.CameraStateCallback;

import dialog.PermissionDialogConfig;

import preview.PreviewLayout;
import filter.Filter;

import photo.video.filter.hd.camera.R;

public class VideoModule implements CameraModule, CameraStateCallback,
        CameraOverlayView.CountDownListener, MediaRecorder.OnInfoListener {

    /**
     * Passed to ui.onOrientationChanged; onOrientationChanged replaces it with false when the
     * orientation is unknown.
     */
    private boolean rotationEnabled;
    /**
     * Package-private so that the shot callbacks and runnables in this package can reach the
     * activity and the UI.
     */
    CameraActivity activity;
    VideoUI ui;
    /**
     * This is not the recorder state. startRecording sets it and clears it 500 ms later, and
     * stopRecording clears it too; while it is set, takePicture ignores presses.
     */
    private boolean recording = false;
    /**
     * Time of the last press that passed every check; takePicture drops presses that come within
     * 500 ms of it in either direction.
     */
    private long lastRecordClickTime;
    /**
     * Handed to CameraManager.startRecording and later stored with the file by stopRecording.
     */
    private long recordStartTime;

    public VideoModule(final CameraActivity activity, ViewGroup parent) {
        this.activity = activity;
        // Cached here and refreshed only when a setting change reports straightenChanged.
        rotationEnabled = CameraPreferences.getInstance().isStraightenEnabled();
        ui = new VideoUI(activity, this, parent);

        // Of these callbacks, only onAutoFocusComplete is explicitly posted to the UI thread; the
        // others call ui directly on the thread that delivers them.
        CameraManager.getInstance().setCameraEventListener(new CameraEventListener() {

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
            public void onFocusChanged(final boolean focusing, final Rect rect) {
                ui.onFaceParameterChanged(focusing, rect);
            }

            @Override
            public void onAutoFocusComplete(final boolean success) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ui.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onPreviewFrame(byte[] data, int width, int height) {

            }
        });
    }

    /**
     * Sets the resolution icon, picks the size whose ratio the preview will use, and takes a
     * screenshot; the preview itself is changed in ResolutionShotRunnable. For example, 3840x2160
     * has height 2160 > 1088, so the first 16:9 preview size, say 1920x1080, becomes limit and
     * ratio is 1.7777778. A size of 1280x720 is used as is. If no 16:9 preview size exists, limit
     * stays the requested resolution.
     */
    private void applyResolution(Size resolution) {
        ui.setupResolutionBtnIcon(resolution);
        CameraCapabilities cameraCapabilities = CameraManager.getInstance().getCameraCapabilities();
        Size limit = resolution;
        if (resolution.getHeight() > 1088) {
            // Very high resolutions take the snapshot ratio from a 16:9 preview size
            for (Size size : cameraCapabilities.getPreviewSizes()) {
                // Float division rounds to the nearest float, so any exact 16:9 pair such as
                // 1920/1080 equals this literal, while near-16:9 sizes do not.
                if (((float) size.getWidth()) / size.getHeight() == 1.7777778F) {
                    limit = size;
                    break;
                }
            }
        }
        float ratio = (float) limit.getWidth() / limit.getHeight();
        final PhotoCameraView view = ui.getCameraView();
        // The shot carries limit, so setPreviewSize later gets the matched preview size rather
        // than a very large video size.
        view.takeShot(new ResolutionShotCallback(this, view, ratio, limit));
    }

    @Override
    public void postTask(final Runnable runnable, final boolean runInBackground) {
        final PhotoCameraView view = ui.getCameraView();
        view.takeShot(new ShotCallback(this, runnable, view, runInBackground));
    }

    @Override
    public void start() {
        CaptureShakeManager.getInstance().stopMonitor(false);
        ui.getCameraView().openCamera();
    }

    @Override
    public void release() {
        // A countdown left running would call startRecording through onCountDownFinished after
        // release, and an active recording is stopped so that its file is saved and registered.
        CameraManager.getInstance().stopCapture();
        if (!ui.isCountDownFinish()) {
            ui.cancelCountDown();
        }
        if (CameraManager.getInstance().isRecording()) {
            stopRecording();
        }
    }

    @Override
    public void showPreview() {
        final PhotoCameraView view = ui.getCameraView();
        // The view is revealed 500 ms later whatever its current alpha, which undoes the hiding
        // done by the shot handlers.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAlpha(1);
            }
        }, 500);
    }

    @Override
    public void showViews(boolean beauty) {
        ui.showViews(beauty);
    }


    @Override
    public CameraMode getMode() {
        return CameraMode.VIDEO;
    }

    @Override
    public Filter getFilter() {
        return activity.getCameraFilterFactory().getDefaultFilter();
    }

    @Override
    public void onPreviewStarted() {
        ui.getCameraView().initCamera();
    }

    @Override
    public PreviewLayout getCameraInfo() {
        FrameLayout.LayoutParams lp = ui.getPreviewLayoutParams();
        // The PreviewLayout arguments are in the order topMargin, gravity, height, width.
        return new PreviewLayout(lp.topMargin, lp.gravity, lp.height, lp.width);
    }

    @Override
    public void close() {
        // release must come before closeCamera, so that an active recording is stopped while the
        // camera is still open.
        release();
        CameraManager.getInstance().closeCamera();
        pausePreview();
    }

    @Override
    public void pausePreview() {
        CameraManager.getInstance().closeCamera();
    }

    @Override
    public void onIdle() {
        // Show the sleep screen unless a recording is running
        if (!CameraManager.getInstance().isRecording()) {
            AndroidUtil.start(activity, SleepActivity.class);
            // With zero animation ids, the switch to the sleep screen has no transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void prepare() {
    }

    @Override
    public void dismissTips() {
    }

    @Override
    public void onVolumeKey() {
        // Routed through takePicture, so the volume key gets the same debounce, storage and
        // permission checks as the shutter button.
        takePicture();
    }

    @Override
    public void onCountDownTick() {
    }

    @Override
    public void onCountDownFinished() {
        // The countdown UI is cleared before recording starts, the same way as when takePicture
        // interrupts a countdown.
        ui.cancelCountDown();
        startRecording();
    }

    /**
     * Sets the short guard and the start time, plays the start sound, starts the recorder and
     * shows the record UI. For example, a start at t=0 blocks presses until t=500, both through
     * this guard and through the debounce in takePicture.
     */
    public void startRecording() {
        recording = true;
        recordStartTime = System.currentTimeMillis();
        activity.getSoundPoolHelper().playVideoStartOrStopSound(true);
        CameraManager.getInstance().startRecording(false, recordStartTime, this);
        ui.showRecordUi();
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                recording = false;
            }
        }, 500);
    }

    /**
     * Takes a screenshot first; after the overlay is shown, the camera is switched on a background
     * thread, the controls are rebuilt on the UI thread, and the view is revealed 300 ms later.
     */
    @Override
    public void switchCamera() {
        final PhotoCameraView view = ui.getCameraView();
        Size size = CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getNextCameraId());
        // Returns without taking any shot if the view is stopped or the next camera has no stored
        // video size.
        if (view.isStop() || size == null) {
            return;
        }

        postTask(new Runnable() {
            @Override
            public void run() {
                CameraManager.getInstance().switchCamera();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ui.initControlView(CameraManager.getInstance().getCurrentCameraId());
                    }
                });
                // View.postDelayed runs the reveal on the UI thread even though this task runs in
                // the background.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1);
                    }
                }, 300);
            }
        }, true);
    }

    /**
     * Plays the stop sound, reads the UI duration, hides the record UI, and stops the recorder to
     * get the file path. The file is then registered on the single executor, while the thumbnail
     * is loaded right away on the calling thread.
     */
    public void stopRecording() {
        activity.getSoundPoolHelper().playVideoStartOrStopSound(false);
        final long duration = ui.getVideoRecorderDuration();
        ui.hideRecordUi();
        final String path = CameraManager.getInstance().stopRecording(true);
        // The media entry is written off the calling thread. The size is read here, for the camera
        // that made the recording.
        final Size size = CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getCurrentCameraId());
        ExecutorUtils.getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PhotoUtils.insertSingleImage(activity, path, 3, size.getWidth(), size.getHeight(), duration, recordStartTime, 0);
            }
        });
        // loadThumb runs right away and does not wait for the background insert.
        activity.loadThumb(path);
        recording = false;
    }

    /**
     * Acts as the record toggle. The checks run in order: debounce, free storage, audio
     * permission, and then the start guard. After that, a running countdown is cut short, a
     * running recording is stopped, and otherwise recording starts after the timer delay or at
     * once.
     */
    @Override
    public void takePicture() {
        // For example, if the last accepted press was at 10,000 ms and this one is at 10,300 ms,
        // then 300 < 500 and the press is dropped.
        if (Math.abs(lastRecordClickTime - System.currentTimeMillis()) < 500) {
            return;
        }
        // Needs more than 50,000,000 bytes free, but only to start; a running recording can always
        // be stopped.
        if (!CameraManager.getInstance().isRecording() && CameraStorage.getAvailableStorageBytes() <= 50000000L) {
            ToastHelper.showToast(activity, R.string.camera_not_enough_space_for_video);
            return;
        }
        if (!PermissionManager.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
            // Returns after requesting the permission, so the user must press again once it is
            // granted.
            PermissionManager.requestPermissions(new PermissionRequest.Builder(activity, 1,
                    Manifest.permission.RECORD_AUDIO).setDialogConfig(new PermissionDialogConfig(4, false, false)).build());
            return;
        }
        // Set only after every check passes, so rejected presses do not extend the debounce
        // window.
        lastRecordClickTime = System.currentTimeMillis();
        // Within 500 ms of a start, the press is accepted here but does nothing.
        if (!recording) {
            if (!ui.isCountDownFinish()) {
                //中断倒数
                ui.cancelCountDown();
                startRecording();
                return;
            }
            if (CameraManager.getInstance().isRecording()) {
                stopRecording();
                return;
            }
            int delay = CameraPreferences.getInstance().getTimerDelay();
            if (delay > 0) {
                ui.startCountDown(delay);
            } else {
                startRecording();
            }
        }
    }

    /**
     * Back is handled in priority order: popup, countdown, recording, then the second zoom view;
     * returning false leaves back to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (ui.dismissPopup()) {
            return true;
        }
        if (!ui.isCountDownFinish()) {
            ui.cancelCountDown();
            return true;
        } else if (CameraManager.getInstance().isRecording()) {
            stopRecording();
            return true;
        } else if (ui.hideSecondZoomView()) {
            return true;
        }
        return false;
    }

    @Override
    public void rotateViews(int id, boolean checked) {
        ui.uiRotate(id, checked);
    }

    /**
     * The flags are independent, so one call can apply several changes in the order shown.
     */
    @Override
    public void onSettingChanged(SettingChangedValues values) {
        // Only the UI ratio is updated here, with no screenshot or preview restart; for example,
        // 1280x720 gives 1.7777778.
        if (values.videoSizeChanged) {
            Size size = CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getCurrentCameraId());
            ui.setupResolutionBtnIcon(size);
            ui.setupResolution(((float) size.getWidth()) / size.getHeight());
        }
        if (values.gridLineChanged) {
            ui.updateGridLine();
        }
        if (values.faceDetectionChanged) {
            ui.onFaceDetect(null);
        }
        if (values.straightenChanged) {
            //当位置改变
            rotationEnabled = CameraPreferences.getInstance().isStraightenEnabled();
            // Uses the activity's last known orientation, so the UI updates without waiting for
            // the next sensor event.
            ui.onOrientationChanged(activity.getLastOrientation(), rotationEnabled, false);
        }
        if (values.popupResolutionChanged) {
            Size size = CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getCurrentCameraId());
            // Unlike videoSizeChanged, this path goes through applyResolution and restarts the
            // preview at the new size.
            applyResolution(size);
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // This local hides the field: it reads the real recorder state, not the short start guard.
        boolean recording = CameraManager.getInstance().isRecording();
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (recording) {
                stopRecording();
            }
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            if (recording) {
                stopRecording();
            }
            // The toast is shown even if the recorder had already stopped; info codes other than
            // these two are ignored.
            ToastUtils.showToast(activity, R.string.video_reach_size_limit);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            ui.onOrientationChanged(orientation, rotationEnabled, false);
        } else {
            // An unknown orientation forces rotation off, whatever the straighten setting.
            ui.onOrientationChanged(orientation, false, false);
        }
    }

    @Override
    public void onCameraOpened(final String message) {
        // The stored torch state for this camera string is applied only when the torch button is
        // shown, and on the thread that delivers this callback; the exposure setup is posted to
        // the UI thread.
        if (ui.isTorchBtnShown()) {
            CameraPreferences pref = CameraPreferences.getInstance();
            String none = pref.getTorchState(message);
            CameraManager.getInstance().setFlashMode(none, true);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ui.setUpExposure();
            }
        });
    }

    @Override
    public void onLevelChanged(float x, float y) {
        // Forwards the level readings to the UI's level indicator unchanged.
        ui.updateLevelSpirit(x, y);
    }

}
