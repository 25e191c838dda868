/*
 * Runs the pro camera mode. It applies saved per-camera exposure, focus, scene and white-balance
 * preferences to CameraManager, and turns shutter, volume-key, shake and countdown triggers into a
 * capture. CameraManager events come back through a listener set in the constructor, and captured
 * frames go to the activity for saving along with the view's current effect settings. Camera
 * switches and resolution changes first take a preview screenshot through
 * PhotoCameraView.takeShot, so a blurred still covers the view while the camera reconfigures; the
 * follow-up work runs from the screenshot callback. Shake-capture registration is guarded by
 * mShakeLock so that release can cancel it.
 */
package com.prisario.cameratab.module.pro;

import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.text.TextUtils;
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
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.BitmapSaver;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.base.MagicBaseView;
import com.lb.library.AndroidUtil;

import app.camera.CameraCapabilities;
import app.camera.CameraEventListener;
import app.camera.CameraManager;
import app.camera.CameraStateCallback;
import preview.PreviewLayout;
import filter.Filter;

public class ProModeController implements CameraModule, CameraOverlayView.CountDownListener, CameraStateCallback {
   /**
    * Loaded once in the constructor; its exposure step converts saved compensation in
    * onCameraOpened.
    */
   private final ProCameraCapabilities mCapabilities;
   /**
    * Follows isAutoLevel, while mStraightenEnabled follows isStraightenEnabled. Both are re-read in
    * onSettingChanged and passed together to ProUI.onOrientationChanged.
    */
   private boolean mAutoLevelEnabled;
   private boolean mStraightenEnabled;
   /**
    * Time of the last accepted capture, for the 500 ms debounce in shootWithFlash.
    */
   private long lastCaptureTime;
   /**
    * prepare sets mShakeActive and release clears it under this lock. A shake-listener
    * registration still queued on the network pool is therefore dropped if release ran first.
    */
   private final Object mShakeLock = new Object();
   private boolean mShakeActive;
   /**
    * Package-private so the screenshot callbacks and tasks in this package can reach the activity
    * and the UI.
    */
   CameraActivity cameraActivity;
   ProUI mProUI;

   public ProModeController(CameraActivity activity, ViewGroup rootGroup) {
      cameraActivity = activity;
      mStraightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
      mAutoLevelEnabled = CameraPreferences.getInstance().isAutoLevel();
      mCapabilities = new ProCameraCapabilities();
      mProUI = new ProUI(activity, this, rootGroup);
      // Set on the shared CameraManager instance, so it replaces whatever listener was set before.
      CameraManager.getInstance().setCameraEventListener(new CameraEventListener() {
         @Override
         public void onFocusChanged(boolean autoFocus, Rect area) {
            mProUI.onFaceParameterChanged(autoFocus, area);
         }

         @Override
         public void onAutoFocusComplete(boolean result) {
            // A finished autofocus clears the saved manual focus distance, so onCameraOpened falls
            // back to autofocus next time.
            CameraPreferences.getInstance().setFocusDistance(CameraManager.getInstance().getCurrentCameraId(), null);
            activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  mProUI.notifyFinishFocus();
               }
            });
         }

         @Override
         public void onFacesDetected(Face[] faces) {
            mProUI.onFaceDetect(faces);
         }

         @Override
         public void onCaptureStarted() {
            activity.onCaptureStarted(mProUI.getPreviewLayout());
         }

