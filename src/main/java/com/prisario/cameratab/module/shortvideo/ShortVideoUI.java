/*
 * Runs the short-video camera screen on top of the shared filter UI. The ShortVideoModule receives
 * camera and countdown callbacks, while this class handles taps, gestures, the duration chips, the
 * vignette and blur controls, and preview sizing. The duration saved in preferences sets both the
 * selected chip and the recording timer's cap, and when the timer reaches that cap it stops
 * recording through the module. showRecordUi and hideRecordUi switch the screen between its idle
 * and recording control sets. Rotation turns each control and moves the timer. A change of
 * resolution resizes the preview layout and, if the preview is running, stops it and picks a new
 * preview size on a worker thread.
 */
package com.prisario.cameratab.module.shortvideo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.module.FilterUI;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.PhotoUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.prisario.cameratab.views.BlurView;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.CircleImageView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.ToastHelper;
import com.prisario.cameratab.views.VerticalSeekBar;
import com.prisario.cameratab.views.VideoTimeView;
import com.prisario.cameratab.views.rotate.RotateImageView;
import com.prisario.cameratab.views.rotate.RotateTextView;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.gesture.ScaleGestureDetector;

import app.camera.CameraManager;
import app.camera.CameraUtils;

import java.nio.IntBuffer;

import effect.VignetteFilter;
import filter.Filter;
import blur.BlurFilter;

import photo.video.filter.hd.camera.R;

public class ShortVideoUI extends FilterUI implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		CameraOverlayView.GestureListener {

	/**
	 * Used to ask for the current mode and to start, stop and shoot through the module.
	 */
	private ShortVideoModule mShortVideoModule;
	private final RotateImageView filterBtn;
	LinearLayout mShortVideoDurationLayout;
	private final RotateTextView mShortVideoDurationOff;
	private final RotateTextView mShortVideoDuration60;
	private final RotateTextView mShortVideoDuration30;
	private final RotateTextView mShortVideoDuration15;
	/**
	 * Counts recording time in milliseconds up to a maximum; Integer.MAX_VALUE marks an unlimited
	 * recording.
	 */
	private VideoTimeView mRecordingTimeView;
	/**
	 * Stays null until the first unlimited recording, when showRecordUi creates it.
	 */
	RotateImageView mResumePauseBtn;
	private final VerticalSeekBar mVerticalSeekBar;
	private final BlurView mBlurView;

