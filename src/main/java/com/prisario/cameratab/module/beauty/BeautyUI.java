/*
 * Runs the beauty camera screen on top of CommonUI, wiring the beauty level bar, vignette bar,
 * blur view, zoom view and overlay gestures to the camera view and CameraManager. A beauty level
 * is kept separately for the front and back camera: initControlView loads both from
 * CameraPreferences, the seek bar updates the current one and the BeautyFilter, and pause() writes
 * both back. Taps from the overlay or the blur view go through startFocus, which may schedule a
 * touch-to-shoot capture and then meters at the tapped point. The zoom view and the beauty bar
 * take turns on screen, with a 3 s runnable switching back to zoom. setupResolution sizes the
 * preview and repositions the floating shutter, exposure and zoom controls from the photo aspect
 * ratio.
 */
package com.prisario.cameratab.module.beauty;

import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;

import app.camera.CameraManager;
import app.camera.CameraUtils;

import com.prisario.camera.view.BeautySeekBar;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.module.CommonUI;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.prisario.cameratab.views.BlurView;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.VerticalSeekBar;
import com.prisario.cameratab.views.ZoomView;
import com.prisario.cameratab.views.rotate.RotateImageView;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;
import com.welmerix.common.view.gesture.ScaleGestureDetector;

import effect.VignetteFilter;
import filter.Filter;
import beautyfilter.BeautyFilter;
import blur.BlurFilter;

import photo.video.filter.hd.camera.R;

