/*
 * Builds the photo-mode screen on top of FilterUI and ties the preview, the overlay gestures,
 * zoom, exposure, vignette, blur, watermark and burst views to the PhotoModule that takes the
 * pictures. The constructor finds the views and sets their listeners, then calls initControlView,
 * which reads the stored photo size and hands its aspect ratio to setupResolution. setupResolution
 * sizes the preview and places the shutter, exposure, filter and burst views around it. Many
 * methods (countdown, scale, filter panel, watermark panel, hiddenViews and showViews) switch
 * zoomView and filterBtn on and off, so a change to one of them usually needs a matching change in
 * the method that undoes it. hiddenViews saves the floating shutter's position in
 * floatingActionButtonPosition, and onFloatingShutterButtonChanged puts it back.
 */
package com.prisario.cameratab.module.photo;

import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.camera.watermark.WaterMarkInfo;
import com.prisario.camera.watermark.WaterMarkLayout;
import com.prisario.camera.watermark.WaterMarkUtils;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.control.BurstShooter;
import com.prisario.cameratab.control.WatermarkControl;
import com.prisario.cameratab.dialog.popup.MoreView;
import com.prisario.cameratab.dialog.popup.ResolutionView;
import com.prisario.cameratab.module.FilterUI;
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
import com.welmerix.common.view.gesture.ScaleGestureDetector;

import org.greenrobot.eventbus.EventBus;

import app.camera.CameraManager;
import app.camera.CameraUtils;

import event.PhotoChangedEvent;

import effect.VignetteFilter;

import filter.Filter;

import blur.BlurFilter;

import photo.video.filter.hd.camera.R;

/**
 * One instance handles clicks on the filter, close-filter and timed-burst-close buttons, the long
 * press on the shutter, and the overlay gestures. It also gives BurstShooter its burst text views,
 * overlay and watermark layout through the getters below.
 */
public class PhotoUI extends FilterUI implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CameraOverlayView.GestureListener, View.OnLongClickListener, BurstShooter.BurstViewProvider {

    /**
     * The module that takes pictures and owns the burst control. The constructor also registers it
     * as the camera listener and the countdown listener.
     */
    private PhotoModule mPhotoModule;
    ZoomView zoomView;
    private final TextView timedBurstCloseBtn;
    private final RotateImageView filterBtn;
    private final VerticalSeekBar mVerticalSeekBar;
    private final BlurView mBlurView;
    private final WaterMarkLayout waterMarkLayout;
    private final WatermarkControl watermarkControl;
    /**
     * Start margin and top margin of the draggable floating shutter, saved by hiddenViews and
     * restored by onFloatingShutterButtonChanged. It stays null until the first save, and the
     * default spot is used in that case.
     */
    private Pair<Integer, Integer> floatingActionButtonPosition;
    public TextView mBurstCountText;
    public TextView mTimedBurstCountTimeView;

