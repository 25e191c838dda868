/*
 * Runs still-photo capture for the camera screen. It routes camera events from the CameraManager
 * singleton to a PhotoUI and the activity. Shutter triggers (button, volume key, shake, end of a
 * countdown) go through takePicture. takePicture stops a running burst, starts a countdown, or
 * calls takePhoto. takePhoto limits how often shots can be taken, then starts a time burst, takes
 * a collage shot, or does a single capture with an optional screen flash. A captured frame arrives
 * in onPreviewFrame and goes to the activity to be saved. Camera switches and resolution changes
 * first cover the hidden preview with a blurred screenshot, then restore it. The shakeListening
 * flag, read and written under the module's monitor, lets release stop prepare's queued background
 * task from adding a shake listener.
 */
package com.prisario.cameratab.module.photo;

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
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.CameraStorage;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.ToastHelper;
import com.prisario.cameratab.views.base.MagicBaseView;
import com.lb.library.AndroidUtil;

import app.camera.CameraCapabilities;
import app.camera.CameraEventListener;
import app.camera.CameraManager;
import app.camera.CameraStateCallback;
import app.camera.CameraUtils;

import preview.PreviewLayout;
import filter.Filter;

import java.nio.IntBuffer;

import photo.video.filter.hd.camera.R;

/**
 * Photo mode of the camera screen; it also receives the overlay's countdown callbacks and
 * camera-state callbacks such as onCameraOpened and onPreviewStarted.
 */
