/*
 * Runs the square photo screen. It wires preview gestures, tap focus, blur, vignette, zoom,
 * watermark, filter and burst controls to SquareModule and the CameraManager singleton. The
 * constructor finds the views and registers listeners, then calls initControlView. That method
 * sets up exposure, zoom and flash, fixes a 1:1 preview, and on a background pool picks a preview
 * size and the largest square picture size. setupResolution sizes the preview to screen width and
 * places the shutter, exposure, zoom, filter and burst views from the bottom layout height.
 * Several methods toggle the same controls, and floatingActionButtonPosition carries the dragged
 * shutter position from hiddenViews to onFloatingShutterButtonChanged.
 */
package com.prisario.cameratab.module.square;

import android.content.res.Resources;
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

import app.camera.CameraManager;
import app.camera.CameraUtils;

import org.greenrobot.eventbus.EventBus;

import event.PhotoChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import effect.VignetteFilter;

import filter.Filter;

import blur.BlurFilter;

import photo.video.filter.hd.camera.R;

/**
 * Acts as click, long-click and gesture listener for its own views, and hands burst views to the
 * burst shooter through the BurstViewProvider getters.
 */
public class SquareUI extends FilterUI implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CameraOverlayView.GestureListener, View.OnLongClickListener, BurstShooter.BurstViewProvider {
    public TextView mBurstCountText;
    public TextView mTimedBurstCountTimeView;
    private final RotateImageView filterBtn;
    ZoomView zoomView;
    private final TextView timedBurstCloseBtn;
    private final VerticalSeekBar mVerticalSeekBar;
    private final BlurView mBlurView;
    private final WaterMarkLayout waterMarkLayout;
    private final WatermarkControl watermarkControl;
    private SquareModule mSquareModule;
    /**
     * Holds the floating shutter's start and top margins, saved by hiddenViews while the button is
     * draggable. It is null until the first such save, and onFloatingShutterButtonChanged then
     * falls back to a default spot.
     */
    private Pair<Integer, Integer> floatingActionButtonPosition;
    /**
     * Posted by startFocus for touch-to-shoot. It is removed before each repost, so a burst of
     * taps leaves only one pending capture.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            mSquareModule.takePicture();
        }
    };

    public SquareUI(CameraActivity cameraActivity, SquareModule squareModule, ViewGroup parent) {
        super(cameraActivity, parent);
        mSquareModule = squareModule;
        mActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        mCameraView.setCameraListener(squareModule);

        // init zoom
        zoomView = mRootView.findViewById(R.id.zoom_view);
        // When the zoom slider's second view appears, the filter button and exposure controls are
        // hidden. hideSecondZoomView and startFocus later bring the filter button back.
        zoomView.setOnTouchSecondViewListener(new ZoomView.OnTouchSecondViewListener() {
            @Override
            public void onSecondViewShown() {
                filterBtn.setVisibility(View.INVISIBLE);
                mExposureWrap.setVisibility(View.INVISIBLE);
            }
        });
        filterBtn = mRootView.findViewById(R.id.filter_btn);
        filterBtn.setOnClickListener(this);

        // init overlay view
        mOverlayView.setSupportCollage(true);
        mOverlayView.setGestureListener(this);
        mOverlayView.setOnCountDownFinishedListener(mSquareModule);

        mBurstCountText = mRootView.findViewById(R.id.burst_count_text);
        timedBurstCloseBtn = mRootView.findViewById(R.id.timed_burst_close_btn);
        timedBurstCloseBtn.setOnClickListener(this);
        mTimedBurstCountTimeView = mRootView.findViewById(R.id.timed_burst_count_time_view);
        // Syncs the timed-burst close button and counter with the stored preference before any
        // other setup depends on them.
        updateBurstView();

        // vignette
        mVerticalSeekBar = (VerticalSeekBar) mRootView.findViewById(R.id.vignette_seekbar);
        mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // The progress goes both to the camera view's vignette parameter and to the active
                // VignetteFilter, if one is in the group, so the preview and the filter instance
                // stay in step.
                mCameraView.setVignetteParameter(progress);
                Filter filter = mCameraView.getFilter(VignetteFilter.class);
                if (filter != null) {
                    ((VignetteFilter) filter).setVignetteProgress(progress);
                }
            }
        });
        // With vignette enabled, the slider is shown and the preview starts at parameter 80. The
        // slider's own progress is not set here.
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        }

        // color temperature
        mCameraView.setColorTemperature(50);

        // init blur view
        mBlurView = (BlurView) mRootView.findViewById(R.id.blur_view);
        mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
            @Override
            public void onTapped(int x, int y) {
                mOverlayView.startFocusAnim(x, y);
                startFocus(x, y);
            }

            @Override
            public void onRadiusChanged(int radius) {
                // The radius arrives in pixels and is normalized by the shorter preview side. For
                // example, radius 270 on a 1080x1080 preview gives 0.25.
                BlurFilter filter = (BlurFilter) mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    int width = Math.min(previewLayout.getWidth(), previewLayout.getHeight());
                    // Width is 0 before the preview is laid out. Skipping that case avoids an
                    // infinite or NaN ratio.
                    if (width > 0) {
                        float progress = radius / (float) width;
                        mCameraView.setBlurRadius(progress);
                        filter.setBlurRadius(progress);
                    }

                }
            }

            @Override
            public void onCenterChanged(float x, float y) {
                // The center goes to the camera view and to the BlurFilter in the group, if one is
                // present.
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
        });
        // Starting blur radius, expressed as a fraction of the shorter preview side, the same unit
        // onRadiusChanged produces.
        mCameraView.setBlurRadius(0.32f);

        // water mark
        waterMarkLayout = (WaterMarkLayout) mRootView.findViewById(R.id.water_mark_layout);
        watermarkControl = new WatermarkControl(mRootView, mActivity, new WatermarkControl.OnWatermarkListener() {
            @Override
            public void onVisibilityChanged(boolean invisable) {
                // True hides the camera buttons, floating shutter (alpha 0), zoom, filter button,
                // picker and module name. False restores them, showing the module name for "more"
                // modes and the picker otherwise.
                mActivity.getCameraBtnLayout().setVisibility(invisable ? View.INVISIBLE : View.VISIBLE);
                mFloatingShutterButton.setAlpha(invisable ? 0.0f : 1.0f);

                View pickerView = mActivity.getModulePicker();
                zoomView.setVisibility(invisable ? View.INVISIBLE : View.VISIBLE);
                filterBtn.setVisibility(invisable ? View.INVISIBLE : View.VISIBLE);

                if (invisable) {
                    pickerView.setVisibility(View.INVISIBLE);
                    mActivity.getModuleNameView().setVisibility(View.INVISIBLE);
                } else if (mActivity.isMoreModule(mSquareModule.getMode())) {
                    mActivity.getModuleNameView().setVisibility(View.VISIBLE);
                } else {
                    mActivity.getModulePicker().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onWatermarkSelected(WaterMarkInfo waterMarkInfo) {
                // The watermark layout is resized to the current preview first, so the watermark
                // is laid out against the real preview size. A PhotoChangedEvent is then posted on
                // the default EventBus.
                waterMarkLayout.setLayoutParams(previewLayout.getWidth(), previewLayout.getHeight());
                WaterMarkUtils.applyWaterMark(waterMarkInfo, waterMarkLayout);
                EventBus.getDefault().post(new PhotoChangedEvent());
            }

            @Override
            public void onShootClick() {
                startShutter();
            }
        });

        // The shutter is set to photo mode, and long clicks are routed to this object.
        mShutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
        mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
        mShutterBtn.setOnLongClickListener(this);
        mActivity.updateShutterBtnFunction();

        // control view
        initControlView(CameraPreferences.getInstance().getCameraId());

        setFilterRecyclerView(mRootView);
        // The close button of the filter list goes through onClick to onCloseFilter.
        mRootView.findViewById(R.id.close_filter).setOnClickListener(this);
    }

    /**
     * Moves focus and the blur center to a tap, and can also schedule a capture. With the shutter
     * idle and touch-to-shoot on, an open more or resolution view ends the call early. Otherwise
     * snapRunnable is posted: after 1500 ms when isCountDownFinish is true, in which case focusing
     * goes on, or at once when it is false, in which case the method returns without focusing.
     */
    private void startFocus(float x, float y) {
        if (!mSquareModule.getShutterControl().isBusy() && CameraPreferences.getInstance().isTouchTakeShoot()) {
            if (moreView != null && !moreView.canShow()) {
                return;
            }

            if (photoResolutionView != null && !photoResolutionView.canShow()) {
                return;
            }

            mRootView.removeCallbacks(snapRunnable);
            boolean bl = isCountDownFinish();
            mRootView.postDelayed(snapRunnable, bl ? 1500 : 0);
            if (!bl) {
                return;
            }
        }

        // Any running focus is cancelled before a new one starts at the tap point.
        CameraManager.getInstance().cancelFocus();

        mBlurView.setCenterPosition((int) x, (int) y);
        // focusAt gets the tap and the preview size, so it can map view coordinates onto the
        // sensor.
        if (CameraManager.getInstance().focusAt(true, x, y, previewLayout.getWidth(), previewLayout.getHeight())) {
            // The exposure slider shows for 2 s. Its hide runnable is removed first, so repeated
            // taps restart the timer instead of stacking hides.
            if (camera2Info.isExposureSupported()) {
                mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
                mExposureWrap.setVisibility(View.VISIBLE);
                mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
                if (isCountDownFinish()) {
                    filterBtn.setVisibility(View.VISIBLE);
                }

                zoomView.hideSecondView();
            }
        } else {
            // Focus did not start, so the overlay's focus animation is ended right away.
            mOverlayView.setFocusEnd();
        }

        // Focus reverts after 4 s. Exposure is recentered, for example a max of 100 gives progress
        // 50.
        CameraManager.getInstance().resetFocusDelayed(4000);
        mExposureSeekBar.setProgress(mExposureSeekBar.getMax() / 2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_module;
    }

    /**
     * Restores what startCountDown hid: the picker or the module name view, the shutter function,
     * the close button alpha, zoom and the filter button.
     */
    @Override
    public void cancelCountDown() {
        super.cancelCountDown();

        if (mActivity.isMoreModule(mSquareModule.getMode())) {
            mActivity.getModuleNameView().setVisibility(View.VISIBLE);
        } else {
            mActivity.getModulePicker().setVisibility(View.VISIBLE);
        }

        mActivity.updateShutterBtnFunction();

        timedBurstCloseBtn.setAlpha(1.0f);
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
     * Strips the screen down to the shutter. It closes the filter popup, hides the base views and
     * watermark picker, and parks the floating shutter at the bottom center, not draggable. With
     * screenWidth 1080 and size 200, marginStart is 440, and top is screenHeight -
     * cameraBtnPaddingBottom - 200.
     */
    public void hiddenViews() {
        closeFilterPopup();
        super.showViews(false);

        watermarkControl.hidden();

        mActivity.getModulePicker().setVisibility(View.INVISIBLE);
        mActivity.getModuleNameView().setVisibility(View.INVISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.INVISIBLE);

        timedBurstCloseBtn.setAlpha(0.0f);

        mFloatingShutterButton.setEnableDrag(false);
        mOverlayView.setIsZoomSupport(false);

        Resources resources = mActivity.getResources();
        int size = resources.getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();

        // The position is saved only while the button is draggable, so the centered, parked
        // position never overwrites a user's dragged one.
        if (mFloatingShutterButton.canDrag()) {
            floatingActionButtonPosition = new Pair<>(params.getMarginStart(), params.topMargin);
        }

        params.setMarginStart((App.screenWidth - size) / 2);
        params.topMargin = App.screenHeight - cameraBtnPaddingBottom - size;
        // Clearing canDrag makes setupResolution treat the button as anchored until
        // onFloatingShutterButtonChanged reads the preference again.
        mFloatingShutterButton.setCanDrag(false);

        // With the floating-shutter preference off, the regular shutter is hidden. With it on, the
        // floating button is made visible.
        if (!CameraPreferences.getInstance().isFloatingShutterButton()) {
            mShutterBtn.setVisibility(View.INVISIBLE);
        } else {
            mFloatingShutterButton.setVisibility(View.VISIBLE);
        }

        mFloatingShutterButton.setLayoutParams(params);
        zoomView.setVisibility(View.INVISIBLE);
        filterBtn.setVisibility(View.INVISIBLE);
    }

    public void hideExposureLayout() {
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true only when it hid the second zoom view, so callers can treat that as handling
     * the event.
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
     * Called from the constructor and with a camera id. Zoom is enabled and reset to 1x only when
     * the maximum zoom exceeds 1. The resolution button and its spacer are hidden, because the
     * preview is fixed at rate 1.0.
     */
    public void initControlView(String cameraInfoId) {
        setUpExposure();

        float validMaxZoom = camera2Info.getMaxZoom();
        if (validMaxZoom > 1.0) {
            CameraManager.getInstance().setZoom(1.0f);
            mOverlayView.setIsZoomSupport(true);
            zoomView.init(validMaxZoom);
        } else {
            mOverlayView.setIsZoomSupport(false);
        }

        String flashName = CameraPreferences.getInstance().getFlashState(cameraInfoId);
        setupFlashButton(flashName);

        View spaceView = mRootView.findViewById(R.id.resolution_space);
        mResolutionBtn.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);

        // A rate of 1.0 makes setupResolution set height equal to width, which gives the square
        // preview.
        float rate = 1.0f;
        setupResolution(rate);

        // Size selection runs only on an opened camera. Preview is stopped first, and the sizes
        // are chosen on a cached pool thread.
        if (CameraManager.getInstance().isCameraOpened()) {
            CameraManager.getInstance().stopPreview();
            ExecutorUtils.runOnCachedPool(new Runnable() {
                @Override
                public void run() {
                    Size pictureSize;
                    Size previewSize;

                    previewSize = CameraUtils.chooseOptimalSize(camera2Info.getPreviewSizes(), rate);
                    ArrayList<Size> supportPictureSize = camera2Info.getPictureSizes();
                    ArrayList<Size> result = new ArrayList<>();
                    // Only picture sizes with equal width and height are kept.
                    for (Size size : supportPictureSize) {
                        if (size.getWidth() == size.getHeight()) {
                            result.add(size);
                        }
                    }

                    // With no square size, the first listed picture size is used as it is.
                    if (result.isEmpty()) {
                        pictureSize = supportPictureSize.get(0);
                    } else {
                        // Sorting by height in descending order puts the largest square first. For
                        // example, 3000x3000 comes before 2000x2000.
                        Collections.sort(result, new Comparator<Size>() {
                            @Override
                            public int compare(Size scl, Size tcl) {
                                return tcl.getHeight() - scl.getHeight();
                            }
                        });
                        pictureSize = result.get(0);
                    }

                    // Preview and picture sizes are passed together in a single call.
                    CameraManager.getInstance().setPreviewSize(previewSize.getWidth(), previewSize.getHeight(),
                            pictureSize.getWidth(), pictureSize.getHeight());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_timer) {
            onClickTimer((AppCompatImageView) view);
        } else if (id == R.id.top_bar_flash) {
            onClickFlash(view);
        } else if (id == R.id.top_bar_resolution) {
            onClickResolution(view, false);
        } else if (id == R.id.filter_btn) {
            popupFilter();
        } else if (id == R.id.top_bar_more) {
            onClickMore(view);
        } else if (id == R.id.top_bar_setting) {
            SettingActivity.open(mActivity, mSquareModule.getMode());
        } else if (id == R.id.close_filter) {
            onCloseFilter();
        } else if (id == R.id.floating_shutter_button) {
            startShutter();
        } else if (id == R.id.timed_burst_close_btn) {
            // Turns timed burst off in preferences and hides its close button. The tag records the
            // off state on the view.
            CameraPreferences.getInstance().setTimeBurstEnabled(false);
            timedBurstCloseBtn.setVisibility(View.INVISIBLE);
            timedBurstCloseBtn.setTag(false);
        }
    }

    /**
     * While the filter list is open, exposure, zoom, the filter button and the watermark picker
     * are hidden. Closing the list brings back zoom and the filter button only.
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

    /**
     * Flings are ignored while the shutter is busy. With bl true the module picker slides by i;
     * otherwise the camera is switched.
     */
    @Override
    public void onFling(int i, boolean bl) {
        if (mSquareModule.getShutterControl().isBusy()) {
            return;
        }

        if (bl) {
            mActivity.getModulePicker().slide(i);
        } else {
            mActivity.switchCamera();
        }
    }

    /**
     * Reads the floating-shutter preference. Not draggable anchors the button at the bottom center
     * and hides the regular shutter. Draggable restores the saved position, or defaults to 16dp
     * from the right at 45% height. On a 1080x2340 screen with size 200 and 16dp equal to 48px,
     * that gives marginStart 832 and top 953.
     */
    @Override
    public void onFloatingShutterButtonChanged() {
        boolean canDrag = CameraPreferences.getInstance().isFloatingShutterButton();
        mFloatingShutterButton.setCanDrag(canDrag);

        Resources resources = mActivity.getResources();
        int size = resources.getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();

        if (!canDrag) {
            params.setMarginStart((App.screenWidth - size) / 2);
            params.topMargin = App.screenHeight - cameraBtnPaddingBottom - size;
            mShutterBtn.setVisibility(View.INVISIBLE);
        } else {
            if (floatingActionButtonPosition != null) {
                params.setMarginStart(floatingActionButtonPosition.first);
                params.topMargin = floatingActionButtonPosition.second;
            } else {
                params.setMarginStart(App.screenWidth - size - DensityUtils.dpToPx(mActivity, 16));
                params.topMargin = (int) (0.45f * App.screenHeight - size / 2);
            }

            mShutterBtn.setVisibility(View.VISIBLE);
        }

        mFloatingShutterButton.setLayoutParams(params);
    }

    /**
     * Exposure and the filter popup are cleared before a burst starts from the pressed view.
     */
    @Override
    public void onLongPress(View view) {
        hideExposureLayout();
        closeFilterPopup();
        mSquareModule.startBurst(view);
    }

    /**
     * Ignored while the shutter is busy. The zoom factor is mapped onto a 0..100 slider: with max
     * 4 and current 2.5, (1.5 / 3) * 100 = 50.
     */
    @Override
    public void onScale(ScaleGestureDetector scaleGestureDetector) {
        if (mSquareModule.getShutterControl().isBusy()) {
            return;
        }

        float maxZoom = camera2Info.getMaxZoom();
        float currentZoom = CameraManager.getInstance().setZoomScale(scaleGestureDetector.getScaleFactor());
        int sliderValue = (int) ((currentZoom - 1) / (maxZoom - 1) * 100);
        zoomView.onScale(sliderValue);
    }

    /**
     * The gesture closes the filter popup, hides exposure and the filter button, and opens zoom's
     * second view, which onScale then drives.
     */
    @Override
    public void onScaleBegin() {
        if (mSquareModule.getShutterControl().isBusy()) {
            return;
        }

        closeFilterPopup();
        mExposureWrap.setVisibility(View.INVISIBLE);
        filterBtn.setVisibility(View.INVISIBLE);
        zoomView.setVisibility(View.VISIBLE);
        zoomView.showSecondView();
    }

    @Override
    public void onScaleEnd() {
    }

    /**
     * A tap first closes the filter popup, then the watermark picker. When either reports it
     * closed something, the tap ends there and does not focus.
     */
    @Override
    public void onSingleTapUp(float x, float y) {
        if (closeFilterPopup()) {
            return;
        }

        if (watermarkControl.hidden()) {
            return;
        }

        mOverlayView.startFocusAnim(x, y);
        startFocus(x, y);
    }

    /**
     * Restores the close button's alpha. For popup type 4, the flash button is rebuilt from the
     * stored state of the current camera.
     */
    @Override
    public void popupHide(int type) {
        super.popupHide(type);
        timedBurstCloseBtn.setAlpha(1.0f);
        if (type == 4) {
            setupFlashButton(CameraPreferences.getInstance().getFlashState(CameraManager.getInstance().getCurrentCameraId()));
        }
    }

    @Override
    public void popupShow(int type) {
        // The close button is made transparent rather than hidden, so it keeps its place in the
        // layout.
        super.popupShow(type);
        timedBurstCloseBtn.setAlpha(0f);
    }

    @Override
    protected void setFilter(Filter filter) {
        mCameraView.setFilter(filter);
        // An empty filter name shows the plain filter icon; any other name shows the selected
        // icon.
        filterBtn.setImageResource(TextUtils.isEmpty(filter.getName()) ? R.drawable.vector_filter : R.drawable.vector_filter_selected);
    }

    /**
     * Sets the collage layout on the overlay and refreshes the flash button. The stored flash
     * value is applied only when the picture mode equals pictureModes[0]; otherwise flash is
     * forced off. Both calls pass false.
     */
    public void setWhichCollage(int which) {
        mOverlayView.setWhich(which);
        String cameraId = CameraManager.getInstance().getCurrentCameraId();
        String value = CameraPreferences.getInstance().getFlashState(cameraId);
        setupFlashButton(value);

        if (mActivity.getPictureMode() != CameraActivity.pictureModes[0]) {
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else {
            CameraManager.getInstance().setFlashMode(value, false);
        }
    }

    /**
     * Sizes the preview and the controls laid out around it. cameraBtnPaddingBottom is updated
     * before the floating shutter math below uses it. The width and height from calculate1X1Rate
     * are replaced by full screen width and width * rate, for example 1080 * 1.0 = 1080.
     */
    public void setupResolution(float rate) {
        FrameLayout.LayoutParams params = resetPreviewLayoutParams();
        int bottomHeight = mActivity.getBottomLayoutOriginalHeight();
        FrameLayout.LayoutParams layoutParams = calculate1X1Rate(params, bottomHeight);
        float remainSpace = calculateRemainDisposableSpace(screenRate, bottomHeight);
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(remainSpace);

        layoutParams.width = App.screenWidth;
        layoutParams.height = (int) (layoutParams.width * rate);
        previewLayout.setLayoutParams(layoutParams);
        // The blur image view and watermark layout take the same size as the preview, so overlays
        // line up with it.
        mActivity.setBlurImageViewLayout(layoutParams);

        // water mark
        waterMarkLayout.setLayoutParams(layoutParams.width, layoutParams.height);

        // blur
        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);

        // floating btn
        Resources resources = mActivity.getResources();
        int size = resources.getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams floatingShutterBtnLP = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        // The anchor sits at the center of the bottom shutter slot, half a button size above the
        // parked top edge.
        mFloatingShutterButton.setAncherPosition(App.screenWidth / 2, App.screenHeight - cameraBtnPaddingBottom - size / 2);

        // An anchored button is centered at the bottom. A draggable one with both margins at 0,
        // meaning never placed, gets the default right-side spot.
        if (!mFloatingShutterButton.canDrag()) {
            floatingShutterBtnLP.setMarginStart((App.screenWidth - size) / 2);
            floatingShutterBtnLP.topMargin = App.screenHeight - cameraBtnPaddingBottom - size;
        } else if (floatingShutterBtnLP.getMarginStart() == 0 && floatingShutterBtnLP.topMargin == 0) {
            floatingShutterBtnLP.setMarginStart(App.screenWidth - size - DensityUtils.dpToPx(mActivity, 16));
            floatingShutterBtnLP.topMargin = (int) (0.45f * App.screenHeight - size / 2);
        }

        mFloatingShutterButton.setLayoutParams(floatingShutterBtnLP);

        // exposure, zoom and filter button layout
        int navigationBarHeight = StatusBarUtils.getNavigationBarHeight(mActivity);
        // A negative remaining space falls back to one twelfth of the screen height. For example,
        // 2340 gives 195.
        int space = (int) (remainSpace >= 0 ? remainSpace : App.screenHeight / 12);
        // Exposure sits 56dp above the navigation bar, bottom layout and spare space.
        int topMargin = navigationBarHeight + bottomHeight + space + DensityUtils.dpToPx(mActivity, 56);
        FrameLayout.LayoutParams exposureLp = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
        exposureLp.bottomMargin = topMargin;
        mExposureWrap.setLayoutParams(exposureLp);

        // Zoom and the filter button share a bottom margin: 16dp plus the bottom layout, the
        // navigation bar and half the spare space.
        int zoomBottomMargin = DensityUtils.dpToPx(mActivity, 16) + bottomHeight + navigationBarHeight + space / 2;
        zoomView.setBottomPadding(zoomBottomMargin);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) filterBtn.getLayoutParams();
        layoutParams2.bottomMargin = zoomBottomMargin;
        filterBtn.setLayoutParams(layoutParams2);

        // burst
        FrameLayout.LayoutParams burstLayoutParams = (FrameLayout.LayoutParams) mBurstCountText.getLayoutParams();
        // The burst count lines up with the exposure slider. Its tag stores that margin for later
        // reads.
        burstLayoutParams.bottomMargin = exposureLp.bottomMargin;
        mBurstCountText.setLayoutParams(burstLayoutParams);
        mBurstCountText.setTag(exposureLp.bottomMargin);

        // Posting defers these reads until the new preview params have been laid out, so getTop
        // and getBottom are current.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                int previewTop = previewLayout.getTop();
                int toolbarHeight = StatusBarUtils.getToolbarHeight(mActivity);
                FrameLayout.LayoutParams timedCloseLayurParams = (FrameLayout.LayoutParams) timedBurstCloseBtn.getLayoutParams();
                // The close button goes 12dp below the preview top only when that top lies between
                // the toolbar height and the toolbar plus 1.5 button heights. With toolbar 150 and
                // button 100, a top of 200 qualifies, while a top of 400 puts the button 6dp under
                // the toolbar.
                if (previewTop < toolbarHeight || previewTop > toolbarHeight + timedBurstCloseBtn.getHeight() * 1.5f) {
                    timedCloseLayurParams.topMargin = DensityUtils.dpToPx(mActivity, 6) + toolbarHeight;
                } else {
                    timedCloseLayurParams.topMargin = previewTop + DensityUtils.dpToPx(mActivity, 12);
                }

                timedBurstCloseBtn.setLayoutParams(timedCloseLayurParams);

                int bottom = previewLayout.getBottom();
                // The module picker and zoom view get the new preview bottom, so they can place
                // themselves below it.
                mActivity.getModulePicker().onPreviewSizeChanged(bottom);
                zoomView.onResolutionChanged(bottom);
            }
        });
    }

    @Override
    public void showViews(boolean visible) {
        // Exposure is hidden in both directions. Zoom, the filter button, dragging and the
        // shutter's alpha follow visible.
        super.showViews(visible);

        if (mExposureWrap.getVisibility() == View.VISIBLE) {
            mExposureWrap.setVisibility(View.INVISIBLE);
        }

        zoomView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        filterBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        mFloatingShutterButton.setEnableDrag(visible);
        mFloatingShutterButton.setAlpha(visible ? 1.0f : 0.0f);
    }

    @Override
    public void startCountDown(int countDownMS) {
        // The watermark picker is closed before the base countdown starts. Zoom, the filter button
        // and the close button are then hidden until cancelCountDown.
        watermarkControl.hidden();
        super.startCountDown(countDownMS);

        if (mFloatingShutterButton.getVisibility() == View.VISIBLE) {
            mFloatingShutterButton.setVisibility(View.INVISIBLE);
        }
        closeFilterPopup();

        timedBurstCloseBtn.setAlpha(0f);
        zoomView.setVisibility(View.INVISIBLE);
        filterBtn.setVisibility(View.INVISIBLE);

    }

    /**
     * Ignored while a capture is running, so repeated presses do not queue extra shots.
     */
    public void startShutter() {
        if (!CameraManager.getInstance().isCapturing()) {
            mSquareModule.takePicture();
            mActivity.updateCLickShutterTime();
        }
    }

    @Override
    public void uiRotate(int degree, boolean bl) {
        super.uiRotate(degree, bl);
        zoomView.uiRotate(degree, bl);
        filterBtn.uiRotate(degree, bl);

        // water mark
        waterMarkLayout.setRotation(degree, previewLayout.getWidth(), previewLayout.getHeight());
    }

    /**
     * With blur enabled, the blur overlay and the camera view's blur are reset. The filter group
     * is then rebuilt either way, so blur is added or dropped.
     */
    public void updateBlur() {
        boolean arg = CameraPreferences.getInstance().isBlurEnabled();
        mBlurView.setVisibility(arg ? View.VISIBLE : View.INVISIBLE);
        if (arg) {
            mBlurView.reset();
            mCameraView.resetBlur();
        }
        updateFilter();
    }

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
     * A disabled vignette hides the slider with GONE, and the filter group is rebuilt so the
     * vignette is added or dropped.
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
     * Full restore after hiddenViews. onFloatingShutterButtonChanged reapplies the preference and
     * any saved dragged position, and zoom gestures return only when the camera supports zoom
     * above 1x.
     */
    public void showViews() {
        super.showViews(true);

        mActivity.getCameraBtnLayout().setVisibility(View.VISIBLE);
        if (mActivity.isMoreModule(mSquareModule.getMode())) {
            mActivity.getModuleNameView().setVisibility(View.VISIBLE);
        } else {
            mActivity.getModulePicker().setVisibility(View.VISIBLE);
        }

        timedBurstCloseBtn.setAlpha(1.0f);

        mFloatingShutterButton.setEnableDrag(true);
        if (camera2Info.getMaxZoom() > 1.0) {
            mOverlayView.setIsZoomSupport(true);
        }
        onFloatingShutterButtonChanged();
        mActivity.updateShutterBtnFunction();
        zoomView.setVisibility(View.VISIBLE);
        filterBtn.setVisibility(View.VISIBLE);
    }
}
