/*
 * Runs photo capture for the food camera mode. It connects camera events, burst shooting, collage
 * capture, timers, a voice-mode shake trigger and settings changes to the FoodUI views and the
 * shared CameraManager. A press goes through takePicture, then an optional countdown, then
 * takePhoto, which drops repeated presses and picks a timed burst, a collage shot or a single
 * capture that allows for the screen flash. The captured frame comes back through onPreviewFrame
 * and the activity saves it. Camera switches and resolution changes first screenshot the preview,
 * so a blurred still covers the view while the camera reconfigures.
 */
package com.prisario.cameratab.module.food;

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

import app.camera.CameraCapabilities;
import app.camera.CameraEventListener;
import app.camera.CameraManager;
import app.camera.CameraStateCallback;

import preview.PreviewLayout;
import filter.Filter;

import photo.video.filter.hd.camera.R;

public class FoodCameraModule implements CameraModule, CameraOverlayView.CountDownListener, CameraStateCallback {
	FoodUI foodUI;
	CameraActivity activity;
	/**
	 * takePicture sets this to zero before each shot; this class never increments it.
	 */
	public int captureCount;
	private final CollageCapture captureController;
	/**
	 * prepare reads this on a pool thread and release writes it. Both accesses hold the module's
	 * monitor, so a listener registration that has not run yet is dropped once release has cleared
	 * the flag.
	 */
	private volatile boolean shakeListening;
	public BurstShooter burstControl;
	/**
	 * Time of the last accepted shot; takePhoto uses it to drop repeated presses.
	 */
	private long lastShotTime;
	/**
	 * This value and autoLevelEnabled are cached preferences passed to foodUI on orientation
	 * changes. They are refreshed only when onSettingChanged reports the matching change.
	 */
	private boolean straightenEnabled;
	private boolean autoLevelEnabled;