	public ShortVideoUI(CameraActivity activity, final ShortVideoModule module, ViewGroup rootView) {
		super(activity, rootView);
		this.mShortVideoModule = module;
		activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
		mCameraView.setCameraListener(module);

		filterBtn = mRootView.findViewById(R.id.filter_btn);
		filterBtn.setOnClickListener(this);
		mShortVideoDurationLayout = mRootView.findViewById(R.id.short_video_duration_layout);
		mShortVideoDurationOff = mRootView.findViewById(R.id.short_video_duration_off);
		mShortVideoDuration60 = mRootView.findViewById(R.id.short_video_duration_60);
		mShortVideoDuration30 = mRootView.findViewById(R.id.short_video_duration_30);
		mShortVideoDuration15 = mRootView.findViewById(R.id.short_video_duration_15);
		mShortVideoDurationOff.setOnClickListener(this);
		mShortVideoDuration60.setOnClickListener(this);
		mShortVideoDuration30.setOnClickListener(this);
		mShortVideoDuration15.setOnClickListener(this);

		// Duration is stored in seconds, and Integer.MAX_VALUE means no limit. That value is
		// passed through unchanged because multiplying it by 1000 would overflow int; for example,
		// 15 becomes a 15000 ms cap.
		int duration = CameraPreferences.getInstance().getShortVideoDuration();
		updateSelectShortVideoDuration(duration);
		mOverlayView.setGestureListener(this);
		mOverlayView.setOnCountDownFinishedListener(module);
		mRecordingTimeView = mRootView.findViewById(R.id.recording_time_view);
		if (duration == Integer.MAX_VALUE) {
			mRecordingTimeView.setMaxTime(Integer.MAX_VALUE);
		} else {
			mRecordingTimeView.setMaxTime(duration * 1000);
		}
		// When the cap is reached, recording is stopped only if the camera view still reports a
		// video in progress.
		mRecordingTimeView.setOnCountListener(new VideoTimeView.OnCountListener() {
			@Override
			public void onCountEnd() {
				if (mCameraView.isVideoStarting()) {
					module.stopRecord(mCameraView);
				}
			}
		});
		mVerticalSeekBar = mRootView.findViewById(R.id.vignette_seekbar);
		// Each progress value goes to the camera view's stored parameter and, if a VignetteFilter
		// is already in the filter chain, straight to that filter so the preview updates at once.
		mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mCameraView.setVignetteParameter(progress);
				Filter filter = mCameraView.getFilter(VignetteFilter.class);
				if (filter != null) {
					((VignetteFilter) filter).setVignetteProgress(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// With vignette enabled the seek bar is shown and the parameter starts at 80;
		// updateVignette applies the same default.
		if (CameraPreferences.getInstance().isVignetteEnabled()) {
			mVerticalSeekBar.setVisibility(View.VISIBLE);
			mCameraView.setVignetteParameter(80);

		}
		mCameraView.setColorTemperature(50);

		mBlurView = mRootView.findViewById(R.id.blur_view);
		// Blur centre moves are stored on the camera view and pushed to a live BlurFilter if one
		// exists, the same way as for vignette.
		mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
			@Override
			public void onCenterChanged(float x, float y) {
				mCameraView.setBlurCenter(x, y);
				Filter filter = mCameraView.getFilter(BlurFilter.class);
				if (filter != null) {
					((BlurFilter) filter).setBlurCenter(x, y);
				}
			}

			@Override
			public boolean isTouchLocked() {
				return false;
			}

			@Override
			public void onTapped(int x, int y) {
				startFocus(x, y);
			}

			// The radius in pixels is divided by the preview's shorter side. For example, 270 px
			// on a 1080x1440 preview gives 0.25. Nothing is applied while that side is 0, before
			// layout has measured the preview.
			@Override
			public void onRadiusChanged(int radius) {
				Filter filter = mCameraView.getFilter(BlurFilter.class);
				if (filter != null) {
					int min = Math.min(previewLayout.getWidth(), previewLayout.getHeight());
					if (min > 0) {
						float blurRadius = radius / (float) min;
						mCameraView.setBlurRadius(blurRadius);
						((BlurFilter) filter).setBlurRadius(blurRadius);
					}
				}
			}
		});
		// Starting radius in the same units as onRadiusChanged, a fraction of the preview's
		// shorter side.
		mCameraView.setBlurRadius(0.32f);

		setFilterRecyclerView(mRootView);
		initControlView(CameraPreferences.getInstance().getCameraId());
		mRootView.findViewById(R.id.close_filter).setOnClickListener(this);

		// Removing the long-click listener leaves taps as the only shutter action here, and the
		// floating shutter button is hidden for this mode.
		mShutterBtn.setMode(ShutterButton.ShutterMode.SHORT_VIDEO);
		mShutterBtn.setImageResource(R.drawable.vector_shutter_short_video_default);
		mShutterBtn.setVisibility(View.VISIBLE);
		mShutterBtn.setOnLongClickListener(null);
		activity.findViewById(R.id.floating_shutter_button).setVisibility(View.INVISIBLE);
	}

