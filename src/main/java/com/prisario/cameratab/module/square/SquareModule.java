/*
 * Runs the square camera mode by tying the shared CameraManager, a SquareUI, a CollageCapture and
 * a BurstShooter together. A shutter press flows from takePicture through an optional countdown
 * into startCapture. That either starts a burst or calls capture, which goes to
 * CollageCapture.takeShot or to CameraManager.capture after an optional front flash. The resulting
 * frame comes back through the event listener's onPreviewFrame and is saved with the current
 * view's centre, blur, vignette, watermark and auto-level data. postTask first grabs a screenshot
 * of the live view, hands it to the activity as a blur bitmap and hides the view, then runs its
 * task. The shakeListening flag, guarded by the module's monitor, lets release cancel a listener
 * registration that prepare queued on a background pool.
 */
package com.prisario.cameratab.module.square;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SleepActivity;
import com.prisario.cameratab.control.BurstShooter;
import com.prisario.cameratab.control.CaptureShakeManager;
import com.prisario.cameratab.control.CollageCapture;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.CameraStorage;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.ToastHelper;
import com.prisario.cameratab.views.base.MagicBaseView;
import com.lb.library.AndroidUtil;

import app.camera.CameraEventListener;
import app.camera.CameraManager;
import app.camera.CameraStateCallback;

import java.nio.IntBuffer;

import preview.PreviewLayout;
import filter.Filter;

import photo.video.filter.hd.camera.R;

/**
 * Acts as the camera module for the activity, as the overlay's countdown listener and as the
 * camera state callback, so the countdown, camera open and preview start events all land here.
 */
public class SquareModule implements CameraModule, CameraOverlayView.CountDownListener, CameraStateCallback {

    /**
     * Read from preferences at construction and reread in onSettingChanged. It is passed to
     * SquareUI whenever the orientation is known.
     */
    private boolean autoLevelEnabled;
    private boolean straightenEnabled;
    SquareUI squareUi;
    private final CollageCapture shotController;
    CameraActivity activity;
    /**
     * Wall-clock time in ms of the last accepted capture. startCapture uses it to drop presses
     * that arrive too quickly.
     */
    private long lastShotTime;
    public BurstShooter shutterControl;
    /**
     * Reset to 0 by takePicture at each new shutter press that gets past the storage and burst
     * checks.
     */
    public int burstIndex;
    /**
     * Written under the module's monitor and read under it by the task prepare queues, so release
     * can stop a registration that has not run yet.
     */
    private volatile boolean shakeListening;

    /**
     * Receives the frame from PhotoCameraView.takeShot and moves the work onto the UI thread
     * before touching views.
     */
    class FrameCaptureHandler implements PhotoCameraView.TakeShotListener {
        final SquareModule module;
        final Runnable callback;
        final boolean runOnPool;
        final PhotoCameraView view;

        FrameCaptureHandler(SquareModule squareModule, Runnable runnable, PhotoCameraView view, boolean z) {
            this.module = squareModule;
            this.callback = runnable;
            this.view = view;
            this.runOnPool = z;
        }

        @Override
        public void onScreenshot(IntBuffer buffer, int width, int height) {
            this.module.activity.runOnUiThread(new BlurBitmapTask(this, width, height, buffer));
        }

        class BlurBitmapTask implements Runnable {
            final SquareModule.FrameCaptureHandler handler;
            final int width;
            final IntBuffer buffer;
            final int height;

            BlurBitmapTask(FrameCaptureHandler handler, int width, int height, IntBuffer buffer) {
                this.handler = handler;
                this.width = width;
                this.height = height;
                this.buffer = buffer;
            }

