/*
 * Runs the video-recording screen. It connects the camera view, overlay gestures and countdown to
 * the video module, and switches the controls between the idle layout and the recording layout.
 * The constructor calls initControlView once. That method sets up exposure, zoom, flash and
 * resolution from the per-camera values stored in CameraPreferences, and restarts the preview at
 * the stored video size if the camera is already open. Clicks, pinches, taps and flings come in
 * through the three listener interfaces and become calls on the CameraManager singleton,
 * CameraPreferences and the video module. showRecordUi and hideRecordUi bracket a recording, and
 * the first call to showRecordUi creates the resume/pause button.
 */
package com.prisario.cameratab.module.video;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.module.CommonUI;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.PhotoUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.CircleImageView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.ToastHelper;
import com.prisario.cameratab.views.VideoTimeView;
import com.prisario.cameratab.views.ZoomView;
import com.prisario.cameratab.views.rotate.RotateImageView;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.gesture.ScaleGestureDetector;

import app.camera.CameraManager;

import java.nio.IntBuffer;

import photo.video.filter.hd.camera.R;

public class VideoUI extends CommonUI implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CameraOverlayView.GestureListener {
    /**
     * Shows elapsed recording time. getVideoRecorderDuration reads the duration from it, and it is
     * hidden by alpha rather than by visibility.
     */
    private final VideoTimeView mRecordingTimeView;
    private final VideoModule mVideoModule;
    /**
     * Zoom indicator with a secondary view. Pinch gestures show that view, and taps, recording and
     * other actions hide it.
     */
    ZoomView zoomView;
    /**
     * Stays null until the first showRecordUi call on API 24 or higher, and is never created below
     * API 24. Code that touches it outside the API 24 paths must check for null, as uiRotate does.
     */
    RotateImageView mResumePauseBtn;

    /**
     * Order matters here. The camera listener, filter and overlay callbacks are set before
     * initControlView, which reads camera2Info and may restart the preview.
     */
    public VideoUI(CameraActivity activity, VideoModule videoModule, ViewGroup parent) {
        super(activity, parent);
        mActivity = activity;
        mVideoModule = videoModule;
        // The video module receives the camera view's events, and the next call applies the
        // activity's default filter.
        mCameraView.setCameraListener(videoModule);

        mCameraView.setFilter(activity.getCameraFilterFactory().getDefaultFilter());
        String camera2Id = CameraPreferences.getInstance().getCameraId();
        zoomView = mRootView.findViewById(R.id.zoom_view);
        zoomView.setOnTouchSecondViewListener(new ZoomView.OnTouchSecondViewListener() {
            @Override
            public void onSecondViewShown() {
                mExposureWrap.setVisibility(View.INVISIBLE);
            }
        });
        mOverlayView.setGestureListener(this);
        mOverlayView.setOnCountDownFinishedListener(mVideoModule);

        mRecordingTimeView = mRootView.findViewById(R.id.recording_time_view);
        // Sets the timer's maximum to the largest int value.
        mRecordingTimeView.setMaxTime(Integer.MAX_VALUE);

        initControlView(camera2Id);

        mShutterBtn.setMode(ShutterButton.ShutterMode.VIDEO);
        mShutterBtn.setImageResource(R.drawable.vector_shutter_video_default);
        mShutterBtn.setVisibility(View.VISIBLE);

        // Removing the long-click listener means a long press on the shutter does nothing in video
        // mode. The floating shutter button is also hidden.
        mShutterBtn.setOnLongClickListener(null);
        mActivity.findViewById(R.id.floating_shutter_button).setVisibility(View.INVISIBLE);

        mActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
    }

    public long getVideoRecorderDuration() {
        return mRecordingTimeView.getDuration();
    }