         @Override
         public void onPreviewFrame(byte[] data, int width, int height) {
            activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  mProUI.frontFlash(false, activity.isDim());
               }
            });
            MagicBaseView cameraView = mProUI.getCameraView();
            activity.savePicture(data, width, height, false, cameraView.getCenterX(), cameraView.getCenterY(), cameraView.getBlurRadius(), cameraView.getVignetteProgress(), cameraView.getColorTemperatureProgress(), null, mProUI.mOverlayView.getAutoLevelClipData(false));
         }
      });
   }

   /**
    * Math.abs also lets a capture through after the clock moves back by 500 ms or more.
    * lastCaptureTime is updated before the flash check, so a second press during the 150 ms flash
    * delay is ignored.
    */
   private void shootWithFlash() {
      // Ignore presses within 500 ms of the previous one
      if (Math.abs(lastCaptureTime - System.currentTimeMillis()) >= 500L) {
         lastCaptureTime = System.currentTimeMillis();
         if (mProUI.frontFlash(true, cameraActivity.isDim())) {
            // Give the front flash time to light up before capturing
            mProUI.getRootView().postDelayed(new Runnable() {
               @Override
               public void run() {
                  CameraManager.getInstance().capture();
               }
            }, 150L);
         } else {
            CameraManager.getInstance().capture();
         }
      }
   }

   /**
    * Three paths follow from saved ISO and exposure time. If both are unset, auto exposure is set
    * through the flash mode when the camera has a flash. ISO alone gives manual ISO with shutter
    * 0. A shutter time gives manual exposure. Example: a time of 0.5 s becomes 500000000 ns.
    */
   private void applyExposure(String cameraId) {
      String isoStr = CameraPreferences.getInstance().getIso(cameraId);
      // -1 stands for auto ISO and is passed on as-is when only a shutter time is saved.
      int iso = -1;
      if (!TextUtils.isEmpty(isoStr)) {
         // A saved ISO that isn't an integer throws NumberFormatException here.
         iso = Integer.parseInt(isoStr);
      }

      String exposureTime = CameraPreferences.getInstance().getExposureTime(cameraId);
      long shutter;
      if (iso < 0 && exposureTime == null) {
         if (CameraManager.getInstance().getCameraCapabilities().isFlashSupported()) {
            CameraManager.getInstance().setFlashMode(CameraPreferences.getInstance().getFlashState(cameraId), false);
         } else {
            CameraManager.getInstance().setAutoExposure();
         }
      } else if (exposureTime == null) {
         CameraManager.getInstance().setManualExposure(iso, 0L);
      } else {
         // Seconds to nanoseconds
         shutter = (long)(BitmapSaver.parseSeconds(exposureTime) * 1.0E9F);
         CameraManager.getInstance().setManualExposure(iso, shutter);
      }

   }

   public boolean isAutoIso() {
      return TextUtils.isEmpty(CameraPreferences.getInstance().getIso(CameraManager.getInstance().getCurrentCameraId()));
   }

   /**
    * Ratio is width over height, e.g. 4000x3000 gives 1.333. The reconfiguration continues in
    * ResolutionCaptureCallback once the screenshot arrives.
    */
   public void refreshPreviewSize(Size outSize) {
      CameraCapabilities capabilities = CameraManager.getInstance().getCameraCapabilities();
      float aspectRatio = (float)outSize.getWidth() / (float)outSize.getHeight();
      PhotoCameraView cameraView = mProUI.getCameraView();
      cameraView.takeShot(new ResolutionCaptureCallback(this, cameraView, aspectRatio, capabilities, outSize));
   }

   public void resetExposureTime() {
      CameraPreferences.getInstance().setExposureTime(CameraManager.getInstance().getCurrentCameraId(), null);
   }

   public void resetIso() {
      CameraPreferences.getInstance().setIso(CameraManager.getInstance().getCurrentCameraId(), null);
   }

   /**
    * Writes the same defaults hasCustomSettings checks, plus color temperature 50, which is also
    * applied to the view at once. Only preferences and the view change here, not CameraManager.
    */
   public void resetSettings(String cameraId) {
      CameraPreferences.getInstance().setExposureTime(cameraId, null);
      CameraPreferences.getInstance().setIso(cameraId, null);
      CameraPreferences.getInstance().setExposureCompensation(cameraId, 0.0F);
      CameraPreferences.getInstance().setFocusDistance(cameraId, null);
      CameraPreferences.getInstance().setAwbMode(cameraId, 1);
      CameraPreferences.getInstance().setSceneMode(cameraId, 0);
      CameraPreferences.getInstance().setColorTemperature(cameraId, 50);
      mProUI.getCameraView().setColorTemperature(50);
   }

   /**
    * Saves both values, then pushes the AWB mode to the camera and applies it at once.
    */
   public void setAwbModeAndColorTemp(int awbMode, int colorTempProgress) {
      String cameraId = CameraManager.getInstance().getCurrentCameraId();
      CameraPreferences.getInstance().setAwbMode(cameraId, awbMode);
      CameraPreferences.getInstance().setColorTemperature(cameraId, colorTempProgress);
      mProUI.getCameraView().setColorTemperature(colorTempProgress);
      CameraManager.getInstance().setAwbMode(awbMode);
      CameraManager.getInstance().applySettings();
   }

   /**
    * aFloat is only tested for null, to turn the flash off. The exposure time itself is read back
    * from preferences, so the caller must have saved it first.
    */
   void applyExposureTime(Float aFloat) {
      String cameraId = CameraManager.getInstance().getCurrentCameraId();
      if (aFloat != null) {
         mProUI.turnOffFlash();
      }

      applyExposure(cameraId);
      CameraManager.getInstance().applySettings();
   }

   /**
    * Null goes back to autofocus without applySettings, while a value is applied at once.
    */
   public void setFocusDistance(Float aFloat) {
      if (aFloat == null) {
         CameraManager.getInstance().setAutoFocus();
      } else {
         CameraManager.getInstance().setFocusDistance(aFloat);
         CameraManager.getInstance().applySettings();
      }
   }

   /**
    * The ISO string is stored as the ISO preference, so it must parse as an integer. Null means
    * auto ISO. A non-null ISO turns the flash off before exposure is re-applied.
    */
   void setIso(String iso) {
      String cameraId = CameraManager.getInstance().getCurrentCameraId();
      CameraPreferences.getInstance().setIso(cameraId, iso);
      if (iso != null) {
         mProUI.turnOffFlash();
      }

      applyExposure(cameraId);
      CameraManager.getInstance().applySettings();
   }

   public void setSceneMode(int sceneMode) {
      CameraPreferences.getInstance().setSceneMode(CameraManager.getInstance().getCurrentCameraId(), sceneMode);
      CameraManager.getInstance().setSceneMode(sceneMode);
      CameraManager.getInstance().applySettings();
   }

   /**
    * Only the preview view changes; nothing is saved or sent to the camera.
    */
   public void setColorTemperature(int kelvin) {
      mProUI.getCameraView().setColorTemperature(kelvin);
   }

   @Override
   public void pausePreview() {
      mProUI.hideProFunctionView();
      CameraManager.getInstance().closeCamera();
   }

   @Override
   public Filter getFilter() {
      return cameraActivity.getCameraFilterFactory().getDefaultFilter();
   }

   @Override
   public PreviewLayout getCameraInfo() {
      FrameLayout.LayoutParams params = mProUI.getPreviewLayoutParams();
      // Built from the preview's FrameLayout params: top margin, gravity, height and width, in
      // that order.
      return new PreviewLayout(params.topMargin, params.gravity, params.height, params.width);
   }

   /**
    * Capture and voice or countdown state are released before the module closes. pausePreview then
    * hides the pro panel and resets module state.
    */
   @Override
   public void close() {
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
      // The sleep screen opens with no transition animation.
      AndroidUtil.start(cameraActivity, SleepActivity.class);
      cameraActivity.overridePendingTransition(0, 0);
   }

   @Override
   public void prepare() {
      // With voice control, both shutter buttons switch to voice mode and shake capture is
      // registered on the network pool. Otherwise both are set to plain photo mode.
      if (CameraPreferences.getInstance().canControlByVoice(cameraActivity)) {
         cameraActivity.getShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
         cameraActivity.getShutterBtn().startVoiceAnimator();
         cameraActivity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
         cameraActivity.getFloatingShutterBtn().startVoiceAnimator();
         synchronized (mShakeLock) {
            // Set before the task is queued. The task re-checks it under the same lock, so a
            // release in between stops the registration.
            mShakeActive = true;
         }
         ExecutorUtils.runOnNetworkPool(new Runnable() {
            @Override
            public void run() {
               synchronized (mShakeLock) {
                  if (!mShakeActive) {
                     return;
                  }
                  CaptureShakeManager.getInstance().setListener(new CaptureShakeManager.ShakeListener() {
                     @Override
                     public void onShake() {
                        // Shakes while a capture is in progress are ignored.
                        if (!CameraManager.getInstance().isCapturing()) {
                           takePicture();
                        }
                     }
                  });
               }
            }
         });
      } else {
         cameraActivity.getShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
         cameraActivity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
      }

   }

   @Override
   public void onCountDownFinished() {
      mProUI.cancelCountDown();
      // Goes through the same debounce and front-flash path as a direct press.
      shootWithFlash();
   }

   @Override
   public void switchCamera() {
      final PhotoCameraView cameraView = mProUI.getCameraView();
      Size photoSize = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getNextCameraId(), false);
      // Nothing happens if the view is stopped or the next camera has no saved photo size.
      // Otherwise the switch runs after the blur screenshot; isAutoLevel true puts it on the
      // cached pool.
      if (!cameraView.isStop() && photoSize != null) {
         cameraView.setColorTemperature(50);
         postTask(new Runnable() {
            @Override
            public void run() {
               CameraManager.getInstance().switchCamera();
               // The switch ran on the cached pool, so rebuilding the controls for the new camera
               // id is posted to the UI thread.
               cameraActivity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     String cameraId = CameraManager.getInstance().getCurrentCameraId();
                     mProUI.initControlView(cameraId);
                  }
               });
               cameraView.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     cameraView.setAlpha(1.0F);
                  }
               }, 300L);
            }
         }, true);
      }
   }

   @Override
   public void onPreviewStarted() {
      mProUI.getCameraView().initCamera();
   }

   @Override
   public void postTask(Runnable runnable, boolean isAutoLevel) {
      PhotoCameraView cameraView = mProUI.getCameraView();
      cameraView.takeShot(new BlurCaptureCallback(this, runnable, cameraView, isAutoLevel));
   }

   @Override
   public void dismissTips() {
   }

   @Override
   public void showPreview() {
      final PhotoCameraView cameraView = mProUI.getCameraView();
      // Keeps the view hidden for 500 ms before showing it again.
      cameraView.postDelayed(new Runnable() {
         @Override
         public void run() {
            cameraView.setAlpha(1.0F);
         }
      }, 500L);
   }

   @Override
   public void showViews(boolean recording) {
      mProUI.showViews(recording);
   }

   @Override
   public void start() {
      mProUI.getCameraView().openCamera();
   }

   @Override
   public void release() {
      // mShakeActive is cleared before the listener is removed, so a registration still queued
      // from prepare cannot install it afterwards.
      CameraManager.getInstance().stopCapture();
      synchronized (mShakeLock) {
         mShakeActive = false;
      }
      if (CameraPreferences.getInstance().canControlByVoice(cameraActivity)) {
         CaptureShakeManager.getInstance().clearListener();
         cameraActivity.getShutterBtn().stopVoiceAnimator();
         cameraActivity.getFloatingShutterBtn().stopVoiceAnimator();
      }

      if (!mProUI.isCountDownFinish()) {
         mProUI.cancelCountDown();
      }

   }

   @Override
   public boolean onBackPressed() {
      // Back is taken by the first step that applies: close a popup, hide the pro panel, cancel a
      // running countdown, hide the second zoom view, or leave a module opened from the more list
      // back to photo mode. It returns false only when none of these apply.
      if (!mProUI.dismissPopup()) {
         if (!mProUI.hideProFunctionView()) {
            if (!mProUI.isCountDownFinish()) {
               mProUI.cancelCountDown();
               return true;
            } else if (!mProUI.hideSecondZoomView()) {
               if (cameraActivity.isMoreModule(this.getMode())) {
                  cameraActivity.closeModuleBackToPhoto();
                  return true;
               } else {
                  return false;
               }
            } else {
               return true;
            }
         } else {
            return true;
         }
      } else {
         return true;
      }
   }

   @Override
   public void onOrientationChanged(int orientation) {
      // -1 is passed on with straighten and auto-level both off.
      if (orientation == -1) {
         mProUI.onOrientationChanged(orientation, false, false);
      } else {
         mProUI.onOrientationChanged(orientation, mStraightenEnabled, mAutoLevelEnabled);
      }

   }

   @Override
   public void onCameraOpened(String cameraId) {
      // Restores the opened camera's saved settings; no applySettings call is made here.
      applyExposure(cameraId);
      String focusDistance = CameraPreferences.getInstance().getFocusDistance(cameraId);
      if (TextUtils.isEmpty(focusDistance)) {
         CameraManager.getInstance().setAutoFocus();
      } else {
         // The saved value is inverted before use: a stored 0.25 is sent as 0.75.
         float hardwareZoom = Float.parseFloat(focusDistance);
         CameraManager.getInstance().setFocusDistance(1.0F - hardwareZoom);
      }

      int sceneMode = CameraPreferences.getInstance().getSceneMode(cameraId);
      CameraManager.getInstance().setSceneMode(sceneMode);
      int awbMode = CameraPreferences.getInstance().getAwbMode(cameraId);
      CameraManager.getInstance().setAwbMode(awbMode);
      float exposureStep = mCapabilities.getExposureStep();
      float exposureCompensation = CameraPreferences.getInstance().getExposureCompensation(cameraId);
      // Saved compensation in EV becomes whole steps, truncated toward zero. With a step of 0.5,
      // 1.0 EV gives 2 and 0.75 EV gives 1 (1.5 truncated).
      exposureCompensation = exposureCompensation / exposureStep;
      CameraManager.getInstance().setExposureCompensation((int) exposureCompensation);
   }

   @Override
   public CameraMode getMode() {
      return CameraMode.PRO;
   }

   @Override
   public void onLevelChanged(float mx, float my) {
      mProUI.updateLevelSpirit(mx, my);
   }

   @Override
   public void takePicture() {
      int countDownTime = CameraPreferences.getInstance().getTimerDelay();
      // With a timer set, a press during the countdown cancels it and shoots at once, and any
      // other press starts the countdown. With no timer it shoots at once.
      if (countDownTime > 0) {
         if (!mProUI.isCountDownFinish()) {
            mProUI.cancelCountDown();
            shootWithFlash();
         } else {
            mProUI.startCountDown(countDownTime);
         }
      } else {
         shootWithFlash();
      }

   }

   @Override
   public void onSettingChanged(SettingChangedValues changedValues) {
      Size photoSize;
      String cameraId;
      // photoSizeChanged only resizes the preview layout, while popupResolutionChanged also
      // reconfigures the camera through refreshPreviewSize.
      if (changedValues.photoSizeChanged) {
         photoSize = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCurrentCameraId(), false);
         mProUI.setupResolution((float)photoSize.getWidth() / (float)photoSize.getHeight());
      }

      if (changedValues.gridLineChanged) {
         mProUI.updateGridLine();
      }

      if (changedValues.faceDetectionChanged) {
         mProUI.onFaceDetect(null);
      }

      if (changedValues.straightenChanged) {
         mStraightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
         mProUI.onOrientationChanged(cameraActivity.getLastOrientation(), mStraightenEnabled, mAutoLevelEnabled);
      }

      if (changedValues.autoLevelChanged) {
         mAutoLevelEnabled = CameraPreferences.getInstance().isAutoLevel();
         mProUI.onOrientationChanged(cameraActivity.getLastOrientation(), mStraightenEnabled, mAutoLevelEnabled);
      }

      if (changedValues.popupResolutionChanged) {
         cameraId = CameraManager.getInstance().getCurrentCameraId();
         photoSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
         refreshPreviewSize(photoSize);
      }

      if (changedValues.floatingShutterChanged) {
         mProUI.onFloatingShutterButtonChanged();
      }

      if (changedValues.vignetteChanged) {
         mProUI.updateVignette();
      }

      if (changedValues.blurChanged) {
         mProUI.updateBlur();
      }

   }

   @Override
   public void onCountDownTick() {
      CaptureShakeManager.getInstance().markCapture();
   }

   @Override
   public void rotateViews(int which, boolean isChecked) {
      mProUI.uiRotate(which, isChecked);
   }

   public ProCameraCapabilities getCapabilities() {
      return mCapabilities;
   }

   public boolean isAutoShutter() {
      // TextUtils.isEmpty treats both a null and an empty saved time as auto.
      return TextUtils.isEmpty(CameraPreferences.getInstance().getExposureTime(CameraManager.getInstance().getCurrentCameraId()));
   }
}