            @Override
            public void run() {
                // The frame is used only when a task is waiting or the activity is no longer
                // resumed. With no task while resumed, the buffer is dropped and the live view
                // keeps its alpha.
                if (this.handler.callback != null || !this.handler.module.activity.isResume()) {
                    // ARGB_8888 uses 4 bytes per pixel, so a 1080x1080 frame needs a buffer of at
                    // least 4,665,600 bytes. A smaller buffer makes copyPixelsFromBuffer throw,
                    // which the catch below absorbs.
                    Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                    try {
                        bitmap.copyPixelsFromBuffer(this.buffer);
                        this.handler.module.activity.setBlurBitmap(bitmap, this.handler.module.squareUi.getPreviewLayoutParams(), true);
                        // The live view is hidden behind the blurred image here. switchCamera and
                        // showPreview set its alpha back to 1 after a delay of 300 ms or 500 ms.
                        this.handler.view.setAlpha(0F);
                    } catch (RuntimeException e) {
                        // the frame could not be copied; keep going without the blurred background
                    }
                    // The task runs whether or not the copy succeeded, so a failed screenshot
                    // still lets a camera switch go ahead.
                    if (this.handler.callback != null) {
                        // When runOnPool is true the task runs on the cached pool, off the UI
                        // thread. Otherwise it runs right here on the UI thread.
                        if (this.handler.runOnPool) {
                            ExecutorUtils.runOnCachedPool(this.handler.callback);
                        } else {
                            this.handler.callback.run();
                        }
                    }
                }
            }
        }
    }