public class PhotoModule
        implements CameraModule, CameraOverlayView.CountDownListener, CameraStateCallback {
    CameraActivity activity;
    PhotoUI photoUi;
    public BurstShooter burstControl;
    private final CollageCapture controls;
    /**
     * Set by prepare and cleared by release under synchronized(this). The background task in
     * prepare checks it under the same lock, so a release that runs first stops the listener from
     * being added.
     */
    private volatile boolean shakeListening;
    /**
     * Cached copies of the straighten and auto-level preferences, refreshed in onSettingChanged
     * and passed on each orientation change.
     */
    private boolean straightenEnabled;
    private boolean levelEnabled;
    /**
     * Reset to zero by takePicture before every trigger that does not stop a burst.
     */
    public int burstCount;
    /**
     * Time in milliseconds of the last shot takePhoto accepted, used to debounce rapid triggers.
     */
    private long lastShotTime;

    public PhotoModule(CameraActivity activity, ViewGroup rootViewGroup) {
        this.activity = activity;
        this.straightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
        this.levelEnabled = CameraPreferences.getInstance().isAutoLevel();
        this.photoUi = new PhotoUI(activity, this, rootViewGroup);
        this.controls = new CollageCapture(activity, this.photoUi.getCameraView(), this.photoUi.mOverlayView);
        // The capture pipeline reports focus, faces, capture start and captured frames through
        // this listener; UI-only work is posted with runOnUiThread.
        CameraManager.getInstance().setCameraEventListener(new CameraEventListener() {
            @Override
            public void onFocusChanged(boolean canTakePictureWhenFocused, Rect focusRect) {
                PhotoModule.this.photoUi.onFaceParameterChanged(canTakePictureWhenFocused, focusRect);
            }

            @Override
            public void onAutoFocusComplete(boolean focused) {
                PhotoModule.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoUi.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onFacesDetected(Face[] faces) {
                photoUi.onFaceDetect(faces);
            }

            @Override
            public void onCaptureStarted() {
                PhotoModule.this.activity.onCaptureStarted(PhotoModule.this.photoUi.getPreviewLayout());
            }

            @Override
            public void onPreviewFrame(byte[] buffer, int width, int height) {
                PhotoModule.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoUi.frontFlash(false, activity.isDim());
                    }
                });
                MagicBaseView cameraView = PhotoModule.this.photoUi.getCameraView();
                activity.savePicture(
                        buffer,
                        width,
                        height,
                        false,
                        cameraView.getCenterX(),
                        cameraView.getCenterY(),
                        cameraView.getBlurRadius(),
                        cameraView.getVignetteProgress(),
                        -1,
                        photoUi.getWaterMarkLayout().getBitmap(),
                        photoUi.mOverlayView.getAutoLevelClipData(false));
            }
        });
        // Hides the photo controls while a burst runs and shows them again when it ends.
        this.burstControl = new BurstShooter(activity, this.photoUi);
        this.burstControl.setListener(new BurstShooter.BurstListener() {
            @Override
            public void onBurstEnd() {
                PhotoModule.this.photoUi.showViews();
            }

            @Override
            public void onBurstBegin() {
                PhotoModule.this.photoUi.hiddenViews();
            }
        });
    }

    /**
     * Non-collage single capture, reached only through capture(false).
     */
    private void captureWithFlash() {
        // frontFlash returns true when a screen flash was turned on; the capture then waits 150 ms
        // after it. It is turned off again in onPreviewFrame.
        if (photoUi.frontFlash(true, activity.isDim())) {
            photoUi.getRootView()
                    .postDelayed(new Runnable() {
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
     * Needs more than 20,000,000 free bytes; with exactly 20,000,000 free, the toast is shown and
     * no burst starts.
     */
    public void startBurst(View target) {
        if (CameraStorage.getAvailableStorageBytes() <= 20000000) {
            ToastHelper.showToast(activity, R.string.camera_not_enough_space_for_burst);
        } else {
            this.burstControl.startBurst(target, false);
        }
    }

    /**
     * Mode index 0 of pictureModes is the normal mode; any other mode counts as collage. Example:
     * last accepted shot at t=1000 and a call at t=1400 gives a gap of 400, so a normal shot is
     * ignored (400 < 500) but a collage shot goes ahead (400 >= 300). Math.abs keeps the gap
     * positive if the clock moves backwards.
     */
    public void takePhoto() {
        boolean isCollage = activity.getPictureMode() != CameraActivity.pictureModes[0];
        if (Math.abs(lastShotTime - System.currentTimeMillis()) >= (long) (isCollage ? 300 : 500)) {
            // Stamped before dispatch, so starting a time burst also counts toward the debounce.
            lastShotTime = System.currentTimeMillis();
            if (CameraPreferences.getInstance().isTimeBurstEnabled()) {
                // An interval of 0 starts a continuous burst with no target view; any other
                // interval starts the timed burst.
                if (CameraPreferences.getInstance().getTimeBurstInterval() == 0) {
                    this.burstControl.startBurst(null, true);
                } else {
                    this.burstControl.startTimedBurst();
                }
            } else {
                capture(isCollage);
            }
        }
    }

    /**
     * Collage shots go to CollageCapture, which tracks progress across shots; reset clears that
     * progress when the picture mode changes.
     */
    public void capture(boolean isCollage) {
        if (isCollage) {
            this.controls.takeShot();
        } else {
            captureWithFlash();
        }
    }

    @Override
    public void pausePreview() {
        this.photoUi.onPause();
        CameraManager.getInstance().closeCamera();
    }

    @Override
    public Filter getFilter() {
        return this.photoUi.getCurrentFilter();
    }

    /**
     * Copies the preview's layout into a PreviewLayout in the order topMargin, gravity, height,
     * width.
     */
    @Override
    public PreviewLayout getCameraInfo() {
        FrameLayout.LayoutParams lp = this.photoUi.getPreviewLayoutParams();
        return new PreviewLayout(lp.topMargin, lp.gravity, lp.height, lp.width);
    }

    /**
     * Restores the floating shutter to full opacity. release stops capture, bursts, shake control
     * and any countdown before the camera is closed and the UI paused.
     */
    @Override
    public void close() {
        this.activity.getFloatingShutterBtn().setAlpha(1.0f);
        release();
        CameraManager.getInstance().closeCamera();
        pausePreview();
    }

    /**
     * The volume key uses the same path as the shutter button, including burst stop and countdown
     * handling.
     */
    @Override
    public void onVolumeKey() {
        takePicture();
    }

    /**
     * Opens the sleep screen with no transition animation, except while a burst is running.
     */
    @Override
    public void onIdle() {
        if (!this.burstControl.isBusy()) {
            AndroidUtil.start(this.activity, SleepActivity.class);
            this.activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void prepare() {
        // With voice control on, both shutter buttons switch to voice mode and animate. The shake
        // listener is added on the network pool; a shake that arrives while a capture is in
        // progress is ignored.
        if (CameraPreferences.getInstance().canControlByVoice(this.activity)) {
            this.activity.getShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            this.activity.getShutterBtn().startVoiceAnimator();
            this.activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            this.activity.getFloatingShutterBtn().startVoiceAnimator();
            shakeListening = true;
            ExecutorUtils.runOnNetworkPool(new Runnable() {
                @Override
                public void run() {
                    synchronized (PhotoModule.this) {
                        if (!shakeListening) {
                            return;
                        }
                        CaptureShakeManager.getInstance().setListener(new CaptureShakeManager.ShakeListener() {
                            @Override
                            public void onShake() {
                                if (!CameraManager.getInstance().isCapturing()) {
                                    PhotoModule.this.takePicture();
                                }
                            }
                        });
                    }
                }
            });
            return;
        }
        // Without voice control, both buttons use plain photo mode and no shake listener is added.
        this.activity.getShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
        this.activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
    }

    @Override
    public void onCountDownFinished() {
        // Clears the countdown state before shooting, so a later trigger sees no countdown
        // running.
        this.photoUi.cancelCountDown();
        takePhoto();
    }

    /**
     * Runs only when the camera view is not stopped and a photo size is stored for the current
     * camera. postTask with background=true first covers the preview with a blurred screenshot,
     * then switches cameras on the cached pool.
     */
    @Override
    public void switchCamera() {
        final PhotoCameraView cameraView = this.photoUi.getCameraView();
        Size size = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCurrentCameraId(), false);
        if (!cameraView.isStop() && size != null) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    CameraManager.getInstance().switchCamera();
                    PhotoModule.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rebuilds the controls on the UI thread for the new camera id after
                            // the switch.
                            photoUi.initControlView(CameraManager.getInstance().getCurrentCameraId());
                        }
                    });
                    // Shows the preview again 300 ms later; BlurRunnable set its alpha to 0.
                    cameraView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cameraView.setAlpha(1.0f);
                        }
                    }, 300);
                }
            }, true);
        }
    }

    @Override
    public void onPreviewStarted() {
        this.photoUi.getCameraView().initCamera();
    }

    /**
     * Takes a preview screenshot first; after runs only once the screenshot has been turned into
     * the blurred cover in BlurRunnable.
     */
    @Override
    public void postTask(Runnable after, boolean background) {
        PhotoCameraView cameraView = this.photoUi.getCameraView();
        cameraView.takeShot(new ShotCallback(this, after, cameraView, background));
    }

    @Override
    public void dismissTips() {
        this.photoUi.dismissTips();
    }

    /**
     * Undoes the zero alpha set when the preview was covered, after a 500 ms delay.
     */
    @Override
    public void showPreview() {
        final PhotoCameraView cameraView = this.photoUi.getCameraView();
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.setAlpha(1.0f);
            }
        }, 500);
    }

    @Override
    public void onCountDownTick() {
        CaptureShakeManager.getInstance().markCapture();
    }

    @Override
    public void showViews(boolean recording) {
        this.photoUi.showViews(recording);
    }

    @Override
    public void start() {
        this.photoUi.getCameraView().openCamera();
    }

    @Override
    public void release() {
        // Stops work in progress first, then clears shakeListening under the lock that prepare's
        // task also takes.
        CameraManager.getInstance().stopCapture();
        this.burstControl.stopBurst();
        synchronized (this) {
            this.shakeListening = false;
        }
        // Undoes the shake listener and voice animators set up in prepare.
        if (CameraPreferences.getInstance().canControlByVoice(this.activity)) {
            CaptureShakeManager.getInstance().clearListener();
            this.activity.getShutterBtn().stopVoiceAnimator();
            this.activity.getFloatingShutterBtn().stopVoiceAnimator();
        }
        // Cancels the countdown only if one is still running.
        if (!this.photoUi.isCountDownFinish()) {
            this.photoUi.cancelCountDown();
        }
    }

    /**
     * Handles back presses in priority order: stop a burst, then the watermark panel, filter,
     * popup, second zoom view and filter popup. While a countdown runs, back cancels it. Returning
     * true consumes the press; false lets the activity handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (this.burstControl.isBusy()) {
            this.burstControl.stopBurst();
            return true;
        } else if (photoUi.getWatermarkControl().hidden()) {
            return true;
        } else {
            if (photoUi.onCloseFilter()) {
                return true;
            }
            if (photoUi.dismissPopup()) {
                return true;
            }
            if (this.photoUi.isCountDownFinish()) {
                if (photoUi.hideSecondZoomView()) {
                    return true;
                }
                return this.photoUi.closeFilterPopup();
            }
            this.photoUi.cancelCountDown();
            return true;
        }
    }

    @Override
    public void onOrientationChanged(final int orientation) {
        // An orientation of -1 turns off straighten and level whatever the settings say.
        if (orientation == -1) {
            photoUi.onOrientationChanged(orientation, false, false);
        } else {
            photoUi.onOrientationChanged(orientation, straightenEnabled, levelEnabled);
        }
    }

    @Override
    public void onCameraOpened(String focusMode) {
        // Collage modes force the flash off. Normal mode restores the saved flash state for this
        // focus mode, but only if the camera supports flash.
        if (activity.getPictureMode() != CameraActivity.pictureModes[0]) {
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else if (CameraManager.getInstance().getCameraCapabilities().isFlashSupported()) {
            CameraManager.getInstance().setFlashMode(CameraPreferences.getInstance().getFlashState(focusMode), false);
        }
        // Exposure controls are set up on the UI thread once the camera is open.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                photoUi.setUpExposure();
            }
        });
    }

    @Override
    public CameraMode getMode() {
        return CameraMode.PHOTO;
    }

    @Override
    public void onLevelChanged(float x, float y) {
        this.photoUi.updateLevelSpirit(x, y);
    }

    @Override
    public void takePicture() {
        // Applies the same 20,000,000-byte free-space check as startBurst, but only when time
        // burst is enabled.
        if (CameraPreferences.getInstance().isTimeBurstEnabled()&&CameraStorage.getAvailableStorageBytes() <= 20000000) {
            ToastHelper.showToast(activity,R.string.camera_not_enough_space_for_burst);
            return;
        }
        if ( this.burstControl.isBusy() ) {
            //联拍时 不拍摄 结束联拍
            this.burstControl.stopBurst();
        } else {
            this.burstCount = 0;
            // With a timer set, the first press starts a countdown and onCountDownFinished later
            // calls takePhoto. A press while the countdown runs cancels it and shoots at once.
            int timerDelay = CameraPreferences.getInstance().getTimerDelay();
            if (timerDelay > 0) {
                if (!this.photoUi.isCountDownFinish()) {
                    photoUi.cancelCountDown();
                    takePhoto();
                } else {
                    this.photoUi.startCountDown(timerDelay);
                }
            } else {
                takePhoto();
            }
        }
    }

    /**
     * Each flag is checked on its own, so one call can apply several changes. Example: a 4000x3000
     * photo size gives a ratio of 1.333 for setupResolution.
     */
    @Override
    public void onSettingChanged(SettingChangedValues settingValues) {
        if (settingValues.photoSizeChanged) {
            Size size = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCurrentCameraId(), false);
            photoUi.setupResolution(((float) size.getWidth()) / ((float) size.getHeight()));
        }
        if (settingValues.gridLineChanged) {
            photoUi.updateGridLine();
        }
        if (settingValues.faceDetectionChanged) {
            // Passing null updates the face display after the face-detection setting changes.
            photoUi.onFaceDetect(null);
        }
        if (settingValues.hdrReductionChanged) {
            photoUi.updateFilter();
        }
        // Straighten and auto-level refresh the cached flag and redraw at the activity's last
        // orientation.
        if (settingValues.straightenChanged) {
            this.straightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
            photoUi.onOrientationChanged(activity.getLastOrientation(), straightenEnabled, this.levelEnabled);
        }
        if (settingValues.autoLevelChanged) {
            this.levelEnabled = CameraPreferences.getInstance().isAutoLevel();
            photoUi.onOrientationChanged(activity.getLastOrientation(), straightenEnabled, this.levelEnabled);
        }
        if (settingValues.pictureModeChanged) {
            // Changing the picture mode clears collage progress and selects the first collage
            // layout.
            this.controls.reset();
            this.photoUi.setWhichCollage(0);
        }
        if (settingValues.collagePanelToggled) {
            this.photoUi.mOverlayView.invalidate();
        }
        // Unlike photoSizeChanged, which only resizes the preview layout, this path goes through
        // applyResolution, which also restarts the preview at a matching preview size.
        if (settingValues.popupResolutionChanged) {
            String cameraId = CameraManager.getInstance().getCurrentCameraId();
            applyResolution(CameraPreferences.getInstance().getPhotoSize(cameraId, false));
        }
        if (settingValues.floatingShutterChanged) {
            this.photoUi.onFloatingShutterButtonChanged();
        }
        if (settingValues.timedBurstChanged) {
            this.photoUi.updateBurstView();
        }
        if (settingValues.vignetteChanged) {
            this.photoUi.updateVignette();
        }
        if (settingValues.blurChanged) {
            this.photoUi.updateBlur();
        }
        if (settingValues.watermarkPanelToggled) {
            photoUi.closeFilterPopup();
            photoUi.getWatermarkControl().pop();
        }
    }

    @Override
    public void rotateViews(int itemId, boolean value) {
        this.photoUi.uiRotate(itemId, value);
    }

    public BurstShooter getBurstControl() {
        return this.burstControl;
    }

    /**
     * Example: a 1920x1080 size gives a ratio of 1.777. The capabilities are read now and passed
     * into the callback that runs after the screenshot.
     */
    public void applyResolution(Size selectedSize) {
        CameraCapabilities caps = CameraManager.getInstance().getCameraCapabilities();
        float ratio = ((float) selectedSize.getWidth()) / ((float) selectedSize.getHeight());
        final PhotoCameraView cameraView = this.photoUi.getCameraView();
        cameraView.takeShot(new PreviewShotCallback(this, cameraView, ratio, caps, selectedSize));
    }

    /**
     * Screenshot callback for postTask. It carries the follow-up task and whether that task runs
     * in the background.
     */
    class ShotCallback implements PhotoCameraView.TakeShotListener {
        final PhotoModule module;
        final Runnable after;
        final PhotoCameraView view;
        final boolean background;

        ShotCallback(PhotoModule module, Runnable after, PhotoCameraView view, boolean background) {
            this.module = module;
            this.after = after;
            this.view = view;
            this.background = background;
        }

        @Override
        public void onScreenshot(IntBuffer buffer, int width, int height) {
            module.activity.runOnUiThread(new BlurRunnable(this, width, height, buffer));
        }

        class BlurRunnable implements Runnable {
            final ShotCallback shot;
            final int width;
            final int height;
            final IntBuffer buffer;

            BlurRunnable(ShotCallback shotCallback, int width, int height, IntBuffer buffer) {
                this.shot = shotCallback;
                this.width = width;
                this.height = height;
                this.buffer = buffer;
            }

            @Override
            public void run() {
                // The screenshot becomes a cover only when there is follow-up work or the activity
                // is not resumed; otherwise it is dropped.
                if (shot.after != null || !shot.module.activity.isResume()) {
                    Bitmap blurBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                    // If copying the pixels fails, for example because the buffer is smaller than
                    // the bitmap, no cover is set and the preview stays visible, but the follow-up
                    // task still runs.
                    try {
                        blurBitmap.copyPixelsFromBuffer(this.buffer);
                        shot.module.activity.setBlurBitmap(blurBitmap, shot.module.photoUi.getPreviewLayoutParams(), true);
                        shot.view.setAlpha(0.0f);
                    } catch (RuntimeException ignored) {
                    }
                    if (shot.after != null) {
                        // The background flag chooses between the cached pool and running directly
                        // on the UI thread.
                        if (shot.background) {
                            ExecutorUtils.runOnCachedPool(shot.after);
                        } else {
                            shot.after.run();
                        }
                    }
                }
            }
        }
    }

    /**
     * Screenshot callback for applyResolution. It holds the target ratio, the camera capabilities
     * and the picture size.
     */
    class PreviewShotCallback implements PhotoCameraView.TakeShotListener {
        final PhotoModule module;
        final PhotoCameraView view;
        final float ratio;
        final CameraCapabilities capabilities;
        final Size size;

        PreviewShotCallback(PhotoModule module, PhotoCameraView view, float ratio, CameraCapabilities capabilities, Size size) {
            this.module = module;
            this.view = view;
            this.ratio = ratio;
            this.capabilities = capabilities;
            this.size = size;
        }

        @Override
        public void onScreenshot(IntBuffer buffer, int width, int height) {
            module.activity
                    .runOnUiThread(new ResolutionRunnable(this, width, height, buffer));
        }

        class ResolutionRunnable implements Runnable {
            final PreviewShotCallback shot;
            final int width;
            final int height;
            final IntBuffer buffer;

            ResolutionRunnable(PreviewShotCallback shotCallback, int width, int height, IntBuffer buffer) {
                this.shot = shotCallback;
                this.width = width;
                this.height = height;
                this.buffer = buffer;
            }

            @Override
            public void run() {
                // The cover is made only if the preview is still visible, so a preview that is
                // already hidden keeps its current cover. The bitmap is built on the cached pool,
                // not the UI thread.
                if (shot.view.getAlpha() != 0.0f) {
                    shot.view.setAlpha(0.0f);
                    ExecutorUtils.runOnCachedPool(new BlurBitmapRunnable(this));
                }
                // Order matters: resize the layout to the new ratio, stop the preview, pick the
                // preview size that best fits the ratio, then apply it with the chosen picture
                // size.
                shot
                        .module
                        .photoUi
                        .setupResolution(shot.ratio);
                CameraManager.getInstance().stopPreview();
                Size selectSize = CameraUtils.chooseOptimalSize(shot
                        .capabilities.getPreviewSizes(), shot.ratio);
                CameraManager.getInstance()
                        .setPreviewSize(selectSize.getWidth(), selectSize.getHeight(), shot.size.getWidth(), shot.size.getHeight());
                // Shows the preview again after 300 ms, once the restarted preview has had time to
                // start.
                shot.view.postDelayed(new AlphaRestoreRunnable(this), 300);
            }

            class BlurBitmapRunnable implements Runnable {
                final ResolutionRunnable owner;

                BlurBitmapRunnable(ResolutionRunnable resolutionRunnable) {
                    this.owner = resolutionRunnable;
                }

                @Override
                public void run() {
                    Bitmap blurBitmap = Bitmap.createBitmap(
                            owner.width, owner.height, Bitmap.Config.ARGB_8888);
                    try {
                        blurBitmap.copyPixelsFromBuffer(owner.buffer);
                        // Lays out the cover for the new ratio so it matches the resized preview.
                        owner.shot.module.activity.setBlurBitmap(
                                blurBitmap,
                                CameraUtils.createPreviewLayoutParams(
                                        owner.shot.ratio, owner.shot.module.activity),
                                true);
                    } catch (RuntimeException ignored) {
                    }
                }
            }

            class AlphaRestoreRunnable implements Runnable {
                final ResolutionRunnable owner;

                AlphaRestoreRunnable(ResolutionRunnable resolutionRunnable) {
                    this.owner = resolutionRunnable;
                }

                @Override
                public void run() {
                    // Reapplies the filter group before making the preview visible again.
                    owner.shot.view.updateGroupFilter();
                    owner.shot.view.setAlpha(1.0f);
                }
            }
        }
    }
}