    /**
     * Posted on the root view by startFocus for touch shooting. startFocus removes it before
     * posting again, so at most one touch-triggered shot is waiting at a time.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            mPhotoModule.takePicture();
        }
    };

    public PhotoUI(CameraActivity cameraActivity, PhotoModule photoModule, ViewGroup rootView) {
        super(cameraActivity, rootView);
        mPhotoModule = photoModule;
        cameraActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        mCameraView.setCameraListener(photoModule);
        zoomView = mRootView.findViewById(R.id.zoom_view);
        // When the second zoom view opens, the filter button and exposure controls are hidden so
        // they don't overlap it. hideSecondZoomView and startFocus show the filter button again.
        zoomView.setOnTouchSecondViewListener(new ZoomView.OnTouchSecondViewListener() {
            @Override
            public void onSecondViewShown() {
                filterBtn.setVisibility(View.INVISIBLE);
                mExposureWrap.setVisibility(View.INVISIBLE);
            }
        });
        filterBtn = mRootView.findViewById(R.id.filter_btn);
        filterBtn.setOnClickListener(this);

        mOverlayView.setSupportCollage(true);
        mOverlayView.setGestureListener(this);
        mOverlayView.setOnCountDownFinishedListener(mPhotoModule);
        mBurstCountText = mRootView.findViewById(R.id.burst_count_text);
        timedBurstCloseBtn = mRootView.findViewById(R.id.timed_burst_close_btn);
        timedBurstCloseBtn.setOnClickListener(this);
        mTimedBurstCountTimeView = mRootView.findViewById(R.id.timed_burst_count_time_view);

        // This needs both timedBurstCloseBtn and mTimedBurstCountTimeView, so it must stay below
        // the lines that find them.
        updateBurstView();
        mVerticalSeekBar = mRootView.findViewById(R.id.vignette_seekbar);
        mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress goes both to the camera view and to the VignetteFilter instance in
                // the current filter chain, if there is one.
                mCameraView.setVignetteParameter(progress);
                Filter vignetteFilter = mCameraView.getFilter(VignetteFilter.class);
                if (vignetteFilter != null) {
                    ((VignetteFilter) vignetteFilter).setVignetteProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // 80 is the starting vignette strength when vignette is enabled. updateVignette uses the
        // same value.
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        }

        mCameraView.setColorTemperature(50);
        mBlurView = mRootView.findViewById(R.id.blur_view);
        mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
            @Override
            public void onRadiusChanged(int radius) {
                Filter blurFilter = mCameraView.getFilter(BlurFilter.class);
                if (blurFilter != null) {
                    // A preview that is not laid out yet has zero size. Returning here keeps the
                    // ratio from becoming infinite or NaN. Example: radius 270 on a 1080x1440
                    // preview gives smallSide 1080 and a ratio of 0.25.
                    int smallSide = Math.min(previewLayout.getWidth(), previewLayout.getHeight());
                    if (smallSide <= 0) {
                        return;
                    }
                    // radius relative to the shorter side of the preview
                    float ratio = ((float) radius / smallSide);
                    mCameraView.setBlurRadius(ratio);
                    ((BlurFilter) blurFilter).setBlurRadius(ratio);
                }

            }

            @Override
            public void onCenterChanged(float x, float y) {
                // Unlike the radius, the center is sent to the camera view even when no BlurFilter
                // is active.
                mCameraView.setBlurCenter(x, y);
                Filter blurFilter = mCameraView.getFilter(BlurFilter.class);
                if (blurFilter != null)
                    ((BlurFilter) blurFilter).setBlurCenter(x, y);
            }

            @Override
            public boolean isTouchLocked() {
                return false;
            }

            @Override
            public void onTapped(int x, int y) {
                // A tap on the blur overlay is treated like a tap on the preview: focus animation,
                // then focus or a touch-triggered shot.
                mOverlayView.startFocusAnim(x, y);
                startFocus(x, y);
            }
        });
        // The starting blur radius is a fraction of the preview's shorter side, the same unit
        // onRadiusChanged produces.
        mCameraView.setBlurRadius(0.32f);

        waterMarkLayout = mRootView.findViewById(R.id.water_mark_layout);
        watermarkControl = new WatermarkControl(mRootView, cameraActivity, new WatermarkControl.OnWatermarkListener() {
            @Override
            public void onWatermarkSelected(WaterMarkInfo waterMark) {
                // The watermark layout is resized to the current preview before the watermark is
                // applied. Listeners then get a PhotoChangedEvent on the default EventBus.
                waterMarkLayout.setLayoutParams(previewLayout.getWidth(), previewLayout.getHeight());
                WaterMarkUtils.applyWaterMark(waterMark, waterMarkLayout);
                EventBus.getDefault().post(new PhotoChangedEvent());
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                cameraActivity.getCameraBtnLayout().setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                cameraActivity.getModulePicker().setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                // The floating shutter is hidden by alpha rather than visibility, so it keeps its
                // place and its drag state while the watermark panel is open.
                mFloatingShutterButton.setAlpha(visible ? 0f : 1f);
                zoomView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                filterBtn.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onShootClick() {
                startShutter();
            }
        });

        mShutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
        mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
        mShutterBtn.setOnLongClickListener(this);

        cameraActivity.updateShutterBtnFunction();
        // This must run after mBlurView, waterMarkLayout and the zoom view are assigned, because
        // setupResolution and the zoom setup use them.
        initControlView(CameraPreferences.getInstance().getCameraId());
        setFilterRecyclerView(mRootView);
        mRootView.findViewById(R.id.close_filter).setOnClickListener(this);
    }

    /**
     * When touch shooting is on and no burst is running, a tap schedules a shot. If the more popup
     * or the resolution popup reports that it cannot show, the tap does nothing at all. With no
     * countdown running, the shot is posted 1500 ms ahead and focusing goes on. During a
     * countdown, the shot is posted with no delay and the method returns before focusing.
     */
    private void startFocus(float x, float y) {
        // touch shooting: a tap schedules a shot; focusing goes on only when no countdown is running
        if (!mPhotoModule.getBurstControl().isBusy() && CameraPreferences.getInstance().isTouchTakeShoot()) {
            MoreView moreView = this.moreView;
            if (moreView != null && !moreView.canShow()) {
                return;
            }
            ResolutionView photoResolutionView = this.photoResolutionView;
            if (photoResolutionView != null && !photoResolutionView.canShow()) {
                return;
            }
            mRootView.removeCallbacks(snapRunnable);
            boolean isCountDownFinish = isCountDownFinish();
            mRootView.postDelayed(snapRunnable, isCountDownFinish ? 1500 : 0);
            if (!isCountDownFinish) {
                return;
            }
        }
        CameraManager.getInstance().cancelFocus();
        mBlurView.setCenterPosition((int) x, (int) y);
        // focusAt gets the tap point together with the preview size. If it accepts, the exposure
        // controls show for 2000 ms. If it refuses, the overlay's focus animation is ended at
        // once.
        if (CameraManager.getInstance().focusAt(true, x, y, previewLayout.getWidth(), previewLayout.getHeight())) {
            if (camera2Info.isExposureSupported()) {
                mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
                mExposureWrap.setVisibility(View.VISIBLE);
                mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000l);
                // The filter button comes back only when no countdown is running, because
                // startCountDown hides it.
                if (isCountDownFinish()) {
                    filterBtn.setVisibility(View.VISIBLE);
                }
                zoomView.hideSecondView();
            }
        } else {
            mOverlayView.setFocusEnd();
        }
        // Focus goes back to its default 4000 ms after the tap. The exposure bar is centered
        // again: a max of 100 sets progress to 50.
        CameraManager.getInstance().resetFocusDelayed(4000);
        mExposureSeekBar.setProgress(mExposureSeekBar.getMax() / 2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_module;
    }

