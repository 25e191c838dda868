/*
 * Runs the camera's beauty mode: it connects a BeautyUI view layer and a CollageCapture helper to
 * the shared CameraManager, and turns shutter, volume-key, countdown and shake input into
 * captures. Camera events come back through a listener registered in the constructor, and captured
 * frames are passed to the activity's savePicture together with the view's blur, vignette and
 * level-clip settings. prepare and release must be called as a pair, because prepare may register
 * a shake listener from a background pool and release withdraws it under the same lock. Switching
 * cameras and changing resolution first take a screenshot of the preview, show it blurred while
 * the camera view is hidden, and then do the camera work.
 */
package com.prisario.cameratab.module.beauty;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.camera.CameraCapabilities;
import app.camera.CameraEventListener;
import app.camera.CameraManager;
import app.camera.CameraStateCallback;
import app.camera.CameraUtils;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SleepActivity;
import com.prisario.cameratab.control.CaptureShakeManager;
import com.prisario.cameratab.control.CollageCapture;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.base.MagicBaseView;
import com.lb.library.AndroidUtil;

import filter.Filter;
import preview.PreviewLayout;

import java.nio.IntBuffer;

public class BeautyModule implements CameraModule, CameraOverlayView.CountDownListener, CameraStateCallback {
    CameraActivity activity;
    BeautyUI beautyUI;
    private final CollageCapture controlHelper;
    /**
     * Set by prepare and cleared by release under the lock on this, so a shake-listener
     * registration still queued on the pool can tell it has been cancelled.
     */
    private volatile boolean shakeListening;
    /**
     * Cached from preferences in the constructor and only refreshed in onSettingChanged, so a
     * preference change reaches orientation handling only through a straightenChanged setting
     * event.
     */
    private boolean straightenEnabled;
    private boolean levelEnabled;
    /**
     * Time of the last accepted capture in milliseconds. It starts at 0, so the first
     * captureThrottled call is always far outside the throttle window.
     */
    private long lastShotTime;