    /**
     * Switches the controls to the recording layout. The gallery button and the top bar are
     * hidden, and the recording top bar, the screenshot button and the running timer are shown.
     */
    public void showRecordUi() {
        zoomView.hideSecondView();
        mRecordingTimeView.startCount();
        mRecordingTimeView.setAlpha(1.0f);
        mShootBtn.setVisibility(View.VISIBLE);
        mActivity.getGalleryBtn().setVisibility(View.GONE);
        mTopBar.setVisibility(View.INVISIBLE);
        mActivity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
        mActivity.getModulePicker().setVisibility(View.INVISIBLE);
        mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.VISIBLE);
        mShutterBtn.setImageResource(R.drawable.vector_shutter_video_recording);
        if (Build.VERSION.SDK_INT >= 24) {
            // The button copies the camera switch button's current size and rotation, so it can
            // only match that button if the switch button has already been laid out. It is added
            // to the camera button layout at the vertical centre of the end edge.
            if (mResumePauseBtn == null) {
                mResumePauseBtn = new CircleImageView(mActivity);
                View cameraSwitchBtn = mActivity.getCameraSwitchBtn();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cameraSwitchBtn.getWidth(), cameraSwitchBtn.getHeight());
                lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                mResumePauseBtn.setImageResource(R.drawable.video_pause_resume_selector);
                mActivity.getCameraBtnLayout().addView(mResumePauseBtn, lp);
                mResumePauseBtn.setId(R.id.video_resume_pause_btn);
                mResumePauseBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mResumePauseBtn.setOnClickListener(this);
                mResumePauseBtn.setRotation(cameraSwitchBtn.getRotation());
                mResumePauseBtn.setBackgroundResource(R.drawable.circle_background_w);
            } else {
                mResumePauseBtn.setVisibility(View.VISIBLE);
            }
            // A recording always starts in the unpaused state, and the pause/resume toggle in
            // onClick depends on that.
            mResumePauseBtn.setSelected(false);
        }
        mOverlayView.setShowFaceRect(false);
        // The shoot button has already been rotated by uiRotate, so its rotation places the timer
        // to suit the current device orientation.
        setRecordingTimeViewRotation((int) mShootBtn.getRotation());
    }

    /**
     * Reverses showRecordUi. The timer is cancelled rather than paused, and the resume/pause
     * button is only hidden so a later recording can reuse it.
     */
    public void hideRecordUi() {
        zoomView.hideSecondView();
        mRecordingTimeView.cancelCount();
        mRecordingTimeView.setAlpha(0.0f);
        mShootBtn.setVisibility(View.GONE);
        mActivity.getGalleryBtn().setVisibility(View.VISIBLE);
        mTopBar.setVisibility(View.VISIBLE);
        mActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        mActivity.getModulePicker().setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.INVISIBLE);
        mShutterBtn.setImageResource(R.drawable.vector_shutter_video_default);
        if (Build.VERSION.SDK_INT >= 24 && mResumePauseBtn != null) {
            mResumePauseBtn.setVisibility(View.INVISIBLE);
        }
        mOverlayView.setShowFaceRect(true);
    }

    /**
     * Positions the timer for a UI rotation of 0, 90, 180 or 270. Any value other than 0, 180 or
     * 90 is handled as 270.
     */
    private void setRecordingTimeViewRotation(int rotation) {
        FrameLayout.LayoutParams recordingTimerLayoutParams = (FrameLayout.LayoutParams) mRecordingTimeView.getLayoutParams();
        if (rotation == 0 || rotation == 180) {
            recordingTimerLayoutParams.topMargin = DensityUtils.dpToPx(mActivity, 9.0F);
            recordingTimerLayoutParams.bottomMargin = 0;
            recordingTimerLayoutParams.gravity = Gravity.CENTER | Gravity.TOP;
            recordingTimerLayoutParams.leftMargin = 0;
            recordingTimerLayoutParams.rightMargin = 0;
            mRecordingTimeView.setRotation(0F);
        } else {
            recordingTimerLayoutParams.topMargin = 0;
            // Lifts the timer by the gap between the screen centre and the preview centre. For
            // example, a screen height of 2400 with the preview spanning 200 to 2000 gives 1200 -
            // 1100 = 100.
            recordingTimerLayoutParams.bottomMargin = App.screenHeight / 2 - (previewLayout.getTop() + previewLayout.getBottom()) / 2;
            if (rotation == 90) {
                recordingTimerLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                recordingTimerLayoutParams.leftMargin = 0;
                // The timer is rotated about its centre, so a negative margin pulls it toward the
                // edge. A 200x40 view gives -(100 - 40) = -60 px.
                recordingTimerLayoutParams.rightMargin = -(mRecordingTimeView.getWidth() / 2 - mRecordingTimeView.getHeight());
            } else {
                //270
                recordingTimerLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                recordingTimerLayoutParams.leftMargin = -(mRecordingTimeView.getWidth() / 2 - mRecordingTimeView.getHeight());
                recordingTimerLayoutParams.rightMargin = 0;
            }
            // Rotation is applied in this branch only. The upright branch above resets it to 0.
            mRecordingTimeView.setRotation(rotation);
        }
        mRecordingTimeView.setLayoutParams(recordingTimerLayoutParams);
    }

    @Override
    public void showViews(boolean show) {
        super.showViews(show);
        // Keeps the zoom view visible or hidden together with the views handled by the base class.
        zoomView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void startCountDown(int seconds) {
        super.startCountDown(seconds);
        // The zoom view stays hidden for the whole countdown. cancelCountDown brings it back and
        // also restores the module picker.
        zoomView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        zoomView.setVisibility(View.VISIBLE);
        mActivity.getModulePicker().setVisibility(View.VISIBLE);
    }

    @Override
    public void uiRotate(int degree, boolean animation) {
        super.uiRotate(degree, animation);
        // Rotates each view that this class adds on top of the base class, then places the timer
        // to match the new rotation.
        zoomView.uiRotate(degree, animation);
        mTorchBtnRecording.uiRotate(degree, animation);
        mShootBtn.uiRotate(degree, animation);
        if (mResumePauseBtn != null) {
            mResumePauseBtn.uiRotate(degree, animation);
        }
        setRecordingTimeViewRotation(degree);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_module;
    }

    @Override
    public void popupHide(int type) {
        super.popupHide(type);
        // For this popup type, the torch button is redrawn from the torch state stored for the
        // current camera, so it matches any change made while the popup was open.
        if (type == 3) {
            setupTorchButton(CameraPreferences.getInstance().getTorchState(CameraManager.getInstance().getCurrentCameraId()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_flash:
            case R.id.top_bar_torch_recording: {
                // The flash button goes through the base class handler. The recording torch button
                // toggles the torch directly.
                if (v.getId() == R.id.top_bar_flash) {
                    onClickTorch(v);
                } else {
                    String cameraId = CameraManager.getInstance().getCurrentCameraId();
                    String flashValue = CameraPreferences.getInstance().getTorchState(cameraId);
                    // Any stored value other than "FLASH_VALUE_TORCH" counts as off, so the next
                    // tap turns the torch on.
                    boolean isTorchOpen = flashValue.equals("FLASH_VALUE_TORCH");
                    flashValue = isTorchOpen ? "FLASH_VALUE_OFF" : "FLASH_VALUE_TORCH";
                    ToastHelper.showToast(mActivity, isTorchOpen ? R.string.camera_flashmode_off : R.string.camera_flashmode_torch);
                    // The new mode goes to the camera first, then to the button, and only then is
                    // it saved for this camera id.
                    CameraManager.getInstance().setFlashMode(flashValue, true);
                    setupTorchButton(flashValue);
                    CameraPreferences.getInstance().setTorchState(cameraId, flashValue);
                }
            }
            break;
            case R.id.top_bar_setting:
                SettingActivity.open(mActivity, mVideoModule.getMode());
                break;
            case R.id.shoot_btn: {
                // The shot animation is limited to the vertical extent of the preview.
                mActivity.getShootView().setTop(previewLayout.getTop());
                mActivity.getShootView().setBottom(previewLayout.getBottom());
                mActivity.getShootView().startAnimator();
                mCameraView.takeShot(new PhotoCameraView.TakeShotListener() {
                    @Override
                    public void onScreenshot(final IntBuffer buffer, final int width, final int height) {
                        // Building, transforming and saving the bitmap runs on a cached pool
                        // thread, off the thread that delivered the buffer.
                        ExecutorUtils.runOnCachedPool(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                bitmap.copyPixelsFromBuffer(buffer);
                                Matrix matrix = new Matrix();
                                // Flips the pixel rows vertically before any other transform.
                                matrix.setScale(1, -1);
                                // When the front camera is not set to mirror, a horizontal flip is
                                // added. The image is then rotated by the picture rotation reduced
                                // modulo 360.
                                if (CameraManager.getInstance().isFrontCamera() && !CameraPreferences.getInstance().isFrontCameraMirror()) {
                                    matrix.postScale(-1, 1);
                                }
                                matrix.postRotate(CameraManager.getInstance().getPictureRotation() % 360);
                                PhotoUtils.saveBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false), mActivity, null, null);
                            }
                        });
                    }
                });
            }
            break;
            case R.id.video_resume_pause_btn: {
                //在暂停与恢复之间切换
                if (!v.isSelected()) {
                    mResumePauseBtn.setSelected(true);
                    mRecordingTimeView.pauseCount();
                    if (Build.VERSION.SDK_INT >= 24) {
                        CameraManager.getInstance().pauseRecording();
                        ToastHelper.showToast(mActivity, R.string.record_paused);
                    }
                } else {
                    mResumePauseBtn.setSelected(false);
                    mRecordingTimeView.continueCount();
                    if (Build.VERSION.SDK_INT >= 24) {
                        CameraManager.getInstance().resumeRecording();
                        ToastHelper.showToast(mActivity, R.string.record_resumed);
                    }
                }
            }
            break;
            case R.id.top_bar_timer:
                onClickTimer((AppCompatImageView) v);
                break;
            case R.id.top_bar_more:
                onClickMore(v);
                break;
            case R.id.top_bar_resolution:
                onClickResolution(v, true);
                break;
        }
    }

    @Override
    public void onScaleBegin() {
        zoomView.showSecondView();
        mExposureWrap.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        // Turns the zoom that the camera reports into a percentage of its range. For example, a
        // maximum of 8 and a zoom of 2.75 give (2.75 - 1) / 7 = 0.25, which is 25.
        float maxCameraZoom = camera2Info.getMaxZoom();
        float zoom = CameraManager.getInstance().setZoomScale(detector.getScaleFactor());
        float calculatePercent = (zoom - 1) / (maxCameraZoom - 1);
        int zoomIntPercent = (int) (calculatePercent * 100);
        zoomView.onScale(zoomIntPercent);
    }

    @Override
    public void onScaleEnd() {
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        // When touch-shoot is on, a tap records instead of focusing. It calls takePicture if the
        // countdown has finished; otherwise it cancels the countdown and starts recording at once.
        boolean isTouchShoot = CameraPreferences.getInstance().isTouchTakeShoot();
        if (isTouchShoot) {
            if (isCountDownFinish()) {
                mVideoModule.takePicture();
            } else {
                cancelCountDown();
                mVideoModule.startRecording();
            }
        } else {
            mOverlayView.startFocusAnim(x, y);
            // Any pending focus is cancelled before the new tap point is sent with the preview
            // size.
            CameraManager.getInstance().cancelFocus();
            if (!CameraManager.getInstance().focusAt(true, x, y, previewLayout.getWidth(), previewLayout.getHeight())) {
                // A failed focus request ends the focus animation straight away, and the exposure
                // controls are not shown.
                mOverlayView.setFocusEnd();
            } else if (camera2Info.isExposureSupported()) {
                // The pending hide is removed before a new one is posted 2000 ms later, so
                // repeated taps extend the time the exposure controls stay visible.
                mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
                mExposureWrap.setVisibility(View.VISIBLE);
                mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
                zoomView.hideSecondView();
            }
            // Focus is reset 4000 ms after each tap, and the exposure bar goes back to its
            // midpoint.
            CameraManager.getInstance().resetFocusDelayed(4000);
            mExposureSeekBar.setProgress(mExposureSeekBar.getMax() / 2);
        }
    }

    @Override
    public void onFling(int oritation, boolean vertical) {
        // A vertical fling moves the module picker, and a horizontal one switches cameras.
        // Switching is blocked while recording.
        if (vertical) {
            mActivity.getModulePicker().slide(oritation);
        } else if (!CameraManager.getInstance().isRecording()){
            mActivity.switchCamera();
        }
    }

    /**
     * rate is video width divided by height, so it is above 1 and the preview ends up taller than
     * the screen is wide. For example, a 1080 px screen width with rate 16/9 gives a height of
     * 1920.
     */
    public void setupResolution(float rate) {
        FrameLayout.LayoutParams lp = resetPreviewLayoutParams();

        int bottomLayoutHeight = mActivity.getBottomLayoutOriginalHeight();
        float remainSpace = calculateRemainDisposableSpace(screenRate, bottomLayoutHeight);
        int bottomInset = StatusBarUtils.getNavigationBarHeight(mActivity);
        // If no spare space is left, one twelfth of the screen height is used instead. For
        // example, 2400 gives 200.
        int defWeight = remainSpace >= 0 ? (int) remainSpace : App.screenHeight / 12;
        int shootViewVisibleLength = mActivity.updateShutterLayout(remainSpace);
        // Keeps the exposure controls above the bottom bar, the navigation inset, the spare space
        // and a further 56 dp.
        int bottomMargin = DensityUtils.dpToPx(mActivity, 56.0F) + bottomInset + defWeight + bottomLayoutHeight;
        lp.width = App.screenWidth;
        lp.height = (int) (rate * lp.width);
        FrameLayout.LayoutParams exposureLayoutParams = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
        exposureLayoutParams.bottomMargin = bottomMargin;
        mExposureWrap.setLayoutParams(exposureLayoutParams);

        int zooViewBottomPadding = bottomLayoutHeight + defWeight / 2 + bottomInset + DensityUtils.dpToPx(mActivity, 16.0F);
        zoomView.setBottomPadding(zooViewBottomPadding);

        // Both checks use exact float equality. Any size with an exact 16:9 ratio, such as
        // 1920x1080, yields the same float as 16f/9f. A size like 1920x1088 does not, and ends up
        // in the final branch.
        if (rate == (16f / 9f)) {
            lp = calculate16X9Rate(lp);
        } else if (rate == (4f / 3f)) {
            lp = calculate4X3Rate(lp, bottomLayoutHeight);
        } else {
            // The remaining ratios are placed by checking whether a preview of 1.5 times the
            // screen width fits in the height that is left.
            float previewHeight4x3 = 1.5f * App.screenWidth;
            int topBackHeight = StatusBarUtils.getToolbarHeight(mActivity);
            // Free height above the bottom area: the screen minus the bottom layout, half the
            // spare space and the toolbar height.
            int remainSpaceTop = (int) (App.screenHeight - bottomLayoutHeight - remainSpace / 2 - topBackHeight);
            if (remainSpaceTop > previewHeight4x3) {
                lp.gravity = Gravity.TOP;
                int minTopBlackMarginMaxFL = DensityUtils.dpToPx(mActivity, 4.0F);
                if (remainSpace > minTopBlackMarginMaxFL) {
                    float remainSpaceTopReal = remainSpaceTop - previewHeight4x3;
                    // With more than 48 dp to spare, the preview is anchored to the bottom above
                    // the shutter. A tenth of the extra space is added as a margin.
                    if (remainSpaceTopReal > DensityUtils.dpToPx(mActivity, 48.0F)) {
                        lp.gravity = Gravity.BOTTOM;
                        lp.bottomMargin = shootViewVisibleLength + mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size) + DensityUtils.dpToPx(mActivity, 5.0F) + (int) remainSpaceTopReal / 10;
                    } else if (remainSpaceTopReal > DensityUtils.dpToPx(mActivity, 16.0F)) {
                        lp.topMargin = topBackHeight;
                    } else {
                        lp.topMargin = StatusBarUtils.getTopInset(mActivity) + minTopBlackMarginMaxFL * 2;
                    }
                } else {
                    lp.topMargin = topBackHeight;
                }
            } else {
                // Second attempt, which subtracts all the spare space and 56 dp. If the preview
                // still fits, it goes to the very top.
                remainSpaceTop = (int) (App.screenHeight - bottomLayoutHeight - remainSpace - DensityUtils.dpToPx(mActivity, 56.0F));
                if (remainSpaceTop > previewHeight4x3) {
                    lp.gravity = Gravity.TOP;
                    lp.topMargin = 0;
                } else {
                    int bottomMarginSpace = StatusBarUtils.getNavigationBarHeight(mActivity);
                    int verticalSpace;
                    if (remainSpace > 0) {
                        verticalSpace = (int) (App.screenHeight - topBackHeight - remainSpace / 2 - bottomMarginSpace);
                    } else {
                        verticalSpace = App.screenHeight - topBackHeight - bottomMarginSpace;
                    }
                    lp.gravity = Gravity.BOTTOM;
                    // Takes away a quarter of the spare space only when the preview fits in the
                    // space left and some spare space exists. Otherwise it sits just above the
                    // navigation bar.
                    if (verticalSpace > previewHeight4x3) {
                        if (remainSpace > 0) {
                            lp.bottomMargin = (int) (bottomMarginSpace + remainSpace / 4);
                        } else {
                            lp.bottomMargin = bottomMarginSpace;
                        }
                    } else {
                        lp.bottomMargin = bottomMarginSpace;
                    }
                }
            }
        }
        previewLayout.setLayoutParams(lp);
        // The blur image view gets the same layout params, so it covers exactly the preview area.
        mActivity.setBlurImageViewLayout(lp);
        zoomView.setBottomPadding(zooViewBottomPadding);
        // Posting makes previewLayout.getBottom() read its value after the new layout params have
        // been laid out, not the old bottom.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                int previewHeight = previewLayout.getBottom();
                mActivity.getModulePicker().onPreviewSizeChanged(previewHeight);
                zoomView.onResolutionChanged(previewHeight);
            }
        });
    }

    /**
     * Picks the resolution icon from the height alone, except at 480, where width 640 selects VGA.
     * Heights not covered here, such as 540, leave the current icon in place.
     */
    public void setupResolutionBtnIcon(Size size) {
        int height = size.getHeight();
        if (height > 1088) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_4k);
        } else if (height == 1088 || height == 1080) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_1080p);
        } else if (height == 720) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_720p);
        } else if (height == 480) {
            if (size.getWidth() == 640) {
                mResolutionBtn.setImageResource(R.drawable.vector_resolution_vga);
            } else {
                mResolutionBtn.setImageResource(R.drawable.vector_resolution_480p);
            }
        }
    }

    /**
     * Called from the constructor, and reads the stored settings for the given camera id. Zoom is
     * only set up when the maximum zoom is above 1.
     */
    public void initControlView(String cameraId) {
        setUpExposure();

        float maxZoom = camera2Info.getMaxZoom();
        if (maxZoom > 1) {
            mOverlayView.setIsZoomSupport(true);
            mShutterBtn.isZoomSupported(true);
            zoomView.init(maxZoom);
        } else {
            mOverlayView.setIsZoomSupport(false);
            mShutterBtn.isZoomSupported(false);
        }

        View spaceView = mRootView.findViewById(R.id.top_bar_torch_space);
        // The flash button, its spacer and the recording torch button are shown or removed
        // together, based on flash support.
        if (camera2Info.isFlashSupported()) {
            mFlashBtn.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            mTorchBtnRecording.setVisibility(View.VISIBLE);
            mTorchBtnRecording.setOnClickListener(this);
            setupTorchButton(CameraPreferences.getInstance().getTorchState(cameraId));
        } else {
            mFlashBtn.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
            mTorchBtnRecording.setVisibility(View.GONE);
        }

        Size videoSize = CameraPreferences.getInstance().getVideoSize(cameraId);
        setupResolutionBtnIcon(videoSize);
        // The stored video size drives both the icon and the preview aspect ratio used by
        // setupResolution.
        setupResolution((float) videoSize.getWidth() / videoSize.getHeight());

        // If the camera is not open yet, the preview is not touched here.
        if (CameraManager.getInstance().isCameraOpened()) {
            CameraManager.getInstance().stopPreview();
            // Reopen with the new video size off the main thread
            ExecutorUtils.runOnCachedPool(new Runnable() {
                @Override
                public void run() {
                    CameraManager.getInstance().setPreviewSize(videoSize.getWidth(), videoSize.getHeight(), 0, 0);
                }
            });
        }
    }

    /**
     * Returns true only when the secondary zoom view was showing and has now been hidden, so the
     * caller can tell whether anything was done.
     */
    public boolean hideSecondZoomView() {
        if (zoomView.isSecondViewShowing()) {
            zoomView.hideSecondView();
            return true;
        }
        return false;
    }

    /**
     * True only while the recording torch button is visible, which requires flash support
     * according to initControlView.
     */
    public boolean isTorchBtnShown() {
        return mTorchBtnRecording.getVisibility() == View.VISIBLE;
    }
}