    /**
     * SquareUI must exist before CollageCapture, because CollageCapture takes its camera view and
     * overlay. The camera listener is set on the CameraManager singleton, so it is shared by
     * whatever uses that manager.
     */
    public SquareModule(final CameraActivity cameraActivity, ViewGroup viewGroup) {

        this.activity = cameraActivity;
        this.straightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
        this.autoLevelEnabled = CameraPreferences.getInstance().isAutoLevel();
        this.squareUi = new SquareUI(cameraActivity, this, viewGroup);
        this.shotController = new CollageCapture(cameraActivity, this.squareUi.getCameraView(), this.squareUi.mOverlayView);
        // Only onAutoFocusComplete and the front-flash reset in onPreviewFrame hop to the UI
        // thread. The other callbacks call SquareUI or the activity on whatever thread the manager
        // uses.
        CameraManager.getInstance().setCameraEventListener(new CameraEventListener() {
            @Override
            public void onFocusChanged(boolean succeed, Rect rect) {
                squareUi.onFaceParameterChanged(succeed, rect);
            }

            @Override
            public void onAutoFocusComplete(boolean succeed) {
                cameraActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        squareUi.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onFacesDetected(Face[] faces) {
                squareUi.onFaceDetect(faces);
            }

            @Override
            public void onCaptureStarted() {
                cameraActivity.onCaptureStarted(squareUi.getPreviewLayout());
            }

            // The front flash is turned off on the UI thread while saving proceeds on the calling
            // thread. The save reads the view's parameters at the moment the frame arrives, not at
            // the moment the shutter was pressed.
            @Override
            public void onPreviewFrame(final byte[] data, final int width, final int height) {
                cameraActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        squareUi.frontFlash(false, cameraActivity.isDim());
                    }
                });
                MagicBaseView cameraView = squareUi.getCameraView();
                cameraActivity.savePicture(data, width, height, false,
                        cameraView.getCenterX(), cameraView.getCenterY(), cameraView.getBlurRadius(), cameraView.getVignetteProgress(), -1,
                        squareUi.getWaterMarkLayout().getBitmap(), squareUi.mOverlayView.getAutoLevelClipData(false));
            }
        });
        // While a burst runs, SquareUI's views are hidden; they are shown again when it ends.
        this.shutterControl = new BurstShooter(cameraActivity, this.squareUi);
        this.shutterControl.setListener(new BurstShooter.BurstListener() {
            @Override
            public void onBurstEnd() {
                SquareModule.this.squareUi.showViews();
            }

            @Override
            public void onBurstBegin() {
                SquareModule.this.squareUi.hiddenViews();
            }
        });
    }

    @Override
    public void pausePreview() {
        this.squareUi.onPause();
        CameraManager.getInstance().closeCamera();
    }

    @Override
    public Filter getFilter() {
        return this.squareUi.getCurrentFilter();
    }

    @Override
    public PreviewLayout getCameraInfo() {
        FrameLayout.LayoutParams params = this.squareUi.getPreviewLayoutParams();
        return new PreviewLayout(params.topMargin, params.gravity, params.height, params.width);
    }

    /**
     * Restores the floating shutter's opacity and then releases burst, voice and countdown state.
     * The camera is then closed. pausePreview runs after that and calls closeCamera a second time.
     */
    @Override
    public void close() {
        this.activity.getFloatingShutterBtn().setAlpha(1F);
        release();
        CameraManager.getInstance().closeCamera();
        pausePreview();
    }

    @Override
    public void onVolumeKey() {
        takePicture();
    }

    /**
     * The sleep screen opens only when no burst is running. overridePendingTransition(0, 0)
     * switches it without an animation.
     */
    @Override
    public void onIdle() {
        if (!this.shutterControl.isBusy()) {
            AndroidUtil.start(this.activity, SleepActivity.class);
            this.activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * With voice control, both shutter buttons switch to the voice mode and animate. The shake
     * listener is registered later on the network pool. With voice control off, both buttons
     * return to plain photo mode.
     */
    @Override
    public void prepare() {
        if (CameraPreferences.getInstance().canControlByVoice(activity)) {
            activity.getShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            activity.getShutterBtn().startVoiceAnimator();
            activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            activity.getFloatingShutterBtn().startVoiceAnimator();
            shakeListening = true;
            ExecutorUtils.runOnNetworkPool(new Runnable() {
                @Override
                public void run() {
                    synchronized (SquareModule.this) {
                        // If release ran before this task, the flag is false and no listener is
                        // registered. If release runs after it, release clears the listener, as
                        // long as voice control is still on.
                        if (!shakeListening) {
                            return;
                        }
                        CaptureShakeManager.getInstance().setListener(new CaptureShakeManager.ShakeListener() {
                            @Override
                            public void onShake() {
                                // Shakes are ignored while the camera manager reports recording.
                                if (!CameraManager.getInstance().isRecording()) {
                                    SquareModule.this.takePicture();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            activity.getShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
            activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
        }
    }

    /**
     * The countdown is cleared before capture, so isCountDownFinish reports true for the next
     * press.
     */
    @Override
    public void onCountDownFinished() {
        this.squareUi.cancelCountDown();
        startCapture();
    }

    /**
     * Nothing happens while the view is stopped or no photo size is stored for the current camera.
     * The switch goes through postTask with runOnPool true. The old frame is therefore shown
     * blurred, the switch runs off the UI thread, and the controls are rebuilt for the new camera
     * id on the UI thread. The live view's alpha comes back 300 ms later.
     */
    @Override
    public void switchCamera() {
        final PhotoCameraView cameraView = this.squareUi.getCameraView();
        Size size = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCurrentCameraId(), false);
        if (!cameraView.isStop() && size != null) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    CameraManager.getInstance().switchCamera();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            squareUi.initControlView(CameraManager.getInstance().getCurrentCameraId());
                        }
                    });
                    cameraView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cameraView.setAlpha(1F);
                        }
                    }, 300L);
                }
            }, true);
        }
    }

    @Override
    public void onPreviewStarted() {
        this.squareUi.getCameraView().initCamera();
    }

    /**
     * The runnable waits for the screenshot, so it always runs after the blur bitmap has been set
     * and the view hidden. If takeShot never answers, it never runs.
     */
    @Override
    public void postTask(Runnable runnable, boolean runOnPool) {
        PhotoCameraView cameraView = this.squareUi.getCameraView();
        cameraView.takeShot(new FrameCaptureHandler(this, runnable, cameraView, runOnPool));
    }

    @Override
    public void dismissTips() {
        this.squareUi.dismissTips();
    }

    /**
     * The 500 ms delay leaves the blurred image over the view while the preview settles.
     */
    @Override
    public void showPreview() {
        final PhotoCameraView cameraView = this.squareUi.getCameraView();
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.setAlpha(1F);
            }
        }, 500);
    }

    @Override
    public void showViews(boolean isRecording) {
        this.squareUi.showViews(isRecording);
    }

    @Override
    public void start() {
        this.squareUi.getCameraView().openCamera();
    }

    /**
     * Preview and burst stop first, so no new frames or burst shots start while listeners are torn
     * down.
     */
    @Override
    public void release() {
        CameraManager.getInstance().stopPreview();
        this.shutterControl.stopBurst();
        synchronized (this) {
            this.shakeListening = false;
        }
        // Voice listeners and animators are cleared only while the voice setting is on, matching
        // the setup in prepare.
        if (CameraPreferences.getInstance().canControlByVoice(this.activity)) {
            CaptureShakeManager.getInstance().clearListener();
            this.activity.getShutterBtn().stopVoiceAnimator();
            this.activity.getFloatingShutterBtn().stopVoiceAnimator();
        }
        // A running countdown is cancelled so that it cannot fire onCountDownFinished and capture
        // after release.
        if (!this.squareUi.isCountDownFinish()) {
            this.squareUi.cancelCountDown();
        }
    }

    /**
     * The press is offered to one handler at a time, in this order: burst, watermark control,
     * filter, popup, countdown, second zoom view, filter popup. The first handler that reports
     * true consumes it. Only when none does, a module counted as "more" goes back to photo;
     * otherwise false lets the activity handle back.
     */
    @Override
    public boolean onBackPressed() {
        if (this.shutterControl.isBusy()) {
            this.shutterControl.stopBurst();
            return true;
        } else if (this.squareUi.getWatermarkControl().hidden()) {
            return true;
        } else {
            if (this.squareUi.onCloseFilter()) {
                return true;
            }
            if (this.squareUi.dismissPopup()) {
                return true;
            }
            if (!this.squareUi.isCountDownFinish()) {
                this.squareUi.cancelCountDown();
                return true;
            } else if (this.squareUi.hideSecondZoomView()) {
                return true;
            } else {
                if (this.squareUi.closeFilterPopup()) {
                    return true;
                }
                if (!this.activity.isMoreModule(getMode())) {
                    return false;
                }
                this.activity.closeModuleBackToPhoto();
                return true;
            }
        }
    }

    /**
     * -1 is the platform's unknown orientation. In that case straighten and auto-level are passed
     * as off, whatever the settings say.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == -1) {
            this.squareUi.onOrientationChanged(orientation, false, false);
        } else {
            this.squareUi.onOrientationChanged(orientation, this.straightenEnabled, this.autoLevelEnabled);
        }
    }

    /**
     * Outside the first picture mode, the flash is forced off. In that first mode, the saved flash
     * state for this camera id is applied, but only if the camera supports flash. Exposure setup
     * touches views, so it runs on the UI thread.
     */
    @Override
    public void onCameraOpened(String cameraId) {
        if (this.activity.getPictureMode() != CameraActivity.pictureModes[0]) {
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else if (CameraManager.getInstance().getCameraCapabilities().isFlashSupported()) {
            CameraManager.getInstance().setFlashMode(CameraPreferences.getInstance().getFlashState(cameraId), false);
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                squareUi.setUpExposure();
            }
        });
    }

    @Override
    public CameraMode getMode() {
        return CameraMode.SQUARE;
    }

    @Override
    public void onLevelChanged(float x, float y) {
        this.squareUi.updateLevelSpirit(x, y);

    }

    @Override
    public void takePicture() {
        // 20000000 bytes is about 19 MiB. This check applies only when time burst is on;
        // startBurst checks unconditionally.
        if (CameraPreferences.getInstance().isTimeBurstEnabled() && CameraStorage.getAvailableStorageBytes() <= 20000000) {
            ToastHelper.showToast(this.activity, R.string.camera_not_enough_space_for_burst);
        } else if (this.shutterControl.isBusy()) {
            this.shutterControl.stopBurst();
        } else {
            this.burstIndex = 0;
            int delay = CameraPreferences.getInstance().getTimerDelay();
            // With a timer set, the first press starts the countdown. A second press during the
            // countdown cancels it and shoots at once; for example, with delay 3, pressing twice
            // captures immediately on the second press.
            if (delay > 0) {
                if (this.squareUi.isCountDownFinish()) {
                    this.squareUi.startCountDown(delay);
                } else {
                    this.squareUi.cancelCountDown();
                    startCapture();
                }
            } else {
                startCapture();
            }
        }
    }

    /**
     * The debounce window depends on the picture mode: 300 ms outside the first mode, 500 ms in
     * it. In the first mode, presses at t=1000 and t=1400 differ by 400 < 500, so the second is
     * dropped. Because lastShotTime is not updated for a dropped press, the next press is accepted
     * from t=1500. Math.abs also rejects presses when the clock has moved back by less than the
     * window.
     */
    public void startCapture() {
        boolean isVideoMode;
        if (this.activity.getPictureMode() != CameraActivity.pictureModes[0]) {
            isVideoMode = true;
        } else {
            isVideoMode = false;
        }
        int i;
        if (isVideoMode) {
            i = 300;
        } else {
            i = 500;
        }
        // ignore presses that come too soon after the previous one
        if (Math.abs(this.lastShotTime - System.currentTimeMillis()) < ((long) i)) {
            return;
        }
        this.lastShotTime = System.currentTimeMillis();
        if (CameraPreferences.getInstance().isTimeBurstEnabled()) {
            // An interval of 0 starts a continuous burst with no view. Any other interval starts a
            // timed burst.
            if (CameraPreferences.getInstance().getTimeBurstInterval() == 0) {
                this.shutterControl.startBurst(null, true);
            } else {
                this.shutterControl.startTimedBurst();
            }
        } else {
            capture(isVideoMode);
        }
    }

    /**
     * When frontFlash reports it lit the screen, capture waits 150 ms on the root view's handler
     * so the flash is visible in the frame. Otherwise it captures at once.
     */
    private void captureWithFlash() {
        if (this.squareUi.frontFlash(true, this.activity.isDim())) {
            this.squareUi.getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraManager.getInstance().capture();
                }
            }, 150);
        } else {
            CameraManager.getInstance().capture();
        }
    }

    /**
     * Outside the first picture mode the shot goes to CollageCapture. In the first mode it goes to
     * the camera, with the front-flash handling.
     */
    public void capture(boolean isVideoMode) {
        if (isVideoMode) {
            this.shotController.takeShot();
        } else {
            captureWithFlash();
        }
    }

    /**
     * Each flag is checked on its own, so one change object can trigger several updates, in the
     * order written.
     */
    @Override
    public void onSettingChanged(SettingChangedValues settingChangedValues) {
        if (settingChangedValues.photoSizeChanged) {
            Size size = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCurrentCameraId(), false);
            // The aspect ratio is width over height; for example, a 4000x3000 photo size gives
            // about 1.333.
            this.squareUi.setupResolution(((float) size.getWidth()) / ((float) size.getHeight()));
        }
        if (settingChangedValues.gridLineChanged) {
            this.squareUi.updateGridLine();
        }
        if (settingChangedValues.faceDetectionChanged) {
            this.squareUi.onFaceDetect(null);
        }
        if (settingChangedValues.hdrReductionChanged) {
            this.squareUi.updateFilter();
        }
        if (settingChangedValues.straightenChanged) {
            this.straightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
            // The orientation is reapplied with the activity's last known value, so the change
            // shows without waiting for the next orientation event.
            this.squareUi.onOrientationChanged(this.activity.getLastOrientation(), this.straightenEnabled, this.autoLevelEnabled);
        }
        if (settingChangedValues.autoLevelChanged) {
            this.autoLevelEnabled = CameraPreferences.getInstance().isAutoLevel();
            this.squareUi.onOrientationChanged(this.activity.getLastOrientation(), this.straightenEnabled, this.autoLevelEnabled);
        }
        if (settingChangedValues.pictureModeChanged) {
            // A picture mode change drops any collage in progress and selects collage 0.
            this.shotController.reset();
            this.squareUi.setWhichCollage(0);
        }
        if (settingChangedValues.collagePanelToggled) {
            this.squareUi.mOverlayView.invalidate();
        }
        if (settingChangedValues.floatingShutterChanged) {
            this.squareUi.onFloatingShutterButtonChanged();
        }
        if (settingChangedValues.timedBurstChanged) {
            this.squareUi.updateBurstView();
        }
        if (settingChangedValues.vignetteChanged) {
            this.squareUi.updateVignette();
        }
        if (settingChangedValues.blurChanged) {
            this.squareUi.updateBlur();
        }
        // The filter popup is closed before the watermark control opens, so the two are not shown
        // together.
        if (settingChangedValues.watermarkPanelToggled) {
            this.squareUi.closeFilterPopup();
            this.squareUi.getWatermarkControl().pop();
        }
    }

    /**
     * Each countdown tick tells the shake manager that a capture is under way.
     */
    @Override
    public void onCountDownTick() {
        CaptureShakeManager.getInstance().markCapture();
    }

    @Override
    public void rotateViews(int index, boolean itemChecked) {
        this.squareUi.uiRotate(index, itemChecked);
    }

    public BurstShooter getShutterControl() {
        return this.shutterControl;
    }

    /**
     * Unlike takePicture, this storage check applies whether or not time burst is enabled. The
     * same 20000000-byte limit applies, and the burst gets the given view with false, where
     * startCapture passes null with true.
     */
    public void startBurst(View view) {
        if (CameraStorage.getAvailableStorageBytes() <= 20000000) {
            ToastHelper.showToast(this.activity, R.string.camera_not_enough_space_for_burst);
        } else {
            this.shutterControl.startBurst(view, false);
        }
    }
}