public class BeautyUI extends CommonUI implements SeekBar.OnSeekBarChangeListener,
        CameraOverlayView.GestureListener {
    /* 美颜参数 */
    private int frontBeautyParam = 40;
    /**
     * Beauty level per camera side, where 0 shows the plain icon; the defaults are replaced in
     * initControlView and saved only by pause().
     */
    private int backBeautyParam = 40;
    /**
     * Switches back from the beauty bar to the zoom view. It is posted 3 s after the bar opens or
     * after a drag ends, and removed on every progress change so the bar stays up while dragging.
     */
    private final Runnable beautySeekBarRunnable = new Runnable() {
        @Override
        public void run() {
            mBeautySeekBar.setVisibility(View.INVISIBLE);
            zoomView.setVisibility(View.VISIBLE);
        }
    };
    ZoomView zoomView;
    View mBeautySeekBarWrap;
    /**
     * Receives camera callbacks, countdown completion and shutter actions from this UI.
     */
    private BeautyModule mBeautyModule;
    private RotateImageView mBeautyAdjustBtn;
    BeautySeekBar mBeautySeekBar;
    /**
     * 晕影强度Seekbar
     */
    private final VerticalSeekBar mVerticalSeekBar;
    private final BlurView mBlurView;
    /**
     * Single filter for the whole screen; the beauty bar sets its level and updateFilter installs
     * it on the camera view.
     */
    private BeautyFilter mCurrentFilter;

    public BeautyUI(CameraActivity activity, BeautyModule beautyModule, ViewGroup parentView) {
        super(activity, parentView);
        mBeautyModule = beautyModule;
        mCameraView.setCameraListener(beautyModule);
        // Created before updateFilter, which hands this filter to the camera view.
        mCurrentFilter = new BeautyFilter(activity, R.drawable.filter_thumb_people1);
        updateFilter();
        zoomView = mRootView.findViewById(R.id.zoom_view);
        // When the zoom view's second view opens, the beauty wrap and exposure panel are hidden so
        // they do not overlap it.
        zoomView.setOnTouchSecondViewListener(new ZoomView.OnTouchSecondViewListener() {
            @Override
            public void onSecondViewShown() {
                mBeautySeekBarWrap.setVisibility(View.INVISIBLE);
                mExposureWrap.setVisibility(View.INVISIBLE);
            }
        });

        mBeautySeekBarWrap = mRootView.findViewById(R.id.beauty_seek_bar_wrap);
        mBeautyAdjustBtn = mRootView.findViewById(R.id.beauty_adjust_btn);
        mBeautyAdjustBtn.setOnClickListener(this);

        mBeautySeekBar = mRootView.findViewById(R.id.beauty_seek_bar);
        mBeautySeekBar.setOnSeekBarChangeListener(this);

        // Overlay gestures arrive in onFling, onScale*, onSingleTapUp and onLongPress below; the
        // countdown end goes to the module.
        mOverlayView.setSupportCollage(true);
        mOverlayView.setGestureListener(this);
        mOverlayView.setOnCountDownFinishedListener(beautyModule);
        /*晕影seekbar*/
        mVerticalSeekBar = mRootView.findViewById(R.id.vignette_seekbar);
        // Progress goes to the camera view's vignette parameter and, only if a VignetteFilter is
        // currently active on it, to that filter as well.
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

        // With vignette on, its bar is shown and the camera view's vignette starts at 80.
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        }

        /*模糊*/
        mBlurView = mRootView.findViewById(R.id.blur_view);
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
                // The blur view's touches are never locked on this screen.
                return false;
            }

            @Override
            public void onTapped(int x, int y) {
                mOverlayView.startFocusAnim(x, y);
                startFocus(x, y);
            }

            @Override
            public void onRadiusChanged(int blurRadius) {
                Filter filter = mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    int maxWidth = previewLayout.getWidth();
                    int maxHeight = previewLayout.getHeight();

                    int realMax = Math.min(maxWidth, maxHeight);
                    if (realMax > 0) {
                        float radius = blurRadius / (float) realMax;
                        mCameraView.setBlurRadius(radius);
                        ((BlurFilter) filter).setBlurRadius(radius);
                    }
                }
            }
        });
        // Starting blur radius as a fraction of the shorter preview side.
        mCameraView.setBlurRadius(0.32f);
        mShutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
        mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
        // A long press only shows the "burst not supported" toast in onLongPress.
        mShutterBtn.setOnLongClickListener(this);
        activity.updateShutterBtnFunction();
        // Loads beauty levels, zoom, flash and resolution for the stored camera id.
        initControlView(CameraPreferences.getInstance().getCameraId());
        activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
    }

    /**
     * Capture fired by touch-to-shoot from startFocus.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            mBeautyModule.takePicture();
        }
    };

    /**
     * Taps focus and meter at (x, y) in preview coordinates. With touch-to-shoot on, a tap is
     * ignored when either popup's canShow() is false. Any pending shot is removed so repeated taps
     * leave at most one pending shot. With no countdown running, the shot waits 1500 ms while
     * focusing continues below. During a countdown it is posted at once and focusing is skipped.
     */
    private void startFocus(float x, float y) {
        if (CameraPreferences.getInstance().isTouchTakeShoot()) {
            if (moreView != null && !moreView.canShow()) {
                return;
            }
            if (photoResolutionView != null && !photoResolutionView.canShow()) {
                return;
            }
            mRootView.removeCallbacks(snapRunnable);
            boolean countDownFinish = isCountDownFinish();
            mRootView.postDelayed(snapRunnable, countDownFinish ? 1500 : 0);
            if (!countDownFinish) {
                return;
            }
        }
        // Any running focus is cancelled before the new focusAt.
        CameraManager.getInstance().cancelFocus();

        // The blur center follows the tapped point.
        mBlurView.setCenterPosition((int) x, (int) y);
        // 触摸屏幕开始测光
        if (CameraManager.getInstance().focusAt(true, x, y, previewLayout.getWidth(), previewLayout.getHeight())) {
            // On a successful focus, the exposure panel shows for 2 s. The beauty bar collapses
            // but its wrap stays, and the zoom view either collapses its second view or is shown
            // again when no countdown is running.
            mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
            mExposureWrap.setVisibility(View.VISIBLE);
            mBeautySeekBar.setVisibility(View.INVISIBLE);
            mBeautySeekBarWrap.setVisibility(View.VISIBLE);
            mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
            if (zoomView.getVisibility() == View.VISIBLE) {
                zoomView.hideSecondView();
            } else if (isCountDownFinish()) {
                zoomView.setVisibility(View.VISIBLE);
            }
        } else {
            mOverlayView.setFocusEnd();
        }
        // The focus region resets after 4 s, and the exposure bar returns to its midpoint, e.g.
        // max 100 gives 50.
        CameraManager.getInstance().resetFocusDelayed(4000);
        mExposureSeekBar.setProgress(mExposureSeekBar.getMax() / 2);
    }

    /**
     * Restores what startCountDown hid. The module name view is shown for modes opened from the
     * more-modules list, and the module picker otherwise.
     */
    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        if (mActivity.isMoreModule(mBeautyModule.getMode())) {
            mActivity.getModuleNameView().setVisibility(View.VISIBLE);
        } else {
            mActivity.getModulePicker().setVisibility(View.VISIBLE);
        }
        mActivity.updateShutterBtnFunction();
        zoomView.setVisibility(View.VISIBLE);
        mBeautyAdjustBtn.setVisibility(View.VISIBLE);
    }

    public Filter getCurrentFilter() {
        return mCurrentFilter;
    }

    /**
     * Returns true only when the zoom's second view was open and has now been closed.
     */
    public boolean hideSecondZoomView() {
        if (zoomView.isSecondViewShowing()) {
            zoomView.hideSecondView();
            mBeautyAdjustBtn.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public void initControlView(String cameraId) {
        backBeautyParam = CameraPreferences.getInstance().getBeautyParam(false);
        frontBeautyParam = CameraPreferences.getInstance().getBeautyParam(true);
        // The side is taken from CameraManager, not from cameraId. cameraId only selects the flash
        // state and photo size below.
        int beautyParam = CameraManager.getInstance().isFrontCamera() ? frontBeautyParam : backBeautyParam;
        mBeautyAdjustBtn.setImageResource(beautyParam == 0 ? R.drawable.vector_beauty_icon : R.drawable.vector_beauty_icon_selected);
        mBeautySeekBar.setProgress(beautyParam);

        setUpExposure();

        float maxZoom = camera2Info.getMaxZoom();
        // Zoom is enabled only when the camera zooms beyond 1x.
        if (maxZoom > 1) {
            mOverlayView.setIsZoomSupport(true);
            mShutterBtn.isZoomSupported(true);
            zoomView.init(maxZoom);
        } else {
            mOverlayView.setIsZoomSupport(false);
            mShutterBtn.isZoomSupported(false);
        }


        String currentFlash = CameraPreferences.getInstance().getFlashState(cameraId);
        setupFlashButton(currentFlash);

        View flashSpace = mRootView.findViewById(R.id.resolution_space);
        // The resolution button and its spacer view are shown only when camera2Info reports
        // supported modes.
        if (camera2Info.getSupportedModeCount() > 0) {
            mResolutionBtn.setVisibility(View.VISIBLE);
            flashSpace.setVisibility(View.VISIBLE);
        } else {
            mResolutionBtn.setVisibility(View.GONE);
            flashSpace.setVisibility(View.GONE);
        }

        final Size photoSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        // The photo ratio picks the preview layout, e.g. 4000x3000 gives 1.333… and takes the 4:3
        // branch of setupResolution.
        final float ratio = (float) photoSize.getWidth() / photoSize.getHeight();
        setupResolution(ratio);

        // If the camera is already open, the preview is stopped here and the new preview size is
        // chosen off the main thread, matched to the photo ratio.
        if (CameraManager.getInstance().isCameraOpened()) {
            CameraManager.getInstance().stopPreview();
            ExecutorUtils.runOnCachedPool(new Runnable() {
                @Override
                public void run() {
                    Size previewSize = CameraUtils.chooseOptimalSize(camera2Info.getPreviewSizes(), ratio);
                    CameraManager.getInstance().setPreviewSize(previewSize.getWidth(), previewSize.getHeight(), photoSize.getWidth(), photoSize.getHeight());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_timer) {
            onClickTimer((AppCompatImageView) v);
        } else if (id == R.id.top_bar_flash) {
            onClickFlash(v);
        } else if (id == R.id.top_bar_resolution) {
            onClickResolution(v, false);
        } else if (id == R.id.top_bar_more) {
            onClickMore(v);
        } else if (id == R.id.top_bar_setting) {
            SettingActivity.open(mActivity, mBeautyModule.getMode());
        } else if (id == R.id.beauty_adjust_btn) {
            popupSeekBar();
        } else if (id == R.id.floating_shutter_button) {
            // Floating shutter presses are dropped while a capture is in progress.
            if (CameraManager.getInstance().isCapturing()) return;
            mBeautyModule.takePicture();
            mActivity.updateCLickShutterTime();
        }
    }

    @Override
    public void onFling(int direction, boolean verticalOrHorizontal) {
        // A true flag slides the module picker in the fling direction; otherwise the fling
        // switches camera.
        if (verticalOrHorizontal) {
            mActivity.getModulePicker().slide(direction);
        } else {
            mActivity.switchCamera();
        }
    }

    @Override
    public void onLongPress(View v) {
        ToastUtils.showToast(mActivity, R.string.not_support_burst_tip);
    }

    /**
     * Beauty bar changes are stored for the current side and applied to the filter live. The icon
     * shows as selected for any non-zero level. Removing the hide runnable keeps the bar visible
     * during a drag. Other bars are passed to CommonUI.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.beauty_seek_bar) {
            if (CameraManager.getInstance().isFrontCamera()) {
                frontBeautyParam = progress;
            } else {
                backBeautyParam = progress;
            }
            mCurrentFilter.setBeautyLevel(progress);
            mBeautyAdjustBtn.setImageResource(progress == 0 ? R.drawable.vector_beauty_icon : R.drawable.vector_beauty_icon_selected);
            seekBar.removeCallbacks(beautySeekBarRunnable);
        } else {
            super.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    /**
     * Maps the zoom scale to 0–100 for the zoom view, e.g. maxZoom 8 and a resulting scale of 4.5
     * give (4.5−1)/(8−1) = 0.5, which becomes 50.
     */
    @Override
    public void onScale(ScaleGestureDetector scaleGestureDetector) {
        // 最大缩放
        float maxZoom = camera2Info.getMaxZoom();
        float temp = CameraManager.getInstance().setZoomScale(scaleGestureDetector.getScaleFactor());
        float result = ((temp - 1) / (maxZoom - 1));
        int realresult = (int) (result * 100);
        zoomView.onScale(realresult);
    }

    @Override
    public void onScaleBegin() {
        // During a countdown, pinching changes zoom without showing any panels.
        if (isCountDownFinish()) {
            mExposureWrap.setVisibility(View.INVISIBLE);
            mBeautySeekBar.setVisibility(View.INVISIBLE);
            mBeautySeekBarWrap.setVisibility(View.INVISIBLE);
            zoomView.setVisibility(View.VISIBLE);
            zoomView.showSecondView();
        }
    }

    @Override
    public void onScaleEnd() {

    }

    @Override
    public void onSingleTapUp(float x, float y) {
        mOverlayView.startFocusAnim(x, y);
        startFocus(x, y);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == R.id.beauty_seek_bar) {
            // The beauty bar hides 3 s after the finger lifts.
            seekBar.postDelayed(beautySeekBarRunnable, 3000);
        } else {
            super.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * The only place beauty levels are persisted, both sides at once.
     */
    public void pause() {
        CameraPreferences.getInstance().setBeautyParam(false, backBeautyParam);
        CameraPreferences.getInstance().setBeautyParam(true, frontBeautyParam);
    }

    @Override
    public void popupHide(int from) {
        super.popupHide(from);
        // After the popup with id 4 closes, the flash button is refreshed from the stored state of
        // the current camera.
        if (from == 4) {
            setupFlashButton(CameraPreferences.getInstance().getFlashState(CameraManager.getInstance().getCurrentCameraId()));
        }
    }

    /**
     * Toggles between the beauty bar and the zoom view. Opening the bar hides the exposure panel
     * at once and restarts the 3 s auto-hide.
     */
    public void popupSeekBar() {
        if (mBeautySeekBar.getVisibility() == View.VISIBLE) {
            mBeautySeekBar.setVisibility(View.INVISIBLE);
            zoomView.setVisibility(View.VISIBLE);
        } else {
            mBeautySeekBar.setVisibility(View.VISIBLE);
            hideExposureLayoutRunnable.run();
            mBeautySeekBar.removeCallbacks(beautySeekBarRunnable);
            mBeautySeekBar.postDelayed(beautySeekBarRunnable, 3000);
            zoomView.setVisibility(View.INVISIBLE);
        }
    }

    public void setWhichCollage(int which) {
        mOverlayView.setWhich(which);
        //切换template时闪光灯也需要随其变化
        String currentMode = CameraManager.getInstance().getCurrentCameraId();
        String flashMode = CameraPreferences.getInstance().getFlashState(currentMode);
        setupFlashButton(flashMode);

        // The flash button shows the stored state, but the flash itself is forced off unless the
        // picture mode is pictureModes[0].
        if (mActivity.getPictureMode() != CameraActivity.pictureModes[0]) {
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else {
            CameraManager.getInstance().setFlashMode(flashMode, false);
        }
    }

    /**
     * Sizes the preview from the photo ratio. The ratio is matched by exact float equality to 1,
     * 4/3 and 16/9, and any other value keeps screenRate with the full-screen icon. The calculate*
     * helpers supply the margins, while width and height are overwritten below.
     */
    public void setupResolution(float ratio) {
        FrameLayout.LayoutParams layoutParams = resetPreviewLayoutParams();
        int bottomLayoutHeight = mActivity.getBottomLayoutOriginalHeight();
        float spaceHeight = calculateRemainDisposableSpace(screenRate, bottomLayoutHeight);
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(spaceHeight);

        float ratioParam = screenRate;
        if (ratio == 1f) {
            ratioParam = 1;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
            layoutParams = calculate1X1Rate(layoutParams, bottomLayoutHeight);
        } else if (ratio == 4f / 3) {
            ratioParam = 4f / 3;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
            layoutParams = calculate4X3Rate(layoutParams, bottomLayoutHeight);
        } else if (ratio == 16f / 9) {
            ratioParam = 16f / 9;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
            layoutParams = calculate16X9Rate(layoutParams);
        } else {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
        }

        layoutParams.width = App.screenWidth;
        // The height is the screen width times the ratio, e.g. 1080 × 4/3 = 1440.
        layoutParams.height = (int) (layoutParams.width * ratioParam);

        previewLayout.setLayoutParams(layoutParams);
        mActivity.setBlurImageViewLayout(layoutParams);
        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);

        int floatingBtnWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        // A fixed floating shutter is centred above the bottom padding. A draggable one keeps its
        // position and is only placed, 16 dp from the right edge at 45% of screen height, while
        // both margins are still 0.
        mFloatingShutterButton.setAncherPosition(App.screenWidth / 2, App.screenHeight - cameraBtnPaddingBottom - floatingBtnWidth / 2);
        if (!mFloatingShutterButton.canDrag()) {
            lp.setMarginStart((App.screenWidth - floatingBtnWidth) / 2);
            lp.topMargin = App.screenHeight - cameraBtnPaddingBottom - floatingBtnWidth;
        } else {
            if (lp.getMarginStart() == 0 && lp.topMargin == 0) {
                lp.setMarginStart(App.screenWidth - floatingBtnWidth - DensityUtils.dpToPx(mActivity, 16));
                lp.topMargin = (int) (App.screenHeight * 0.45f - floatingBtnWidth / 2);
            }
        }
        mFloatingShutterButton.setLayoutParams(lp);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
        // A negative remaining space falls back to a twelfth of the screen height.
        int realSpaceHeight = spaceHeight >= 0 ? (int) spaceHeight : App.screenHeight / 12;
        // The exposure panel sits 56 dp above the space, bottom layout and status bar heights
        // combined.
        int exposureHeight = statusBarHeight + realSpaceHeight + DensityUtils.dpToPx(mActivity, 56) + bottomLayoutHeight;
        FrameLayout.LayoutParams exParams = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
        exParams.bottomMargin = exposureHeight;
        mExposureWrap.setLayoutParams(exParams);


        // The zoom view and beauty wrap share one bottom offset: half the space plus 16 dp above
        // the bottom layout.
        int zoomBottomHeight = statusBarHeight + realSpaceHeight / 2 + bottomLayoutHeight + DensityUtils.dpToPx(mActivity, 16);
        zoomView.setBottomPadding(zoomBottomHeight);
        FrameLayout.LayoutParams zoomWrapParams = (FrameLayout.LayoutParams) mBeautySeekBarWrap.getLayoutParams();
        zoomWrapParams.bottomMargin = zoomBottomHeight;
        mBeautySeekBarWrap.setLayoutParams(zoomWrapParams);

        mBeautyAdjustBtn.setVisibility(View.VISIBLE);
        // Posted because the preview's bottom is only known after the next layout pass.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                int previewBottom = previewLayout.getBottom();
                mActivity.getModulePicker().onPreviewSizeChanged(previewBottom);
                zoomView.onResolutionChanged(previewBottom);
            }
        });
    }

    @Override
    public void showViews(boolean visible) {
        super.showViews(visible);
        // The exposure panel is hidden whether views are being shown or hidden.
        if (mExposureWrap.getVisibility() == View.VISIBLE) {
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
        zoomView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mFloatingShutterButton.setEnableDrag(visible);
        // When hidden, the floating shutter stays in place but becomes transparent and cannot be
        // dragged.
        mFloatingShutterButton.setAlpha(visible ? 1 : 0f);
        // The beauty bar always collapses here, and any pending hide is dropped.
        mBeautySeekBar.removeCallbacks(beautySeekBarRunnable);
        mBeautySeekBar.setVisibility(View.INVISIBLE);
        mBeautySeekBarWrap.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void startCountDown(int time) {
        super.startCountDown(time);
        if (mFloatingShutterButton.getVisibility() == View.VISIBLE)
            mFloatingShutterButton.setVisibility(View.INVISIBLE);
        // Hides zoom, the beauty bar and its button for the countdown; cancelCountDown restores
        // them.
        zoomView.setVisibility(View.INVISIBLE);
        mBeautySeekBar.removeCallbacks(beautySeekBarRunnable);
        mBeautySeekBar.setVisibility(View.INVISIBLE);
        mBeautyAdjustBtn.setVisibility(View.INVISIBLE);
    }

    public void updateBlur() {
        boolean isBlurOpen = CameraPreferences.getInstance().isBlurEnabled();
        mBlurView.setVisibility(isBlurOpen ? View.VISIBLE : View.INVISIBLE);
        // Turning blur on resets both the blur view and the camera view's blur. The filter is then
        // reinstalled in either case.
        if (isBlurOpen) {
            mBlurView.reset();//blur
            mCameraView.resetBlur();//blur
        }
        updateFilter();
    }

    public void updateFilter() {
        mCameraView.setFilter(mCurrentFilter);
    }

    public void updateVignette() {
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        } else {
            // Unlike the constructor, disabling vignette removes the bar from layout with GONE.
            mVerticalSeekBar.setVisibility(View.GONE);
        }
        updateFilter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.beauty_module;
    }

    @Override
    public void uiRotate(int degree, boolean enableAni) {
        super.uiRotate(degree, enableAni);
        mBeautyAdjustBtn.uiRotate(degree, enableAni);
        zoomView.uiRotate(degree, enableAni);
    }
}
