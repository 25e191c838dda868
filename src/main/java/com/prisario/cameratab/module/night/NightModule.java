/*
 * Drives night-mode photo capture by forwarding camera events to NightUI and the activity.
 * Shutter, volume, countdown and shake triggers all end in CameraManager captures, and manual ISO
 * and exposure are applied on a background pool. Camera switches and resolution changes first take
 * a preview screenshot through postTask or applyResolution, so a blurred cover hides the preview
 * while the work runs. prepare sets up voice control and release tears it down, and they share the
 * shakeListening flag under the module's lock.
 */
package com.prisario.cameratab.module.night;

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
import com.prisario.cameratab.module.pro.ProModeController;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.base.MagicBaseView;
import com.lb.library.AndroidUtil;

import app.camera.CameraCapabilities;
import app.camera.CameraEventListener;
import app.camera.CameraManager;
import app.camera.CameraStateCallback;
import filter.Filter;
import preview.PreviewLayout;

public class NightModule implements CameraModule, CameraOverlayView.CountDownListener, CameraStateCallback {
    /**
     * Wall-clock milliseconds of the last capture that shootThrottled let through; it starts at 0,
     * so the first call passes.
     */
    private long lastShotTime;
    /**
     * Set true by prepare and false by release, and read under the module's lock by the listener
     * registration task.
     */
    private volatile boolean shakeListening;
    NightUI nightUI;
    CameraActivity activity;
    /**
     * Cached straighten and auto-level preferences, reread only in onSettingChanged and passed to
     * NightUI on orientation changes.
     */
    private boolean rotateEnabled;
    private boolean levelEnabled;

    public NightModule(final CameraActivity context, ViewGroup root) {
        this.activity = context;
        rotateEnabled = CameraPreferences.getInstance().isStraightenEnabled();
        levelEnabled = CameraPreferences.getInstance().isAutoLevel();
        nightUI = new NightUI(context, this, root);
        // Camera events go to NightUI or the activity; only autofocus completion is posted to the
        // UI thread here.
        CameraManager.getInstance().setCameraEventListener(new CameraEventListener() {
            @Override
            public void onFocusChanged(boolean show, Rect focusRect) {
                nightUI.onFaceParameterChanged(show, focusRect);
            }

            @Override
            public void onAutoFocusComplete(boolean success) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nightUI.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onFacesDetected(Face[] faces) {
                nightUI.onFaceDetect(faces);
            }

            @Override
            public void onCaptureStarted() {
                context.onCaptureStarted(nightUI.getPreviewLayout());
            }

            @Override
            public void onPreviewFrame(byte[] data, int format, int size) {
                MagicBaseView cameraView = nightUI.getCameraView();
                // Each preview frame is saved as a picture with the view's current blur center,
                // blur radius and vignette progress, plus the overlay's auto-level clip data.
                context.savePicture(data, format, size, false, cameraView.getCenterX(), cameraView.getCenterY(),
                        cameraView.getBlurRadius(), cameraView.getVignetteProgress(), -1, null, nightUI.mOverlayView.getAutoLevelClipData(false));
            }
        });
    }

    /**
     * Manual exposure time in seconds, or null when unset; switchCamera clears it.
     */
    private Float exposureSeconds;
    /**
     * Manual ISO as raw text, or null; only text that parses to an integer takes effect.
     */
    private String isoText;

    // Applies the manual ISO / exposure time, or returns to auto exposure when neither is set.
    private void applyExposure() {
        ExecutorUtils.runOnCachedPool(new Runnable() {
            @Override
            public void run() {
                // Runs under ProModeController's class lock, so overlapping updates are applied
                // one at a time.
                synchronized (ProModeController.class) {
                    Float seconds = exposureSeconds;
                    int iso = -1;
                    try {
                        // A null or non-numeric isoText leaves iso at -1.
                        iso = Integer.parseInt(isoText);
                    } catch (Exception ignored) {
                    }
                    // Auto exposure is used only when neither value is set, and applySettings is
                    // called only on the manual path. Seconds become nanoseconds: ISO "400" with
                    // no time gives setManualExposure(400, 0), and 0.5 s with no ISO gives
                    // setManualExposure(-1, 500000000).
                    if (iso < 0 && seconds == null) {
                        CameraManager.getInstance().setAutoExposure();
                    } else {
                        CameraManager.getInstance().setManualExposure(iso, (long) ((seconds == null ? 0 : seconds) * 1000000000f));
                        CameraManager.getInstance().applySettings();
                    }
                }
            }
        });
    }