    /**
     * Reads straighten and auto-level once, then builds the UI before the collage helper, because
     * the helper needs the UI's camera view and overlay view.
     */
    public BeautyModule(CameraActivity activity, ViewGroup container) {
        this.activity = activity;
        straightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
        levelEnabled = CameraPreferences.getInstance().isAutoLevel();
        beautyUI = new BeautyUI(activity, this, container);
        controlHelper = new CollageCapture(activity, beautyUI.getCameraView(), beautyUI.mOverlayView);
        // Registers this module's camera callbacks on the CameraManager singleton. The callbacks
        // run on whatever thread the manager delivers them on, so any UI work is posted with
        // runOnUiThread.
        CameraManager.getInstance().setCameraEventListener(new CameraEventListener() {
            @Override
            public void onFocusChanged(boolean focused, Rect rect) {
                beautyUI.onFaceParameterChanged(focused, rect);
            }

            @Override
            public void onAutoFocusComplete(boolean success) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        beautyUI.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onFacesDetected(Face[] faces) {
                beautyUI.onFaceDetect(faces);
            }

            @Override
            public void onCaptureStarted() {
                activity.onCaptureStarted(beautyUI.getPreviewLayout());
            }

            @Override
            public void onPreviewFrame(final byte[] data, final int width, final int height) {
                // Turns the front flash off on the UI thread, while the save below runs on the
                // frame-delivery thread with the current center, blur and vignette values taken
                // from the camera view.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        beautyUI.frontFlash(false, activity.isDim());
                    }
                });
                final MagicBaseView cameraView = beautyUI.getCameraView();
                activity.savePicture(data, width, height, false, cameraView.getCenterX(), cameraView.getCenterY(),
                        cameraView.getBlurRadius(), cameraView.getVignetteProgress(), -1, null,
                        beautyUI.mOverlayView.getAutoLevelClipData(false));
            }
        });
    }

    /**
     * frontFlash(true, ...) returns whether a front flash was actually shown. If it was, the
     * capture waits 150 ms on the root view's handler before starting; otherwise it starts at
     * once. onPreviewFrame turns the flash off again.
     */
    private void captureWithFlash() {
        if (beautyUI.frontFlash(true, activity.isDim())) {
            beautyUI.getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraManager.getInstance().capture();
                }
            }, 150);
        } else {
            CameraManager.getInstance().capture();
        }
    }

    @Override
    public void pausePreview() {
        beautyUI.pause();
        CameraManager.getInstance().closeCamera();
    }

    @Override
    public Filter getFilter() {
        return beautyUI.getCurrentFilter();
    }

    @Override
    public PreviewLayout getCameraInfo() {
        FrameLayout.LayoutParams params = beautyUI.getPreviewLayoutParams();
        // PreviewLayout takes topMargin, gravity, height and width in that order, which is not the
        // order of the layout params' own fields.
        return new PreviewLayout(params.topMargin, params.gravity, params.height, params.width);
    }

    @Override
    public void close() {
        // release runs first so the countdown, shake listener and capture are stopped before the
        // camera is closed.
        release();
        CameraManager.getInstance().closeCamera();
        pausePreview();
    }

    @Override
    public void onVolumeKey() {
        takePicture();
    }

    /**
     * Opens SleepActivity with no transition animation, so the screen switches to it instantly.
     */
    @Override
    public void onIdle() {
        AndroidUtil.start(activity, SleepActivity.class);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * With voice control on, both shutter buttons switch to voice mode and start their animators,
     * and a shake listener is registered off the UI thread. Otherwise both buttons are simply set
     * to photo mode.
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
                    // The flag is checked under the same lock that release uses, so a release that
                    // runs before this task cannot be overtaken by a late registration.
                    synchronized (BeautyModule.this) {
                        if (!shakeListening) {
                            return;
                        }
                        CaptureShakeManager.getInstance().setListener(new CaptureShakeManager.ShakeListener() {
                            @Override
                            public void onShake() {
                                // A shake that arrives while a capture is still running is ignored
                                // instead of starting a second capture.
                                if (!CameraManager.getInstance().isCapturing()) {
                                    takePicture();
                                }
                            }
                        });
                    }
                }
            });
            return;
        }
        activity.getShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
        activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
    }

    /**
     * The countdown ends here. Its capture still goes through the throttle, so a manual shot taken
     * just before can suppress it.
     */
    @Override
    public void onCountDownFinished() {
        beautyUI.cancelCountDown();
        captureThrottled();
    }

    @Override
    public void switchCamera() {
        final PhotoCameraView cameraView = beautyUI.getCameraView();
        // Nothing happens if the preview is stopped or the next camera has no stored photo size.
        Size size = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getNextCameraId(), false);
        if (!cameraView.isStop() && size != null) {
            // postTask first screenshots and blurs the current preview, then runs this switch on
            // the cached pool. The controls are rebuilt on the UI thread for the new camera id,
            // and the view is made visible again 300 ms later.
            postTask(new Runnable() {
                @Override
                public void run() {
                    beautyUI.pause();
                    CameraManager.getInstance().switchCamera();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            beautyUI.initControlView(CameraManager.getInstance().getCurrentCameraId());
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
    }

    @Override
    public void onPreviewStarted() {
        beautyUI.getCameraView().initCamera();
    }

    /**
     * The runnable does not run directly. It runs only after the camera view delivers a
     * screenshot, which BlurShotCallback turns into the blur overlay. useCachePool chooses between
     * the cached pool and the UI thread.
     */
    @Override
    public void postTask(final Runnable runnable, final boolean useCachePool) {
        final PhotoCameraView cameraView = beautyUI.getCameraView();
        cameraView.takeShot(new BlurShotCallback(this, runnable, cameraView, useCachePool));
    }

    @Override
    public void dismissTips() {

    }

    @Override
    public void showPreview() {
        // Makes the camera view visible again 500 ms after the call; views hidden by the blur
        // callbacks rely on a call like this one.
        final PhotoCameraView cameraView = beautyUI.getCameraView();
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.setAlpha(1.0f);
            }
        }, 500);
    }

    @Override
    public void showViews(boolean z) {
        beautyUI.showViews(z);
    }

    @Override
    public void start() {
        beautyUI.getCameraView().openCamera();
    }

    @Override
    public void release() {
        CameraManager.getInstance().stopCapture();
        // Uses the same lock as the registration task in prepare, so once this block finishes no
        // new shake listener will be installed.
        synchronized (this) {
            this.shakeListening = false;
        }
        // The shake listener and voice animators are only cleared when voice control is enabled,
        // which is the same condition under which prepare set them up.
        if (CameraPreferences.getInstance().canControlByVoice(activity)) {
            CaptureShakeManager.getInstance().clearListener();
            activity.getShutterBtn().stopVoiceAnimator();
            activity.getFloatingShutterBtn().stopVoiceAnimator();
        }
        // Cancels only a countdown that is still running, so a stopped module cannot fire a
        // delayed capture.
        if (!beautyUI.isCountDownFinish()) {
            beautyUI.cancelCountDown();
        }
    }

    /**
     * Back presses are handled in a fixed order: an open popup, then a running countdown, then the
     * second zoom view, then a return from a "more" module to photo mode. It returns false only
     * when none of these applies.
     */
    @Override
    public boolean onBackPressed() {
        if (beautyUI.dismissPopup()) {
            return true;
        }
        if (!beautyUI.isCountDownFinish()) {
            beautyUI.cancelCountDown();
            return true;
        } else if (beautyUI.hideSecondZoomView()) {
            return true;
        } else {
            if (activity.isMoreModule(getMode())) {
                activity.closeModuleBackToPhoto();
                return true;
            }
            return false;
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // For -1 the UI gets straighten and level forced off; any other angle passes the cached
        // settings.
        if (orientation == -1) {
            beautyUI.onOrientationChanged(orientation, false, false);
        } else {
            beautyUI.onOrientationChanged(orientation, straightenEnabled, levelEnabled);
        }
    }

    @Override
    public void onCameraOpened(String str) {
        // In any picture mode other than the first, flash is turned off. In the first mode the
        // stored flash state for this camera id is applied only when the capabilities report HDR
        // support; otherwise the flash mode is left unchanged.
        if (activity.getPictureMode() != CameraActivity.pictureModes[0]) {
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else if (CameraManager.getInstance().getCameraCapabilities().isHdrSupported()) {
            CameraManager.getInstance().setFlashMode(CameraPreferences.getInstance().getFlashState(str), false);
        }
        // Exposure setup touches views, so it is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                beautyUI.setUpExposure();
            }
        });
    }

    @Override
    public CameraMode getMode() {
        return CameraMode.BEAUTY;
    }

    @Override
    public void onLevelChanged(float x, float y) {
        beautyUI.updateLevelSpirit(x, y);
    }

    @Override
    public void takePicture() {
        // A timer of 0 captures at once. A positive timer starts a countdown whose end reaches
        // onCountDownFinished.
        int timerDelay = CameraPreferences.getInstance().getTimerDelay();
        if (timerDelay > 0) {
            if (!beautyUI.isCountDownFinish()) { //倒计时中再次触发：取消倒计时并立即拍照
                beautyUI.cancelCountDown();
                captureThrottled();
                return;
            }
            beautyUI.startCountDown(timerDelay);
        } else {
            captureThrottled();
        }
    }

    /**
     * Each flag is handled on its own, so one call can apply several changes, for example a
     * straighten and an auto-level change together, each reapplying the last orientation.
     */
    @Override
    public void onSettingChanged(SettingChangedValues values) {
        if (values.photoSizeChanged) {
            Size size = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCurrentCameraId(), false);
            // The aspect ratio is width over height, e.g. a 4000x3000 size gives 1.333.
            beautyUI.setupResolution((float) size.getWidth() / size.getHeight());
        }
        if (values.gridLineChanged) {
            beautyUI.updateGridLine();
        }
        if (values.faceDetectionChanged) {
            beautyUI.onFaceDetect(null);
        }
        if (values.hdrReductionChanged) {
            beautyUI.updateFilter();
        }
        if (values.straightenChanged) {
            straightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
            beautyUI.onOrientationChanged(activity.getLastOrientation(), straightenEnabled, levelEnabled);
        }
        if (values.autoLevelChanged) {
            levelEnabled = CameraPreferences.getInstance().isAutoLevel();
            beautyUI.onOrientationChanged(activity.getLastOrientation(), straightenEnabled, levelEnabled);
        }
        if (values.pictureModeChanged) {
            // A picture-mode change resets the collage state and collage selection to index 0, so
            // no partial collage carries over into the new mode.
            controlHelper.reset();
            beautyUI.setWhichCollage(0);
        }
        if (values.collagePanelToggled) {
            beautyUI.mOverlayView.invalidate();
        }
        if (values.popupResolutionChanged) {
            applyResolution(CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCurrentCameraId(), false));
        }
        if (values.floatingShutterChanged) {
            beautyUI.onFloatingShutterButtonChanged();
        }
        if (values.vignetteChanged) {
            beautyUI.updateVignette();
        }
        if (values.blurChanged) {
            beautyUI.updateBlur();
        }
    }

    @Override
    public void onCountDownTick() {
        // Each countdown tick notifies the shake manager of the coming capture.
        CaptureShakeManager.getInstance().markCapture();
    }

    @Override
    public void rotateViews(int resId, boolean isChecked) {
        beautyUI.uiRotate(resId, isChecked);
    }

    /**
     * The capabilities and ratio are taken now, before the screenshot. ResolutionShotCallback then
     * reconfigures the preview after the frame is grabbed. Example: a 4000x3000 size gives ratio
     * 1.333.
     */
    public void applyResolution(final Size size) {
        final CameraCapabilities capabilities = CameraManager.getInstance().getCameraCapabilities();
        final float ratio = (float) size.getWidth() / size.getHeight();
        final PhotoCameraView cameraView = beautyUI.getCameraView();
        cameraView.takeShot(new ResolutionShotCallback(this, cameraView, ratio, capabilities, size));
    }

    /**
     * Captures closer together than the window are dropped: 300 ms in modes other than the first,
     * 500 ms in the first. Example: in the first mode a shot 400 ms after the last is ignored,
     * while one 600 ms later is taken and resets lastShotTime.
     */
    public void captureThrottled() {
        // Modes other than the first go through the collage helper; the first mode takes a normal
        // capture with the optional front flash.
        final boolean isSquarePhoto = activity.getPictureMode() != CameraActivity.pictureModes[0];
        if (Math.abs(lastShotTime - System.currentTimeMillis())
                < (isSquarePhoto ? 300 : 500)) {
            return;
        }
        lastShotTime = System.currentTimeMillis();
        if (isSquarePhoto) {
            controlHelper.takeShot();
        } else {
            captureWithFlash();
        }
    }

    /**
     * Receives the preview screenshot for postTask and holds the task to run once the blurred
     * image is in place.
     */
    class BlurShotCallback implements PhotoCameraView.TakeShotListener {
        final BeautyModule module;
        final Runnable runnable;
        final PhotoCameraView cameraView;
        final boolean useCachePool;

        BlurShotCallback(BeautyModule module, Runnable runnable, PhotoCameraView cameraView, boolean useCachePool) {
            this.module = module;
            this.runnable = runnable;
            this.cameraView = cameraView;
            this.useCachePool = useCachePool;
        }

        /**
         * The screenshot may arrive off the UI thread, so bitmap and view work is posted to the UI
         * thread.
         */
        @Override
        public void onScreenshot(IntBuffer byteBuffer, int width, int height) {
            module.activity.runOnUiThread(new BlurShotRunnable(this, width, height, byteBuffer));
        }

        class BlurShotRunnable implements Runnable {
            final BlurShotCallback callback;
            final int width;
            final int height;
            final IntBuffer buffer;

            BlurShotRunnable(BlurShotCallback callback, int width, int height, IntBuffer buffer) {
                this.callback = callback;
                this.width = width;
                this.height = height;
                this.buffer = buffer;
            }

            @Override
            public void run() {
                // Acts when a task is waiting or the activity is no longer resumed. With a null
                // task and a resumed activity the screenshot is discarded.
                if (callback.runnable != null || !callback.module.activity.isResume()) {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    try {
                        // copyPixelsFromBuffer throws if the buffer holds fewer pixels than width
                        // times height; the exception is caught, so the overlay and hiding are
                        // skipped but the task below still runs.
                        bitmap.copyPixelsFromBuffer(buffer);
                        callback.module.activity.setBlurBitmap(bitmap, callback.module.beautyUI.getPreviewLayoutParams(), true);
                        // The live preview is hidden behind the blurred still until something sets
                        // alpha back to 1.
                        callback.cameraView.setAlpha(0f);
                    } catch (RuntimeException ignore) {
                    }
                    if (callback.runnable != null) {
                        if (callback.useCachePool) {
                            ExecutorUtils.runOnCachedPool(callback.runnable);
                        } else {
                            callback.runnable.run();
                        }
                    }
                }
            }
        }
    }

    /**
     * Captures everything a resolution change needs: the target ratio, the capabilities read
     * before the change and the requested photo size.
     */
    class ResolutionShotCallback implements PhotoCameraView.TakeShotListener {
        final BeautyModule module;
        final PhotoCameraView cameraView;
        final float ratio;
        final CameraCapabilities capabilities;
        final Size size;

        ResolutionShotCallback(BeautyModule module, PhotoCameraView cameraView, float ratio, CameraCapabilities capabilities, Size size) {
            this.module = module;
            this.cameraView = cameraView;
            this.ratio = ratio;
            this.capabilities = capabilities;
            this.size = size;
        }

        @Override
        public void onScreenshot(IntBuffer byteBuffer, int width, int height) {
            module.activity.runOnUiThread(new ResolutionShotRunnable(this, width, height, byteBuffer));
        }

        class ResolutionShotRunnable implements Runnable {
            final ResolutionShotCallback callback;
            final int width;
            final int height;
            final IntBuffer buffer;

            ResolutionShotRunnable(ResolutionShotCallback callback, int width, int height, IntBuffer buffer) {
                this.callback = callback;
                this.width = width;
                this.height = height;
                this.buffer = buffer;
            }

            @Override
            public void run() {
                // Only a preview that is still visible gets a new blur overlay. If an earlier step
                // already hid it, the existing overlay is kept.
                if (callback.cameraView.getAlpha() != 0f) {
                    callback.cameraView.setAlpha(0f);
                    // The bitmap is built on the cached pool, using layout params computed for the
                    // new ratio, so the overlay already matches the resized preview.
                    ExecutorUtils.runOnCachedPool(new BlurBitmapRunnable(this));
                }
                // The layout is resized before the preview restarts, so the new preview size from
                // chooseOptimalSize matches the area it is drawn into.
                callback.module.beautyUI.setupResolution(callback.ratio);
                CameraManager.getInstance().stopPreview();
                Size size = CameraUtils.chooseOptimalSize(callback.capabilities.getPreviewSizes(), callback.ratio);
                // The preview size is chosen from the supported sizes to fit the ratio, while the
                // photo size is passed through unchanged as the capture size.
                CameraManager.getInstance().setPreviewSize(size.getWidth(), size.getHeight(), callback.size.getWidth(), callback.size.getHeight());
                // After 300 ms the filter group is rebuilt and the view is shown, giving the
                // restarted preview time to produce frames.
                callback.cameraView.postDelayed(new FilterRefreshRunnable(this), 300);
            }

            class BlurBitmapRunnable implements Runnable {
                final ResolutionShotRunnable runnable;

                BlurBitmapRunnable(ResolutionShotRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                public void run() {
                    // Reads the outer runnable's width, height and buffer; a buffer that is too
                    // small is swallowed, leaving no overlay.
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    try {
                        bitmap.copyPixelsFromBuffer(buffer);
                        runnable.callback.module.activity.setBlurBitmap(bitmap, CameraUtils.createPreviewLayoutParams(
                                runnable.callback.ratio, runnable.callback.module.activity), true);
                    } catch (RuntimeException ignore) {
                    }
                }
            }

            class FilterRefreshRunnable implements Runnable {
                final ResolutionShotRunnable runnable;

                FilterRefreshRunnable(ResolutionShotRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                public void run() {
                    // The filters are rebuilt before the view is made visible, so the resized
                    // preview is never shown with filters set up for the old size.
                    runnable.callback.cameraView.updateGroupFilter();
                    runnable.callback.cameraView.setAlpha(1.0f);
                }
            }
        }
    }
}