	public FoodCameraModule(final CameraActivity activity, ViewGroup parent) {
		this.activity = activity;
		straightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
		autoLevelEnabled = CameraPreferences.getInstance().isAutoLevel();
		this.foodUI = new FoodUI(activity, this, parent);
		captureController = new CollageCapture(activity, foodUI.getCameraView(), foodUI.mOverlayView);
		// Registers with the shared CameraManager so this module receives focus, face, capture and
		// frame events.
		CameraManager.getInstance().setCameraEventListener(new CameraEventListener() {

			@Override
			public void onFocusChanged(boolean b, Rect rect) {
				foodUI.onFaceParameterChanged(b, rect);
			}

			// 自动对焦事件
			@Override
			public void onAutoFocusComplete(boolean succ) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						foodUI.notifyFinishFocus();
					}
				});
			}

			// 人脸检测
			@Override
			public void onFacesDetected(Face[] faces) {
				foodUI.onFaceDetect(faces);
			}

			// 拍照事件
			@Override
			public void onCaptureStarted() {
				activity.onCaptureStarted(foodUI.getPreviewLayout());
			}

			// 拍照保存图片
			@Override
			public void onPreviewFrame(byte[] data, int width, int height) {
				// The front flash is turned off on the UI thread while saving continues on the
				// calling thread. The save passes the current blur centre, radius, vignette,
				// watermark bitmap and auto-level clip data, so the effects match the preview.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						foodUI.frontFlash(false, activity.isDim());
					}
				});
				MagicBaseView cameraView = foodUI.getCameraView();
				activity.savePicture(data, width, height, false, cameraView.getCenterX(), cameraView.getCenterY(),
						cameraView.getBlurRadius(), cameraView.getVignetteProgress(), -1,
						foodUI.getWaterMarkLayout().getBitmap(), foodUI.mOverlayView.getAutoLevelClipData(false));
			}
		});
		burstControl = new BurstShooter(activity, foodUI);
		// Views are hidden for the length of a burst and shown again when it ends.
		burstControl.setListener(new BurstShooter.BurstListener() {
			@Override
			public void onBurstEnd() {
				foodUI.showViews();
			}

			@Override
			public void onBurstBegin() {
				foodUI.hiddenViews();
			}
		});
	}

	/**
	 * If frontFlash reports that it handled the shot, capture waits 150 ms on the root view's
	 * handler. Otherwise capture runs immediately.
	 */
	private void captureWithFlash() {
		boolean handled = foodUI.frontFlash(true, activity.isDim());
		if (handled) {
			foodUI.getRootView().postDelayed(new Runnable() {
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
	 * 连拍
	 */
	public void startBurst(View capture) {
		// A burst needs more than 20,000,000 free bytes. At or below that, a toast is shown and
		// nothing starts.
		if (CameraStorage.getAvailableStorageBytes() <= 20000000) {
			ToastHelper.showToast(activity, R.string.camera_not_enough_space_for_burst);
			return;
		}
		burstControl.startBurst(capture, false);
	}

	public void takePhoto() {
		// Any picture mode other than the first entry counts as collage.
		boolean isCollage = activity.getPictureMode() != CameraActivity.pictureModes[0];
		// Presses within 300 ms (collage) or 500 ms (single) of the last accepted shot are
		// dropped. For example, with the last shot at 10,000 ms, a single-mode press at 10,400 ms
		// is ignored. Because abs is used, a lastShotTime slightly ahead of the clock also blocks.
		if (Math.abs(lastShotTime - System.currentTimeMillis()) < (isCollage ? 300 : 500)) {
			return;
		}
		// The time is recorded even when a burst starts in place of a single shot.
		lastShotTime = System.currentTimeMillis();
		// A timed-burst setting replaces the single shot. Interval 0 starts an immediate burst;
		// any other interval starts the timed burst.
		if (CameraPreferences.getInstance().isTimeBurstEnabled()) { // 检测是否需要开启连拍
			if (CameraPreferences.getInstance().getTimeBurstInterval() == 0) { // 不需要延时
				burstControl.startBurst(null, true);
				return;
			} else { // 需要延时
				burstControl.startTimedBurst();
				return;
			}
		}
		shoot(isCollage);
	}

	public void shoot(boolean isCollage) {
		if (isCollage) {
			captureController.takeShot();
		} else {
			captureWithFlash();
		}
	}

	@Override
	public void pausePreview() {
		CameraManager.getInstance().closeCamera();
	}

	public BurstShooter getBurstControl() {
		return burstControl;
	}

	@Override
	public Filter getFilter() {
		return foodUI.getCurrentFilter();
	}

	@Override
	public PreviewLayout getCameraInfo() {
		FrameLayout.LayoutParams previewLayoutParams = foodUI.getPreviewLayoutParams();
		return new PreviewLayout(previewLayoutParams.topMargin, previewLayoutParams.gravity, previewLayoutParams.height,
				previewLayoutParams.width);
	}

	@Override
	public void close() {
		// Restores the floating shutter, releases listeners, burst and countdown state, stops the
		// preview, then closes the camera through pausePreview.
		activity.getFloatingShutterBtn().setAlpha(1);
		release();
		CameraManager.getInstance().stopPreview();
		pausePreview();
	}

	@Override
	public void onVolumeKey() {
		takePicture();
	}

	@Override
	public void onIdle() {
		// The sleep screen opens only when no burst is running. The zero transitions make the
		// switch immediate.
		if (!burstControl.isBusy()) {
			AndroidUtil.start(activity, SleepActivity.class);
			activity.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void prepare() {
		// Voice control puts both shutter buttons in voice mode and registers a shake listener
		// from the network pool. The flag check inside the lock skips registration if release
		// already ran.
		if (CameraPreferences.getInstance().canControlByVoice(activity)) {
			activity.getShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
			activity.getShutterBtn().startVoiceAnimator();
			activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
			activity.getFloatingShutterBtn().startVoiceAnimator();
			shakeListening = true;
			ExecutorUtils.runOnNetworkPool(new Runnable() {
				@Override
				public void run() {
					synchronized (FoodCameraModule.this) {
						if (!shakeListening) {
							return;
						}
						CaptureShakeManager.getInstance().setListener(new CaptureShakeManager.ShakeListener() {
							@Override
							public void onShake() {
								// Shakes during an ongoing capture are ignored; otherwise a shake
								// goes through takePicture, as the volume key does.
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
	public void onCountDownFinished() {
		foodUI.cancelCountDown();
		takePhoto();
	}

	@Override
	public void switchCamera() {
		// The switch happens only while the view is running and a photo size exists for the next
		// camera. Through postTask, a blurred screenshot covers the view first. The switch then
		// runs on a cached pool thread, controls are rebuilt on the UI thread for the new camera
		// id, and the view reappears 300 ms later.
		final PhotoCameraView cameraView = foodUI.getCameraView();
		Size photoSize = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getNextCameraId(), false);
		if (!cameraView.isStop() && photoSize != null) {
			postTask(new Runnable() {
				public void run() {
					CameraManager.getInstance().switchCamera();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							foodUI.initControlView(CameraManager.getInstance().getCurrentCameraId());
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
		foodUI.getCameraView().initCamera();
	}

	@Override
	public void postTask(Runnable callback, boolean async) {
		// Screenshots the preview first. ShotBlurCallback then installs it as the blur cover and
		// runs callback on a pool thread when async is true, or inline on the UI thread otherwise.
		final PhotoCameraView cameraView = foodUI.getCameraView();
		cameraView.takeShot(new ShotBlurCallback(this, callback, cameraView, async));
	}

	@Override
	public void dismissTips() {

	}

	@Override
	public void showPreview() {
		final PhotoCameraView cameraView = foodUI.getCameraView();
		// Undoes the zero alpha set when a blur cover was installed, 500 ms after this call.
		cameraView.postDelayed(new Runnable() {
			@Override
			public void run() {
				cameraView.setAlpha(1.0f);
			}
		}, 500);
	}

	@Override
	public void showViews(boolean recording) {
		foodUI.showViews(recording);
	}

	@Override
	public void start() {
		foodUI.getCameraView().openCamera();
	}

	@Override
	public void release() {
		// Stops capture and burst, then clears the flag under the monitor so a pending
		// registration from prepare skips. Shake and voice teardown happen only when voice control
		// is on, matching prepare.
		CameraManager.getInstance().stopCapture();
		burstControl.stopBurst();
		synchronized (this) {
			this.shakeListening = false;
		}
		if (CameraPreferences.getInstance().canControlByVoice(activity)) {
			CaptureShakeManager.getInstance().clearListener();
			activity.getShutterBtn().stopVoiceAnimator();
			activity.getFloatingShutterBtn().stopVoiceAnimator();
		}
		if (!foodUI.isCountDownFinish()) {
			foodUI.cancelCountDown();
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back closes the first open item in this order: running burst, watermark panel, popup,
		// second zoom view, countdown, filter panel, then a more-module mode back to photo.
		// Returning false leaves back to the activity.
		if (burstControl.isBusy()) {
			burstControl.stopBurst();
			return true;
		}
		if (foodUI.getWatermarkControl().hidden()) {
			return true;
		}
		if (foodUI.dismissPopup()) {
			return true;
		}
		if (foodUI.hideSecondZoomView()) {
			return true;
		}
		if (!foodUI.isCountDownFinish()) {
			foodUI.cancelCountDown();
			return true;
		}
		if (foodUI.hideFoodFilterParentLayout()) {
			return true;
		}
		if (activity.isMoreModule(getMode())) {
			activity.closeModuleBackToPhoto();
			return true;
		}
		return false;
	}

	@Override
	public void onOrientationChanged(int rotation) {
		// Rotation -1 is passed on with straighten and auto-level both off.
		if (rotation == -1) {
			foodUI.onOrientationChanged(rotation, false, false);
		} else {
			foodUI.onOrientationChanged(rotation, straightenEnabled, autoLevelEnabled);
		}
	}

	@Override
	public void onCameraOpened(String error) {
		// Collage modes force the flash off. Single mode restores the saved flash state, but only
		// on cameras that support flash.
		if (activity.getPictureMode() != CameraActivity.pictureModes[0]) {
			CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
		} else if (CameraManager.getInstance().getCameraCapabilities().isFlashSupported()) {
			CameraManager.getInstance().setFlashMode(CameraPreferences.getInstance().getFlashState(error), false);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				foodUI.setUpExposure();
			}
		});
	}

	@Override
	public CameraMode getMode() {
		return CameraMode.FOOD;
	}

	@Override
	public void onLevelChanged(float x, float y) {
		foodUI.updateLevelSpirit(x, y);
	}

	@Override
	public void takePicture() {
		// Free space is checked only when timed burst is on. A press during a running burst stops
		// the burst instead of shooting.
		if (CameraPreferences.getInstance().isTimeBurstEnabled() && CameraStorage.getAvailableStorageBytes() <= 20000000) {
			ToastHelper.showToast(activity, R.string.camera_not_enough_space_for_burst);
			return;
		}
		if (burstControl.isBusy()) {
			burstControl.stopBurst();
			return;
		}
		captureCount = 0;
		int timerDelay = CameraPreferences.getInstance().getTimerDelay();
		// With a timer set, the first press starts the countdown. A press during the countdown
		// cancels it and shoots at once. When the countdown ends, onCountDownFinished calls
		// takePhoto.
		if (timerDelay > 0) {
			// 定时拍照
			if (foodUI.isCountDownFinish()) {
				foodUI.startCountDown(timerDelay);
			} else {
				foodUI.cancelCountDown();
				takePhoto();
			}
		} else {
			// 立即拍照
			takePhoto();
		}
	}

	@Override
	public void onSettingChanged(SettingChangedValues values) {
		if (values.photoSizeChanged) {
			Size ss = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCurrentCameraId(), false);
			// The ratio is width over height; for example, 4000x3000 gives about 1.333. This only
			// resizes the layout, unlike popupResolutionChanged.
			foodUI.setupResolution((float) ss.getWidth() / (float) ss.getHeight());
		}
		if (values.gridLineChanged) {
			foodUI.updateGridLine();
		}
		if (values.faceDetectionChanged) {
			foodUI.onFaceDetect(null);
		}
		if (values.hdrReductionChanged) {
			foodUI.updateFilter();
		}
		if (values.straightenChanged) {
			straightenEnabled = CameraPreferences.getInstance().isStraightenEnabled();
			// Both the straighten and auto-level changes reapply the last known orientation with
			// the refreshed flags.
			foodUI.onOrientationChanged(activity.getLastOrientation(), straightenEnabled, autoLevelEnabled);
		}
		if (values.autoLevelChanged) {
			autoLevelEnabled = CameraPreferences.getInstance().isAutoLevel();
			foodUI.onOrientationChanged(activity.getLastOrientation(), straightenEnabled, autoLevelEnabled);
		}
		if (values.pictureModeChanged) {
			// Switching picture mode discards collage progress and selects collage index 0.
			captureController.reset();
			foodUI.setWhichCollage(0);
		}
		if (values.collagePanelToggled) {
			foodUI.mOverlayView.invalidate();
		}
		if (values.popupResolutionChanged) {
			String pictureCameraId = CameraManager.getInstance().getCurrentCameraId();
			Size photoSize = CameraPreferences.getInstance().getPhotoSize(pictureCameraId, false);
			// Goes through applyResolution, which blurs the view and rebuilds the preview size as
			// well.
			applyResolution(photoSize);
		}
		if (values.floatingShutterChanged) {
			foodUI.onFloatingShutterButtonChanged();
		}
		if (values.timedBurstChanged) {
			foodUI.updateBurstView();
		}
		if (values.vignetteChanged) {
			foodUI.updateVignette();
		}
		if (values.blurChanged) {
			foodUI.updateBlur();
		}

		if (values.watermarkPanelToggled) {
			foodUI.getWatermarkControl().pop();
		}
	}

	@Override
	public void onCountDownTick() {
		CaptureShakeManager.getInstance().markCapture();
	}

	@Override
	public void rotateViews(int oid, boolean on) {
		foodUI.uiRotate(oid, on);
	}

	/**
	 * The ratio is width over height; for example, 1920x1080 gives about 1.78. A screenshot is
	 * taken first, then FilterShotCallback and ResolutionUpdateTask hide the view behind a blur,
	 * resize the layout and preview on the UI thread, and restore the filter after 300 ms.
	 */
	public void applyResolution(Size size) {
		final CameraCapabilities capabilities = CameraManager.getInstance().getCameraCapabilities();
		final float ratio = (float) size.getWidth() / (float) size.getHeight();
		final PhotoCameraView cameraView = foodUI.getCameraView();
		cameraView.takeShot(new FilterShotCallback(this, cameraView, ratio, capabilities, size));
	}

}