    public void applyResolution(final Size size) {
        final CameraCapabilities capabilities = CameraManager.getInstance().getCameraCapabilities();
        // The ratio is width over height, so 4000x3000 gives 1.333. Capabilities are read now, and
        // the resize itself happens in ResolutionRunnable once the screenshot arrives.
        final float ratio = size.getWidth() / (float) size.getHeight();
        final PhotoCameraView cameraView = nightUI.getCameraView();
        cameraView.takeShot(new ResolutionShotCallback(this, cameraView, ratio, capabilities, size));
    }

    /**
     * Each setter stores its value and queues a new applyExposure task.
     */
    void setExposureSeconds(Float value) {
        this.exposureSeconds = value;
        applyExposure();
    }

    void setIso(String str) {
        this.isoText = str;
        applyExposure();
    }


    public void shootThrottled() {
        // Rejects calls within 500 ms of the last accepted one. With the last shot at 10000, a
        // call at 10300 returns, while one at 10600 captures and becomes the new mark.
        if (Math.abs(lastShotTime - System.currentTimeMillis()) < 500) {
            return;
        }
        lastShotTime = System.currentTimeMillis();
        CameraManager.getInstance().capture();
    }

    @Override
    public void pausePreview() {
        nightUI.hideSelectView();
        CameraManager.getInstance().closeCamera();
    }

    @Override
    public void onCountDownFinished() {
        nightUI.cancelCountDown();
        // Timer captures go straight to CameraManager and skip the 500 ms throttle.
        CameraManager.getInstance().capture();
    }

    @Override
    public void onCountDownTick() {
        CaptureShakeManager.getInstance().markCapture();
    }

    @Override
    public CameraMode getMode() {
        return CameraMode.NIGHT;
    }