	/**
	 * Places the timer for the given orientation. For 0 and 180 it sits top-centre, 9dp down, with
	 * no rotation. For 90 and 270 it is turned and pinned to a side.
	 */
	private void setRecordingTimeViewRotation(int orientation) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRecordingTimeView.getLayoutParams();
		if (orientation == 0 || orientation == 180) {
			layoutParams.topMargin = DensityUtils.dpToPx(mActivity, 9);
			layoutParams.bottomMargin = 0;
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			mRecordingTimeView.setRotation(0);
		} else {
			layoutParams.topMargin = 0;
			// FrameLayout subtracts bottomMargin from a vertically centred child, so this lifts
			// the timer from the screen midpoint to the preview's midpoint. For example, with
			// screen height 2000 and a preview from 200 to 1640, the margin is 1000 - 920 = 80.
			layoutParams.bottomMargin = App.screenHeight / 2 - (previewLayout.getTop() + previewLayout.getBottom()) / 2;
			if (orientation == 90) {
				layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				layoutParams.leftMargin = 0;
				// A negative margin of width/2 - height pulls the unrotated box outward. After it
				// turns about its centre, the visible strip sits half its thickness from the edge.
				// For a 200x40 view the margin is -60.
				layoutParams.rightMargin = -(mRecordingTimeView.getWidth() / 2 - mRecordingTimeView.getHeight());
			} else {
				layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				layoutParams.leftMargin = -(mRecordingTimeView.getWidth() / 2 - mRecordingTimeView.getHeight());
				layoutParams.rightMargin = 0;
			}
			mRecordingTimeView.setRotation(orientation);
		}
		mRecordingTimeView.setLayoutParams(layoutParams);
	}


	/**
	 * Any pending focus is cancelled and the blur centre follows the tap. If focusAt accepts the
	 * request, the exposure panel shows for 2 s, and its hide timer restarts on every tap. If it
	 * refuses, the focus animation is ended right away.
	 */
	private void startFocus(float x, float y) {
		mOverlayView.startFocusAnim(x, y);

		CameraManager.getInstance().cancelFocus();
		mBlurView.setCenterPosition((int) x, (int) y);
		if (CameraManager.getInstance().focusAt(true, x, y, previewLayout.getWidth(), previewLayout.getHeight())) {
			if (camera2Info.isExposureSupported()) {
				mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
				mExposureWrap.setVisibility(View.VISIBLE);
				mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
			}
		} else {
			mOverlayView.setFocusEnd();
		}
		// Whatever the outcome, focus is reset after 4000 ms and the exposure bar goes back to its
		// midpoint.
		CameraManager.getInstance().resetFocusDelayed(4000);
		mExposureSeekBar.setProgress(mExposureSeekBar.getMax() / 2);
	}

	/**
	 * Exactly one chip is marked selected, and only the selected number gets an "s" suffix. Any
	 * value other than 15, 30 or 60, Integer.MAX_VALUE included, selects Off.
	 */
	private void updateSelectShortVideoDuration(int duration) {
		switch (duration) {
			case 15: {
				mShortVideoDuration15.setSelected(true);
				mShortVideoDurationOff.setSelected(false);
				mShortVideoDuration30.setSelected(false);
				mShortVideoDuration60.setSelected(false);

				mShortVideoDuration15.setText("15s");
				mShortVideoDuration30.setText("30");
				mShortVideoDuration60.setText("60");
				break;
			}
			case 30: {
				mShortVideoDuration15.setSelected(false);
				mShortVideoDurationOff.setSelected(false);
				mShortVideoDuration30.setSelected(true);
				mShortVideoDuration60.setSelected(false);

				mShortVideoDuration15.setText("15");
				mShortVideoDuration30.setText("30s");
				mShortVideoDuration60.setText("60");
				break;
			}
			case 60: {
				mShortVideoDuration15.setSelected(false);
				mShortVideoDurationOff.setSelected(false);
				mShortVideoDuration30.setSelected(false);
				mShortVideoDuration60.setSelected(true);

				mShortVideoDuration15.setText("15");
				mShortVideoDuration30.setText("30");
				mShortVideoDuration60.setText("60s");
				break;
			}
			default: {
				mShortVideoDuration15.setSelected(false);
				mShortVideoDurationOff.setSelected(true);
				mShortVideoDuration30.setSelected(false);
				mShortVideoDuration60.setSelected(false);

				mShortVideoDuration15.setText("15");
				mShortVideoDuration30.setText("30");
				mShortVideoDuration60.setText("60");
			}
		}
	}

	@Override
	public void cancelCountDown() {
		super.cancelCountDown();
		// Restores whichever mode indicator this mode uses, the name view or the module picker,
		// plus the duration chips and the filter button.
		if (mActivity.isMoreModule(mShortVideoModule.getMode())) {
			mActivity.getModuleNameView().setVisibility(View.VISIBLE);
		} else {
			mActivity.getModulePicker().setVisibility(View.VISIBLE);
		}
		setShortVideoDurationViewVisibility();
		filterBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the screen to its idle state after recording. The camera view is given the timer's
	 * duration before cancelCount runs on the timer.
	 */
	public void hideRecordUi() {
		closeFilterPopup();
		mCameraView.setVideoDuration(mRecordingTimeView.getDuration());
		setShortVideoDurationViewVisibility();
		mRecordingTimeView.cancelCount();
		mRecordingTimeView.setAlpha(0f);
		mShootBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.VISIBLE);
		mActivity.getGalleryBtn().setVisibility(View.VISIBLE);
		mTopBar.setVisibility(View.VISIBLE);
		mActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
		// For modes listed as "more", the picker stays invisible and the name view shows; for
		// other modes it is the reverse.
		if (mActivity.isMoreModule(mShortVideoModule.getMode())) {
			mActivity.getModulePicker().setVisibility(View.INVISIBLE);
			mActivity.getModuleNameView().setVisibility(View.VISIBLE);
		} else {
			mActivity.getModulePicker().setVisibility(View.VISIBLE);
			mActivity.getModuleNameView().setVisibility(View.INVISIBLE);
		}

		mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.INVISIBLE);
		mShutterBtn.stopProgressAnimator();
		mShutterBtn.setImageResource(R.drawable.vector_shutter_short_video_default);
		mOverlayView.setShowFaceRect(true);
		if (mResumePauseBtn != null) {
			mResumePauseBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reads capabilities from camera2Info and shows only the controls the camera supports. Flash,
	 * the recording torch button and its spacer appear or hide together.
	 */
	public void initControlView(final String cameraId) {
		setUpExposure();

		if (camera2Info.getMaxZoom() > 1.0) {
			mZoomBtn.setText("1.0x");
			mOverlayView.setIsZoomSupport(true);
		} else {
			mOverlayView.setIsZoomSupport(false);
		}

		View space1 = mRootView.findViewById(R.id.torch_space);
		if (camera2Info.isFlashSupported()) {
			mFlashBtn.setVisibility(View.VISIBLE);
			mTorchBtnRecording.setVisibility(View.VISIBLE);
			space1.setVisibility(View.VISIBLE);
			mTorchBtnRecording.setOnClickListener(this);
			setupTorchButton(CameraPreferences.getInstance().getTorchState(cameraId));
		} else {
			mFlashBtn.setVisibility(View.GONE);
			space1.setVisibility(View.GONE);
			mTorchBtnRecording.setVisibility(View.GONE);
		}

		View space2 = mRootView.findViewById(R.id.resolution_space);
		// The resolution button is hidden when the camera reports no supported modes.
		if (camera2Info.getSupportedModeCount() > 0) {
			mResolutionBtn.setVisibility(View.VISIBLE);
			space2.setVisibility(View.VISIBLE);
		} else {
			mResolutionBtn.setVisibility(View.GONE);
			space2.setVisibility(View.GONE);
		}

		final float resolution = CameraPreferences.getInstance().getShortVideoResolution(cameraId);
		setupResolution(resolution);

		// The preview is resized only if it is already running. It is stopped on the calling
		// thread, and the optimal size for the stored ratio is chosen and set on a cached pool
		// thread.
		if (CameraManager.getInstance().isPreviewing()) {
			CameraManager.getInstance().stopPreview();
			ExecutorUtils.runOnCachedPool(new Runnable() {
				@Override
				public void run() {
					Size size = CameraUtils.chooseOptimalSize(camera2Info.getPreviewSizes(), resolution);
					CameraManager.getInstance().setPreviewSize(size.getWidth(), size.getHeight(), 0, 0);
				}
			});
		}
	}

	public boolean isTorchBtnShown() {
		return mFlashBtn.getVisibility() == View.VISIBLE;
	}

	@Override
	public int getLayoutId() {
		return R.layout.short_video_module;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.top_bar_timer) {
			onClickTimer((AppCompatImageView) v);
		} else if (id == R.id.top_bar_flash) {
			onClickTorch(v);
		} else if (id == R.id.top_bar_torch_recording) {
			// Only the exact string "FLASH_VALUE_TORCH" counts as on, so any other saved state
			// switches the torch on. The camera, the button and then the preference are updated,
			// in that order.
			final String cameraId = CameraManager.getInstance().getCurrentCameraId();
			final String oldTorchState = CameraPreferences.getInstance().getTorchState(cameraId);
			final boolean isActivated = oldTorchState.equals("FLASH_VALUE_TORCH");
			final String newTorchState = isActivated ? "FLASH_VALUE_OFF" : "FLASH_VALUE_TORCH";
			ToastHelper.showToast(mActivity, isActivated ? R.string.camera_flashmode_off : R.string.camera_flashmode_torch);
			CameraManager.getInstance().setFlashMode(newTorchState, true);
			setupTorchButton(newTorchState);
			CameraPreferences.getInstance().setTorchState(cameraId, newTorchState);
		} else if (id == R.id.top_bar_resolution) {
			onClickResolution(v, false);
		} else if (id == R.id.top_bar_more) {
			onClickMore(v);
		} else if (id == R.id.top_bar_setting) {
			SettingActivity.open(mActivity, mShortVideoModule.getMode());
		} else if (id == R.id.shoot_btn) {
			// Takes a still frame from the preview, with the shoot animation limited to the
			// preview's vertical bounds.
			mActivity.getShootView().setTop(previewLayout.getTop());
			mActivity.getShootView().setBottom(previewLayout.getBottom());
			mActivity.getShootView().startAnimator();
			mCameraView.takeShot(new PhotoCameraView.TakeShotListener() {
				@Override
				public void onScreenshot(final IntBuffer buffer, final int width, final int height) {
					ExecutorUtils.runOnCachedPool(new Runnable() {
						@Override
						public void run() {
							final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
							bitmap.copyPixelsFromBuffer(buffer);
							Matrix matrix = new Matrix();
							matrix.setScale(1, -1);
							if (CameraManager.getInstance().isFrontCamera() && !CameraPreferences.getInstance().isFrontCameraMirror()) {
								matrix.postScale(-1, 1);
							}
							matrix.postRotate(CameraManager.getInstance().getPictureRotation() % 360);
							PhotoUtils.saveBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false), mActivity, null, null);
						}
					});
				}
			});
		} else if (id == R.id.short_video_duration_off) {
			// Each duration chip saves seconds to preferences, sets the timer cap in milliseconds,
			// and refreshes the shutter and the chips. Off uses Integer.MAX_VALUE for both.
			CameraPreferences.getInstance().setShortVideoDuration(Integer.MAX_VALUE);
			mRecordingTimeView.setMaxTime(Integer.MAX_VALUE);
			mShutterBtn.updateShortVideoDuration();
			updateSelectShortVideoDuration(Integer.MAX_VALUE);
		} else if (id == R.id.short_video_duration_15) {
			CameraPreferences.getInstance().setShortVideoDuration(15);
			mRecordingTimeView.setMaxTime(15000);
			mShutterBtn.updateShortVideoDuration();
			updateSelectShortVideoDuration(15);
		} else if (id == R.id.short_video_duration_30) {
			CameraPreferences.getInstance().setShortVideoDuration(30);
			mRecordingTimeView.setMaxTime(30000);
			mShutterBtn.updateShortVideoDuration();
			updateSelectShortVideoDuration(30);
		} else if (id == R.id.short_video_duration_60) {
			CameraPreferences.getInstance().setShortVideoDuration(60);
			mRecordingTimeView.setMaxTime(60000);
			mShutterBtn.updateShortVideoDuration();
			updateSelectShortVideoDuration(60);
		} else if (id == R.id.video_resume_pause_btn) {
			// A selected button means paused. Pressing it toggles the state and pauses or resumes
			// the timer and the recorder together, so their elapsed times stay matched.
			if (!v.isSelected()) {
				mResumePauseBtn.setSelected(true);
				mRecordingTimeView.pauseCount();
				mCameraView.pauseRecord();
				ToastHelper.showToast(mActivity, R.string.record_paused);
			} else {
				mResumePauseBtn.setSelected(false);
				mRecordingTimeView.continueCount();
				mCameraView.resumeRecord();
				ToastHelper.showToast(mActivity, R.string.record_resumed);
			}
		} else if (id == R.id.filter_btn) {
			popupFilter();
		} else if (id == R.id.close_filter) {
			onCloseFilter();
		}
	}


	@Override
	protected void onFilterLayoutVisibleChanged(boolean isVisible) {
		if (isVisible) {
			mShortVideoDurationLayout.setVisibility(View.INVISIBLE);
			filterBtn.setVisibility(View.INVISIBLE);
			mExposureWrap.setVisibility(View.INVISIBLE);
		} else {
			if (!mCameraView.isVideoStarting()) {
				mShortVideoDurationLayout.setVisibility(View.VISIBLE);
				filterBtn.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void onFling(int direction, boolean isBottom) {
		if (isBottom) {
			mActivity.getModulePicker().slide(direction);
		} else {
			if (!mCameraView.isVideoStarting()) {
				mActivity.switchCamera();
			}
		}
	}

	@Override
	public void onScale(ScaleGestureDetector detector) {
		// The label rounds to one decimal place: a zoom of 2.345 becomes 23.45, rounds to 23, and
		// shows "2.3x".
		float zoom = CameraManager.getInstance().setZoomScale(detector.getScaleFactor());
		mZoomBtn.setText(Math.round(zoom * 10) / 10f + "x");
	}

	/**
	 * The zoom label is visible only during a pinch, shown and hidden through its alpha.
	 */
	@Override
	public void onScaleBegin() {
		mZoomBtn.setAlpha(1);
	}

	@Override
	public void onScaleEnd() {
		mZoomBtn.setAlpha(0);
	}

	@Override
	public void onSingleTapUp(float x, float y) {
		// If the tap closes an open filter popup, it does nothing else.
		if (closeFilterPopup()) return;

		// With touch-to-shoot on, a tap takes a picture once the countdown reports finished and
		// otherwise starts recording. With it off, the tap focuses.
		if (CameraPreferences.getInstance().isTouchTakeShoot()) {
			if (isCountDownFinish()) {
				mShortVideoModule.takePicture();
			} else {
				mShortVideoModule.startRecord(mCameraView, true);
			}
		} else {
			startFocus(x, y);
		}
	}

	@Override
	public void popupHide(int type) {
		super.popupHide(type);
		// After popup type 3 closes, the torch button is reloaded from the saved state of the
		// current camera.
		if (type == 3) {
			setupTorchButton(CameraPreferences.getInstance().getTorchState(CameraManager.getInstance().getCurrentCameraId()));
		}
	}

	@Override
	protected void setFilter(Filter filter) {
		mCameraView.setFilter(filter);
		// The filter icon shows as selected unless the filter's name is empty.
		filterBtn.setImageResource(TextUtils.isEmpty(filter.getName()) ? R.drawable.vector_filter : R.drawable.vector_filter_selected);
	}

	/**
	 * This only ever shows the chips, and only while the exposure panel is not visible, so the two
	 * never appear at once.
	 */
	public void setShortVideoDurationViewVisibility() {
		if (mExposureWrap.getVisibility() != View.VISIBLE) {
			mShortVideoDurationLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * rate is height divided by width. It is matched exactly against the float values of 4/3 and
	 * 16/9, so a stored ratio must be exactly equal to them. Any other value uses the full-screen
	 * screenRate.
	 */
	public void setupResolution(float rate) {
		FrameLayout.LayoutParams layoutParams = resetPreviewLayoutParams();
		int controlBarHeight = mActivity.getBottomLayoutOriginalHeight();
		float remainDisposableSpace = calculateRemainDisposableSpace(screenRate, controlBarHeight);
		mActivity.updateShutterLayout(remainDisposableSpace);
		if (rate == 1.0f) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
			layoutParams = calculate1X1Rate(layoutParams, controlBarHeight);
		} else if (rate == 1.3333334f) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
			layoutParams = calculate4X3Rate(layoutParams, controlBarHeight);
		} else if (rate == 1.7777778f) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
			layoutParams = calculate16X9Rate(layoutParams);
		} else {
			rate = screenRate;
			mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
		}
		// The preview always fills the screen width, and its height follows from rate. For
		// example, 1080 * 1.3333334 gives 1440.
		layoutParams.width = App.screenWidth;
		layoutParams.height = (int) (layoutParams.width * rate);
		previewLayout.setLayoutParams(layoutParams);
		mActivity.setBlurImageViewLayout(layoutParams);
		mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);

		int navigationBarHeight = StatusBarUtils.getNavigationBarHeight(mActivity);
		// A negative spare space falls back to one twelfth of the screen height. The exposure
		// panel sits 56dp above the control bar, the navigation bar and this gap.
		int betweenGapSpace = remainDisposableSpace >= 0 ? (int) remainDisposableSpace : App.screenHeight / 12;
		int exposureLayoutMargin = DensityUtils.dpToPx(mActivity, 56) + navigationBarHeight + betweenGapSpace + controlBarHeight;
		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
		layoutParams1.bottomMargin = exposureLayoutMargin;
		mExposureWrap.setLayoutParams(layoutParams1);

		FrameLayout.LayoutParams filterLayoutParams = (FrameLayout.LayoutParams) filterBtn.getLayoutParams();
		filterLayoutParams.bottomMargin = controlBarHeight + betweenGapSpace / 2 + navigationBarHeight + DensityUtils.dpToPx(mActivity, 16);
		filterBtn.setLayoutParams(filterLayoutParams);

		// The duration chips share the filter button's bottom margin, which keeps them on the same
		// row.
		FrameLayout.LayoutParams textLayoutParams = (FrameLayout.LayoutParams) mShortVideoDurationLayout.getLayoutParams();
		textLayoutParams.bottomMargin = filterLayoutParams.bottomMargin;
		mShortVideoDurationLayout.setLayoutParams(textLayoutParams);
		setShortVideoDurationViewVisibility();
		// Posted so the module picker reads the preview's bottom edge after the new layout params
		// have been applied.
		mCameraView.post(new Runnable() {
			@Override
			public void run() {
				mActivity.getModulePicker().onPreviewSizeChanged(previewLayout.getBottom());
			}
		});
	}

	/**
	 * Switches to the recording control set, starts the timer and hides face rectangles while
	 * recording.
	 */
	public void showRecordUi() {
		mShortVideoDurationLayout.setVisibility(View.INVISIBLE);
		mRecordingTimeView.startCount();
		mRecordingTimeView.setAlpha(1f);
		mShootBtn.setVisibility(View.VISIBLE);
		filterBtn.setVisibility(View.INVISIBLE);
		mActivity.getGalleryBtn().setVisibility(View.GONE);
		mTopBar.setVisibility(View.INVISIBLE);
		mActivity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
		mActivity.getModulePicker().setVisibility(View.INVISIBLE);
		mActivity.getModuleNameView().setVisibility(View.INVISIBLE);
		mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.VISIBLE);
		mShutterBtn.setImageResource(R.drawable.vector_shutter_short_video_recording);
		mOverlayView.setShowFaceRect(false);
		closeFilterPopup();

		// An unlimited recording gets a pause/resume button with the camera switch button's size
		// and rotation. It always starts unselected, meaning recording.
		if (mRecordingTimeView.isUnlimited()) {
			// Pause/resume button is created lazily in place of the camera switch button
			if (mResumePauseBtn == null) {
				mResumePauseBtn = new CircleImageView(mActivity);
				View view = mActivity.getCameraSwitchBtn();
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight());
				layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
				mResumePauseBtn.setImageResource(R.drawable.video_pause_resume_selector);
				mActivity.getCameraBtnLayout().addView(mResumePauseBtn, layoutParams);
				mResumePauseBtn.setId(R.id.video_resume_pause_btn);
				mResumePauseBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
				mResumePauseBtn.setOnClickListener(this);
				mResumePauseBtn.setRotation(view.getRotation());
			} else {
				mResumePauseBtn.setVisibility(View.VISIBLE);
			}
			mResumePauseBtn.setSelected(false);
			// The tag records whether the current recording is unlimited. For a limited recording
			// an existing button is tagged false and is not shown.
			mResumePauseBtn.setTag(true);
		} else {
			if (mResumePauseBtn != null) {
				mResumePauseBtn.setTag(false);
			}
		}
		// The timer is placed for the shoot button's current rotation, which uiRotate keeps in
		// step with the device orientation.
		setRecordingTimeViewRotation((int) mShootBtn.getRotation());
	}

	@Override
	public void showViews(boolean show) {
		// Besides the base views, the exposure panel is always hidden here, and the filter button
		// and duration chips follow show.
		super.showViews(show);
		if (mExposureWrap.getVisibility() == View.VISIBLE) {
			mExposureWrap.setVisibility(View.INVISIBLE);
		}
		filterBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		mShortVideoDurationLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void startCountDown(int remainder) {
		// The filter popup, duration chips and filter button stay hidden during the countdown
		// until cancelCountDown brings them back.
		super.startCountDown(remainder);
		closeFilterPopup();
		mShortVideoDurationLayout.setVisibility(View.INVISIBLE);
		filterBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	public void uiRotate(int orientation, boolean withAnim) {
		super.uiRotate(orientation, withAnim);
		mTorchBtnRecording.uiRotate(orientation, withAnim);
		mShootBtn.uiRotate(orientation, withAnim);
		mShortVideoDurationOff.uiRotate(orientation, withAnim);
		mShortVideoDuration15.uiRotate(orientation, withAnim);
		mShortVideoDuration30.uiRotate(orientation, withAnim);
		mShortVideoDuration60.uiRotate(orientation, withAnim);
		filterBtn.uiRotate(orientation, withAnim);
		setRecordingTimeViewRotation(orientation);
		if (mResumePauseBtn != null) {
			mResumePauseBtn.uiRotate(orientation, withAnim);
		}

	}

	/**
	 * Enabling blur resets both the blur view and the camera view's blur state. The filter group
	 * is then rebuilt in every case so it matches the setting.
	 */
	public void updateBlur() {
		boolean blurEnable = CameraPreferences.getInstance().isBlurEnabled();
		mBlurView.setVisibility(blurEnable ? View.VISIBLE : View.INVISIBLE);
		if (blurEnable) {
			mBlurView.reset();
			mCameraView.resetBlur();
		}
		updateFilter();
	}

	public void updateFilter() {
		mCameraView.updateGroupFilter();
	}

	/**
	 * Enabling vignette resets it to 80 each time, while disabling it only hides the bar. Both
	 * cases rebuild the filter group.
	 */
	public void updateVignette() {
		if (CameraPreferences.getInstance().isVignetteEnabled()) {
			mVerticalSeekBar.setVisibility(View.VISIBLE);
			mCameraView.setVignetteParameter(80);
		} else {
			mVerticalSeekBar.setVisibility(View.GONE);
		}
		updateFilter();
	}
}