    /**
     * Restores the module picker, the shutter function, the close button, the zoom view and the
     * filter button, which startCountDown and hiddenViews hid.
     */
    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        mActivity.getModulePicker().setVisibility(View.VISIBLE);
        mActivity.updateShutterBtnFunction();
        timedBurstCloseBtn.setAlpha(1f);
        zoomView.setVisibility(View.VISIBLE);
        filterBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public TextView getBurstCountText() {
        return mBurstCountText;
    }

    @Override
    public CameraOverlayView getOverlayView() {
        return mOverlayView;
    }

    @Override
    public TextView getTimedBurstCountTimeView() {
        return mTimedBurstCountTimeView;
    }

    @Override
    public WaterMarkLayout getWaterMarkLayout() {
        return waterMarkLayout;
    }

    public WatermarkControl getWatermarkControl() {
        return watermarkControl;
    }

    /**
     * Hides the screen controls and pins the floating shutter to the center of the shutter slot.
     * Example: screenWidth 1080 and shutterSize 200 give a start margin of 440. The position is
     * saved only while the shutter can still be dragged. setCanDrag(false) comes after the check,
     * and reversing the order would mean the position is never saved.
     */
    public void hiddenViews() {
        closeFilterPopup();
        super.showViews(false);
        watermarkControl.hidden();
        mActivity.getModulePicker().setVisibility(View.INVISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.INVISIBLE);
        timedBurstCloseBtn.setAlpha(0f);
        mFloatingShutterButton.setEnableDrag(false);
        mOverlayView.setIsZoomSupport(false);
        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams floatingShutterLP = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        if (mFloatingShutterButton.canDrag()) {
            floatingActionButtonPosition = new Pair<>(floatingShutterLP.getMarginStart(), floatingShutterLP.topMargin);
        }
        floatingShutterLP.setMarginStart((App.screenWidth - shutterSize) / 2);
        floatingShutterLP.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
        mFloatingShutterButton.setCanDrag(false);
        // If the hold-shutter function is off, only the main shutter is hidden. If it is on, the
        // floating shutter is made visible instead.
        if (!CameraPreferences.getInstance().isHoldShutterFunction()) {
            mShutterBtn.setVisibility(View.INVISIBLE);
        } else {
            mFloatingShutterButton.setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setLayoutParams(floatingShutterLP);
        zoomView.setVisibility(View.INVISIBLE);
        filterBtn.setVisibility(View.INVISIBLE);
    }

    public void hideExposureLayout() {
        // The pending auto-hide is removed as well, so it cannot run later against a layout that
        // was already hidden on purpose.
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true only when the second zoom view was open and has now been closed. The filter
     * button it covered is shown again.
     */
    public boolean hideSecondZoomView() {
        if (zoomView.isSecondViewShowing()) {
            zoomView.hideSecondView();
            filterBtn.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Resets zoom to 1x and enables pinch zoom only when the camera can zoom past 1. Flash comes
     * from the stored state for this camera id. The resolution button and its spacer are removed
     * (GONE) when the camera reports no supported modes.
     */
    public void initControlView(String id) {
        setUpExposure();
        float maxZoom = camera2Info.getMaxZoom();
        if (maxZoom > 1.0) {
            CameraManager.getInstance().setZoom(1.0f);
            mOverlayView.setIsZoomSupport(true);
            zoomView.init(maxZoom);
        } else {
            mOverlayView.setIsZoomSupport(false);
        }
        String setFlashValue = CameraPreferences.getInstance().getFlashState(id);
        setupFlashButton(setFlashValue);

        View vSpace = mRootView.findViewById(R.id.resolution_space);
        if (camera2Info.getSupportedModeCount() > 0) {
            mResolutionBtn.setVisibility(View.VISIBLE);
            vSpace.setVisibility(View.VISIBLE);
        } else {
            mResolutionBtn.setVisibility(View.GONE);
            vSpace.setVisibility(View.GONE);
        }

        final Size previewSize = CameraPreferences.getInstance().getPhotoSize(id, false);
        // Example: a stored 4000x3000 size gives 1.3333334, the same float as 4f/3f. That lets
        // setupResolution's exact comparisons pick the 4:3 branch.
        float ratio = (previewSize.getWidth() * 1f / previewSize.getHeight());
        setupResolution(ratio);
        // Only an open camera gets its preview stopped and resized. The preview size is chosen on
        // a cached-pool thread to match the ratio and is set together with the stored photo size.
        if (CameraManager.getInstance().isCameraOpened()) {
            CameraManager.getInstance().stopPreview();
            ExecutorUtils.runOnCachedPool(new Runnable() {
                @Override
                public void run() {
                    Size chooseSize = CameraUtils.chooseOptimalSize(camera2Info.getPreviewSizes(), ratio);
                    CameraManager.getInstance().setPreviewSize(chooseSize.getWidth(), chooseSize.getHeight(), previewSize.getWidth(), previewSize.getHeight());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatch goes by view id. Ids not listed here are ignored.
        if (id == R.id.top_bar_timer) {
            onClickTimer((AppCompatImageView) v);
        } else if (id == R.id.top_bar_flash) {
            onClickFlash(v);
        } else if (id == R.id.top_bar_resolution) {
            onClickResolution(v, false);
        } else if (id == R.id.filter_btn) {
            popupFilter();
        } else if (id == R.id.top_bar_more) {
            onClickMore(v);
        } else if (id == R.id.top_bar_setting) {
            SettingActivity.open(mActivity, mPhotoModule.getMode());
        } else if (id == R.id.close_filter) {
            onCloseFilter();
        } else if (id == R.id.floating_shutter_button) {
            startShutter();

        } else if (id == R.id.timed_burst_close_btn) {
            // Turning timed burst off here persists the setting, hides the button and sets its tag
            // to false.
            CameraPreferences.getInstance().setTimeBurstEnabled(false);
            timedBurstCloseBtn.setVisibility(View.INVISIBLE);
            timedBurstCloseBtn.setTag(false);
        }
    }

    /**
     * While the filter panel is open, the filter button is GONE rather than INVISIBLE, and the
     * exposure controls and watermark panel are closed.
     */
    @Override
    protected void onFilterLayoutVisibleChanged(boolean visible) {
        if (visible) {
            hideExposureLayout();
            zoomView.setVisibility(View.INVISIBLE);
            filterBtn.setVisibility(View.GONE);
            watermarkControl.hidden();
        } else {
            zoomView.setVisibility(View.VISIBLE);
            filterBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFling(int distance, boolean horizontal) {
        // Flings are ignored during a burst. A horizontal fling slides the module picker by the
        // fling distance, and a vertical fling switches camera.
        if (!mPhotoModule.getBurstControl().isBusy()) {
            if (horizontal) {
                mActivity.getModulePicker().slide(distance);
            } else {
                mActivity.switchCamera();
            }
        }
    }

    /**
     * Without floating mode, the button is pinned centered above the shutter slot and the main
     * shutter is hidden. In floating mode, the saved position is used, or else a default spot 16
     * dp from the right edge at 45% of screen height. Example: screenHeight 2000 and shutterSize
     * 200 give a top margin of 800.
     */
    @Override
    public void onFloatingShutterButtonChanged() {
        boolean isFloat = CameraPreferences.getInstance().isFloatingShutterButton();
        mFloatingShutterButton.setCanDrag(isFloat);
        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams shutterLP = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        if (!isFloat) {
            shutterLP.setMarginStart((App.screenWidth - shutterSize) / 2);
            shutterLP.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
            mShutterBtn.setVisibility(View.INVISIBLE);
        } else {
            if (floatingActionButtonPosition != null) {
                shutterLP.setMarginStart(floatingActionButtonPosition.first);
                shutterLP.topMargin = floatingActionButtonPosition.second;
            } else {
                shutterLP.setMarginStart(App.screenWidth - shutterSize - DensityUtils.dpToPx(mActivity, 16f));
                shutterLP.topMargin = (int) (App.screenHeight * 0.45f - (shutterSize / 2));
            }
            mShutterBtn.setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setLayoutParams(shutterLP);
    }

    @Override
    public void onLongPress(View v) {
        // The exposure controls and the filter popup are closed before the burst starts, so they
        // are not left over the burst views.
        hideExposureLayout();
        closeFilterPopup();
        mPhotoModule.startBurst(v);
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        if (!mPhotoModule.getBurstControl().isBusy()) {
            // The zoom returned here is turned into 0–100 progress for the zoom view. Example: max
            // zoom 5 and zoom 3 give (3-1)/(5-1) = 0.5, so progress is 50.
            float previousZoom = CameraManager.getInstance().setZoomScale(detector.getScaleFactor());
            float maxRatio = camera2Info.getMaxZoom();
            float zoomValue = (previousZoom - 1) / (maxRatio - 1);
            int process = (int) (zoomValue * 100);
            zoomView.onScale(process);
        }
    }

    @Override
    public void onScaleBegin() {
        // The second zoom view opens only when no burst and no countdown are running. Other panels
        // are closed first so they don't overlap it.
        if (!mPhotoModule.getBurstControl().isBusy() && isCountDownFinish()) {
            closeFilterPopup();
            watermarkControl.hidden();
            mExposureWrap.setVisibility(View.INVISIBLE);
            filterBtn.setVisibility(View.INVISIBLE);
            zoomView.setVisibility(View.VISIBLE);
            zoomView.showSecondView();
        }
    }

    @Override
    public void onScaleEnd() {
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        // A tap first closes an open filter popup or watermark panel and does nothing else.
        // Because of short-circuiting, the watermark panel is not checked when a filter popup was
        // closed.
        if (closeFilterPopup() || watermarkControl.hidden()) {
            return;
        }
        mOverlayView.startFocusAnim(x, y);
        startFocus(x, y);
    }

    @Override
    public void popupHide(int type) {
        super.popupHide(type);
        timedBurstCloseBtn.setAlpha(1f);
        // When a popup of type 4 closes, the flash button is rebuilt from the stored state of the
        // current camera.
        if (type == 4) {
            setupFlashButton(CameraPreferences.getInstance().getFlashState(CameraManager.getInstance().getCurrentCameraId()));
        }
    }

    @Override
    public void popupShow(int type) {
        super.popupShow(type);
        timedBurstCloseBtn.setAlpha(0f);
    }

    @Override
    protected void setFilter(Filter filter) {
        mCameraView.setFilter(filter);
        // The filter icon shows the selected state for any filter with a non-empty name.
        filterBtn.setImageResource(TextUtils.isEmpty(filter.getName()) ? R.drawable.vector_filter : R.drawable.vector_filter_selected);
    }

    public void setWhichCollage(int which) {
        mOverlayView.setWhich(which);
        String currentId = CameraManager.getInstance().getCurrentCameraId();
        String value = CameraPreferences.getInstance().getFlashState(currentId);
        setupFlashButton(value);
        // Flash is forced off for every picture mode except the first entry of pictureModes. In
        // that first mode, the stored flash value is applied. The flash button itself always shows
        // the stored value.
        if (mActivity.getPictureMode() != CameraActivity.pictureModes[0]) {
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else {
            CameraManager.getInstance().setFlashMode(value, false);
        }
    }

    /**
     * The ratio is compared exactly with 1, 4/3 and 16/9 to choose the preview shape. Any other
     * value uses the screen's own ratio with the reset layout params. The height is then the
     * screen width times the rate. Example: 1080 * 4/3 gives 1440. The blur image, the watermark
     * layout and the blur overlay follow the same size.
     */
    public void setupResolution(float resolutionRate) {
        FrameLayout.LayoutParams previewLayoutLp = resetPreviewLayoutParams();
        int bottomLayoutOriginalHeight = mActivity.getBottomLayoutOriginalHeight();
        float remainDisposableSpace = calculateRemainDisposableSpace(screenRate, bottomLayoutOriginalHeight);
        // cameraBtnPaddingBottom is updated here before any shutter position below is worked out
        // from it.
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(remainDisposableSpace);
        float rate;
        if (resolutionRate == 1) {
            rate = 1;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
            previewLayoutLp = calculate1X1Rate(previewLayoutLp, bottomLayoutOriginalHeight);
        } else if (resolutionRate == 4.f / 3.f) {
            rate = 4.f / 3.f;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
            previewLayoutLp = calculate4X3Rate(previewLayoutLp, bottomLayoutOriginalHeight);
        } else if (resolutionRate == 16.f / 9.f) {
            rate = 16.f / 9.f;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
            previewLayoutLp = calculate16X9Rate(previewLayoutLp);
        } else {
            rate = screenRate;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
        }


        previewLayoutLp.width = App.screenWidth;
        previewLayoutLp.height = (int) (previewLayoutLp.width * rate);
        previewLayout.setLayoutParams(previewLayoutLp);
        mActivity.setBlurImageViewLayout(previewLayoutLp);
        waterMarkLayout.setLayoutParams(previewLayoutLp.width, previewLayoutLp.height);
        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams shutterLP = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        // The anchor is the center of the shutter slot, which is half a button above the slot's
        // bottom padding.
        mFloatingShutterButton.setAncherPosition(App.screenWidth / 2, (App.screenHeight - cameraBtnPaddingBottom) - shutterSize / 2);
        if (!mFloatingShutterButton.canDrag()) {
            shutterLP.setMarginStart((App.screenWidth - shutterSize) / 2);
            shutterLP.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
        } else {
            // Zero start and top margins mean the floating shutter has never been placed, so it
            // gets the default right-edge spot.
            if (shutterLP.getMarginStart() == 0 && shutterLP.topMargin == 0) {
                shutterLP.setMarginStart(App.screenWidth - shutterSize - DensityUtils.dpToPx(mActivity, 16f));
                shutterLP.topMargin = (int) (App.screenHeight * 0.45f - (shutterSize / 2));
            }
        }
        mFloatingShutterButton.setLayoutParams(shutterLP);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
        // A negative leftover space falls back to a twelfth of the screen height. Example: 2400
        // gives 200 px.
        int exposuresSeekBarGap = remainDisposableSpace >= 0 ? (int) remainDisposableSpace : App.screenHeight / 12;
        int bottomMargin = statusBarHeight + exposuresSeekBarGap + DensityUtils.dpToPx(mActivity, 56f) + bottomLayoutOriginalHeight;
        layoutParams.bottomMargin = bottomMargin;
        mExposureWrap.setLayoutParams(layoutParams);
        // The zoom view and the filter button sit on half the gap, so they stay lower than the
        // exposure controls and the burst counter.
        int bottomPadding = statusBarHeight + exposuresSeekBarGap / 2 + bottomLayoutOriginalHeight + DensityUtils.dpToPx(mActivity, 16f);
        zoomView.setBottomPadding(bottomPadding);
        layoutParams = (FrameLayout.LayoutParams) filterBtn.getLayoutParams();
        layoutParams.bottomMargin = bottomPadding;
        filterBtn.setLayoutParams(layoutParams);
        layoutParams = (FrameLayout.LayoutParams) mBurstCountText.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        mBurstCountText.setLayoutParams(layoutParams);
        // The tag keeps the counter's bottom margin for code that reads it from the view later.
        mBurstCountText.setTag(bottomMargin);
        // This is posted so the preview's top and bottom are read after the new layout params have
        // had a chance to take effect.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                int previewTop = previewLayout.getTop();
                int safePadding = StatusBarUtils.getToolbarHeight(mActivity);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timedBurstCloseBtn.getLayoutParams();
                // If the preview starts above the toolbar, or more than 1.5 button heights below
                // it, the close button goes 6 dp under the toolbar. Otherwise it goes 12 dp below
                // the preview top. Example: toolbar 150 and button 60 accept preview tops from 150
                // to 240.
                if ((previewTop < safePadding) || (previewTop > (safePadding + timedBurstCloseBtn.getHeight() * 1.5f))) {
                    layoutParams.topMargin = safePadding + DensityUtils.dpToPx(mActivity, 6f);
                } else {
                    layoutParams.topMargin = previewTop + DensityUtils.dpToPx(mActivity, 12f);
                }

                timedBurstCloseBtn.setLayoutParams(layoutParams);
                int bottom = previewLayout.getBottom();
                mActivity.getModulePicker().onPreviewSizeChanged(bottom);
                zoomView.onResolutionChanged(bottom);
            }
        });
    }

    @Override
    public void showViews(boolean visible) {
        super.showViews(visible);
        closeFilterPopup();
        // The exposure controls are hidden whether the views are being shown or hidden.
        if (mExposureWrap.getVisibility() == View.VISIBLE) {
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
        zoomView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        filterBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mFloatingShutterButton.setEnableDrag(visible);
        mFloatingShutterButton.setAlpha(visible ? 1f : 0f);
    }

    @Override
    public void startCountDown(int seconds) {
        // The watermark panel closes before the base countdown starts. The floating shutter, the
        // filter popup, the close button, zoom and filter are hidden for the whole countdown, and
        // cancelCountDown restores them.
        watermarkControl.hidden();
        super.startCountDown(seconds);
        if (mFloatingShutterButton.getVisibility() == View.VISIBLE) {
            mFloatingShutterButton.setVisibility(View.INVISIBLE);
        }
        closeFilterPopup();
        timedBurstCloseBtn.setAlpha(0f);
        zoomView.setVisibility(View.INVISIBLE);
        filterBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Presses are ignored while a capture is running. The click time is recorded only when a
     * picture is actually requested.
     */
    public void startShutter() {
        if (CameraManager.getInstance().isCapturing()) {
            return;
        }
        mPhotoModule.takePicture();
        mActivity.updateCLickShutterTime();
    }

    @Override
    public void uiRotate(int degree, boolean animation) {
        super.uiRotate(degree, animation);
        zoomView.uiRotate(degree, animation);
        filterBtn.uiRotate(degree, animation);
        // The watermark is rotated within the preview's current size so it stays fitted to the
        // preview.
        waterMarkLayout.setRotation(degree, previewLayout.getWidth(), previewLayout.getHeight());
    }

    /**
     * Enabling blur resets both the overlay and the camera view's blur state. The filter group is
     * rebuilt in either case so the blur pass is added or removed.
     */
    public void updateBlur() {
        boolean enabled = CameraPreferences.getInstance().isBlurEnabled();
        mBlurView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        if (enabled) {
            mBlurView.reset();
            mCameraView.resetBlur();
        }
        updateFilter();
    }

    /**
     * The close button and the countdown text always share visibility and follow the timed-burst
     * setting.
     */
    public void updateBurstView() {
        if (CameraPreferences.getInstance().isTimeBurstEnabled()) {
            timedBurstCloseBtn.setVisibility(View.VISIBLE);
            mTimedBurstCountTimeView.setVisibility(View.VISIBLE);
        } else {
            timedBurstCloseBtn.setVisibility(View.INVISIBLE);
            mTimedBurstCountTimeView.setVisibility(View.INVISIBLE);
        }
    }

    public void updateFilter() {
        mCameraView.updateGroupFilter();
    }

    /**
     * Each time vignette is turned on, its strength goes back to 80. The filter group is rebuilt
     * afterwards so the change reaches the preview.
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

    /**
     * Undoes hiddenViews. Pinch zoom is re-enabled only for a camera that can zoom past 1.
     * onFloatingShutterButtonChanged moves the floating shutter back to its saved or default
     * place.
     */
    public void showViews() {
        super.showViews(true);
        mActivity.getCameraBtnLayout().setVisibility(View.VISIBLE);
        mActivity.getModulePicker().setVisibility(View.VISIBLE);
        timedBurstCloseBtn.setAlpha(1f);
        mFloatingShutterButton.setEnableDrag(true);
        float maxZoom = camera2Info.getMaxZoom();
        if (maxZoom > 1.0) {
            mOverlayView.setIsZoomSupport(true);
        }
        onFloatingShutterButtonChanged();
        mActivity.updateShutterBtnFunction();
        zoomView.setVisibility(View.VISIBLE);
        filterBtn.setVisibility(View.VISIBLE);
    }
}