    @Override
    public void switchCamera() {
        final PhotoCameraView cameraView = nightUI.getCameraView();
        // The size is looked up for the camera that will become active, and the switch is skipped
        // when the view is stopped or that camera has no stored size.
        Size size = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getNextCameraId(), false);
        if (!cameraView.isStop() && size != null) {
            // With manual exposure cleared, the next onCameraOpened applies auto exposure.
            exposureSeconds = null;
            isoText = null;
            // postTask first covers the preview with a blurred screenshot; true sends this task to
            // the cached pool, which is why the control view setup is posted back to the UI
            // thread.
            postTask(new Runnable() {
                @Override
                public void run() {
                    CameraManager.getInstance().switchCamera();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nightUI.initControlView(CameraManager.getInstance().getCurrentCameraId());
                        }
                    });
                    // The view becomes visible again 300 ms after the switch call returns.
                    cameraView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cameraView.setAlpha(1f);
                        }
                    }, 300);
                }
            }, true);
            nightUI.hideSelectView();
        }
    }

    @Override
    public void onPreviewStarted() {
        CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", true);
        nightUI.getCameraView().initCamera();
    }

    @Override
    public void postTask(final Runnable runnable, final boolean delay) {
        final PhotoCameraView cameraView = nightUI.getCameraView();
        // The screenshot callback drives the rest: ApplyBlurRunnable covers the preview, then runs
        // runnable inline, or on the cached pool when delay is true.
        cameraView.takeShot(new BlurShotCallback(this, runnable, cameraView, delay));
    }

    @Override
    public void dismissTips() {

    }

    @Override
    public void onOrientationChanged(int orientation) {
        // An orientation of -1 turns straighten and level off, whatever the cached preferences
        // say.
        if (orientation == -1) {
            nightUI.onOrientationChanged(orientation, false, false);
        } else {
            nightUI.onOrientationChanged(orientation, rotateEnabled, levelEnabled);
        }
    }

    @Override
    public Filter getFilter() {
        return activity.getCameraFilterFactory().getDefaultFilter();
    }

    @Override
    public void rotateViews(int item, boolean isChecked) {
        nightUI.uiRotate(item, isChecked);
    }

    @Override
    public void showPreview() {
        final PhotoCameraView cameraView = nightUI.getCameraView();
        // Makes the camera view visible again 500 ms after the call.
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.setAlpha(1f);
            }
        }, 500);
    }

    @Override
    public void onCameraOpened(String error) {
        // Reapplies stored exposure on each open; with both fields null, this means auto exposure.
        applyExposure();
    }

    @Override
    public void showViews(boolean recording) {
        nightUI.showViews(recording);
    }

    @Override
    public PreviewLayout getCameraInfo() {
        FrameLayout.LayoutParams layoutParams = nightUI.getPreviewLayoutParams();
        return new PreviewLayout(layoutParams.topMargin, layoutParams.gravity,
                layoutParams.height, layoutParams.width);
    }

    @Override
    public void start() {
        nightUI.getCameraView().openCamera();
    }

    @Override
    public void onLevelChanged(float x, float y) {
        nightUI.updateLevelSpirit(x, y);
    }

    @Override
    public void release() {
        CameraManager.getInstance().stopCapture();
        // Cleared under the same lock the prepare task takes, so a registration still queued after
        // this sees false and never installs the listener.
        synchronized (this) {
            this.shakeListening = false;
        }
        if (CameraPreferences.getInstance().canControlByVoice(activity)) {
            // The shake listener and voice animators exist only in voice mode, which prepare sets
            // up under the same check.
            CaptureShakeManager.getInstance().clearListener();
            activity.getShutterBtn().stopVoiceAnimator();
            activity.getFloatingShutterBtn().stopVoiceAnimator();
        }
        if (!nightUI.isCountDownFinish()) {
            nightUI.cancelCountDown();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Each step consumes the press by closing one transient state, in order: popup, second
        // zoom view, select view, countdown. Last, when isMoreModule holds, it returns to photo
        // mode; false leaves the press to the activity.
        if (nightUI.dismissPopup()) {
            return true;
        }
        if (nightUI.hideSecondZoomView()) {
            return true;
        }
        if (nightUI.hideSelectView()) {
            return true;
        }
        if (!nightUI.isCountDownFinish()) {
            nightUI.cancelCountDown();
            return true;
        }
        if (activity.isMoreModule(getMode())) {
            activity.closeModuleBackToPhoto();
            return true;
        }
        return false;
    }

    @Override
    public void close() {
        // The method ends with pausePreview, so the camera manager is resumed again after it is
        // closed.
        release();
        CameraManager.getInstance().closeCamera();
        pausePreview();
    }

    @Override
    public void onVolumeKey() {
        takePicture();
    }

    @Override
    public void onIdle() {
        AndroidUtil.start(activity, SleepActivity.class);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void prepare() {
        // Voice mode puts both shutter buttons into voice photo mode with animators running and
        // registers the shake listener on the network pool; otherwise both buttons use plain photo
        // mode.
        if (CameraPreferences.getInstance().canControlByVoice(activity)) {
            activity.getShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            activity.getShutterBtn().startVoiceAnimator();
            activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            activity.getFloatingShutterBtn().startVoiceAnimator();
            shakeListening = true;
            ExecutorUtils.runOnNetworkPool(new Runnable() {
                @Override
                public void run() {
                    synchronized (NightModule.this) {
                        if (!shakeListening) {
                            return;
                        }
                        CaptureShakeManager.getInstance().setListener(new CaptureShakeManager.ShakeListener() {
                            @Override
                            public void onShake() {
                                // Shakes are ignored while a capture is in progress.
                                if (!CameraManager.getInstance().isCapturing()) {
                                    takePicture();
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

    @Override
    public void takePicture() {
        // With a timer set, the first press starts the countdown, and a press during it cancels
        // the countdown and shoots at once. With a 3 s timer, a second press shoots without
        // waiting.
        int timerTime = CameraPreferences.getInstance().getTimerDelay();
        if (timerTime > 0) {
            if (!nightUI.isCountDownFinish()) {
                nightUI.cancelCountDown();
                shootThrottled();
            } else {
                nightUI.startCountDown(timerTime);
            }
        } else {
            shootThrottled();
        }
    }

    @Override
    public void onSettingChanged(SettingChangedValues values) {
        // Each flag is handled on its own. A photo size change only relays out the preview, while
        // popupResolutionChanged runs the full applyResolution with a blurred cover and a preview
        // restart.
        if (values.photoSizeChanged) {
            Size size = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCurrentCameraId(), false);
            nightUI.setupResolution(size.getWidth() / (float) size.getHeight());
        }
        if (values.gridLineChanged) {
            nightUI.updateGridLine();
        }
        if (values.faceDetectionChanged) {
            nightUI.onFaceDetect(null);
        }
        if (values.straightenChanged) {
            // Straighten and auto-level changes both redraw with the last orientation and both
            // cached flags.
            rotateEnabled = CameraPreferences.getInstance().isStraightenEnabled();
            nightUI.onOrientationChanged(activity.getLastOrientation(), rotateEnabled, levelEnabled);
        }
        if (values.autoLevelChanged) {
            levelEnabled = CameraPreferences.getInstance().isAutoLevel();
            nightUI.onOrientationChanged(activity.getLastOrientation(), rotateEnabled, levelEnabled);
        }
        if (values.popupResolutionChanged) {
            applyResolution(CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCurrentCameraId(), false));
        }
        if (values.floatingShutterChanged) {
            nightUI.onFloatingShutterButtonChanged();
        }
        if (values.vignetteChanged) {
            nightUI.updateVignette();
        }
        if (values.blurChanged) {
            nightUI.updateBlur();
        }
    }
}
