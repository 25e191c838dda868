/*
 * Runs the food-camera screen on top of the shared camera UI: a filter strip with a strength bar,
 * vignette and blur controls, a watermark panel, pinch zoom, timed burst and a floating shutter.
 * The constructor wires every listener, routing capture and burst requests to FoodCameraModule and
 * filter, vignette and blur values into mCameraView. The filter button, zoom view and filter panel
 * are shown and hidden by many handlers, which keeps them from being visible together in most
 * states. setupResolution sizes the preview for the saved photo aspect and positions the shutter,
 * exposure bar, filter panel and burst views from that size. initControlView calls it and, when
 * the camera is open, picks a new preview size on a background pool. The adapter's selected filter
 * is the shared state that updateFilter pushes to the camera view.
 */
package com.prisario.cameratab.module.food;

import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.watermark.WaterMarkInfo;
import com.prisario.camera.watermark.WaterMarkLayout;
import com.prisario.camera.watermark.WaterMarkUtils;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.control.BurstShooter;
import com.prisario.cameratab.control.WatermarkControl;
import com.prisario.cameratab.filter.FoodAdapter;
import com.prisario.cameratab.module.CommonUI;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.prisario.cameratab.views.BlurView;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.NumberSeekBar;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.VerticalSeekBar;
import com.prisario.cameratab.views.ZoomView;
import com.prisario.cameratab.views.rotate.RotateImageView;
import decoration.SpaceItemDecoration;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.gesture.ScaleGestureDetector;

import app.camera.CameraManager;
import app.camera.CameraUtils;

import org.greenrobot.eventbus.EventBus;

import event.PhotoChangedEvent;

import effect.VignetteFilter;

import filter.Filter;

import blur.BlurFilter;

import photo.video.filter.hd.camera.R;

/**
 * Implements the overlay gesture callbacks, so taps, pinches and flings on the preview arrive
 * here, and the burst view provider, so the burst control can reach the count text, timer text and
 * overlay through this object.
 */
public class FoodUI extends CommonUI implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CameraOverlayView.GestureListener, View.OnLongClickListener, BurstShooter.BurstViewProvider {
    protected View mSeekBarLayout;
    ZoomView zoomView;
    private final RotateImageView filterBtn;
    private final View foodFilterParentLayout;
    protected NumberSeekBar mFilterSeekBar;
    private final TextView tvProgress;
    public TextView mBurstCountText;
    public TextView mTimedBurstCountTimeView;
    private FoodCameraModule mFoodModule;
    private final VerticalSeekBar mVerticalSeekBar;
    private final WaterMarkLayout waterMarkLayout;
    private final WatermarkControl watermarkControl;
    private final RecyclerView foodRecyclerView;
    private final FoodAdapter foodAdapter;
    private final TextView timedBurstCloseBtn;
    private final BlurView mBlurView;
    /**
     * Drag position of the floating shutter, saved by hiddenViews only while the button is
     * draggable and restored by onFloatingShutterButtonChanged; null until the first save, which
     * selects the default position instead.
     */
    private Pair<Integer, Integer> floatingActionButtonPosition;
    /**
     * Touch-to-shoot capture posted by startFocus; it is removed before each new post, so rapid
     * taps leave at most one pending capture.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            mFoodModule.takePicture();
        }
    };

    /**
     * The zoom listener below reads filterBtn, which is assigned a few lines later; this works
     * because the field is only read when the callback fires, after the constructor has finished.
     */
    public FoodUI(CameraActivity activity, FoodCameraModule foodModule, ViewGroup parent) {
        super(activity, parent);
        mFoodModule = foodModule;
        // The food module lets the user switch between front and back cameras, so the shared
        // switch button is shown.
        activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        //视图初始化
        mCameraView.setCameraListener(foodModule);
        zoomView = (ZoomView) mRootView.findViewById(R.id.zoom_view);
        // When the zoom view opens its second view, the filter button and exposure bar are hidden
        // so they do not overlap it.
        zoomView.setOnTouchSecondViewListener(new ZoomView.OnTouchSecondViewListener() {
            @Override
            public void onSecondViewShown() {
                filterBtn.setVisibility(View.INVISIBLE);
                mExposureWrap.setVisibility(View.INVISIBLE);
            }
        });
        //滤镜选择界面
        filterBtn = (RotateImageView) mRootView.findViewById(R.id.filter_btn);
        filterBtn.setOnClickListener(this);
        // The overlay sends gestures to this class and countdown completion straight to the
        // module, which then takes the picture.
        mOverlayView.setSupportCollage(true);
        mOverlayView.setGestureListener(this);
        mOverlayView.setOnCountDownFinishedListener(foodModule);

        //选择弹窗
        foodFilterParentLayout = mRootView.findViewById(R.id.food_filter_parent_view);
        mSeekBarLayout = mRootView.findViewById(R.id.seekBar_layout);
        tvProgress = mRootView.findViewById(R.id.tv_progress);
        mFilterSeekBar = mRootView.findViewById(R.id.filter_seek_bar);

        foodRecyclerView = mRootView.findViewById(R.id.food_filter_recyclerview);
        // Horizontal filter strip, with 4dp of spacing between items.
        foodRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        foodRecyclerView.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dpToPx(activity, 4f)));
        // Tapping the already selected filter while the strength bar is showing only hides the
        // bar. Any other tap selects the filter, shows the bar, restores that filter's own stored
        // strength, applies it to the camera and hides the exposure bar.
        foodAdapter = new FoodAdapter(activity, new FoodAdapter.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(Filter filter) {
                //如果点击的是当前已选中的项，那么就隐藏调节条
                if (mSeekBarLayout.getVisibility() == View.VISIBLE && foodAdapter.getSelectedFilter().equals(filter)) {
                    mSeekBarLayout.setVisibility(View.INVISIBLE);
                } else {
                    //否则就重新选择点击的项
                    foodAdapter.setSelectedFilter(filter);
                    mSeekBarLayout.setVisibility(View.VISIBLE);
                    // When the value differs, the bar's change listener mirrors it into the label
                    // and back into the newly selected filter, which it already holds.
                    mFilterSeekBar.setProgress(filter.getProgress());
                    updateFilter();
                    hideExposureLayout();
                }
            }
        });
        foodRecyclerView.setAdapter(foodAdapter);

        mFilterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                foodAdapter.getSelectedFilter().setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts the bar's drag animation; onStopTrackingTouch ends it.
                mFilterSeekBar.animStart(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mFilterSeekBar.animStart(false);
            }
        });
        // Applies the adapter's initial selection, if there is one, to the camera view.
        updateFilter();

        //定时连拍
        mBurstCountText = mRootView.findViewById(R.id.burst_count_text);
        timedBurstCloseBtn = mRootView.findViewById(R.id.timed_burst_close_btn);
        timedBurstCloseBtn.setOnClickListener(this);
        mTimedBurstCountTimeView = mRootView.findViewById(R.id.timed_burst_count_time_view);
        // Shows or hides the timed-burst close button and timer text from the saved preference.
        updateBurstView();
        //边暗设置
        mVerticalSeekBar = (VerticalSeekBar) mRootView.findViewById(R.id.vignette_seekbar);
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
        // With vignette enabled, the bar is shown and the camera starts at a vignette parameter of
        // 80; updateVignette repeats this when the setting changes.
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        }
        //模糊设置
        mCameraView.setColorTemperature(50);
        mBlurView = (BlurView) mRootView.findViewById(R.id.blur_view);
        mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
            @Override
            public boolean isTouchLocked() {
                return false;
            }

            @Override
            public void onCenterChanged(float x, float y) {
                // The new blur center is stored on the camera view and, when a BlurFilter is in
                // the chain, copied into it as well.
                mCameraView.setBlurCenter(x, y);
                Filter filter = mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    ((BlurFilter) filter).setBlurCenter(x, y);
                }
            }

            @Override
            public void onRadiusChanged(int radius) {
                Filter filter = mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    // The radius is turned into a fraction of the shorter preview side: a radius
                    // of 270 on a 1080x1440 preview gives 270 / 1080 = 0.25.
                    int width = Math.min(previewLayout.getWidth(), previewLayout.getHeight());

                    // Before layout the preview size is still 0, and the update is skipped instead
                    // of dividing by zero.
                    if (width > 0) {
                        float blur = radius / (float) width;
                        mCameraView.setBlurRadius(blur);
                        ((BlurFilter) filter).setBlurRadius(blur);
                    }
                }
            }

            @Override
            public void onTapped(int x, int y) {
                // A tap on the blur view runs the same focus animation and focus or touch-shoot
                // logic as a tap on the preview.
                mOverlayView.startFocusAnim(x, y);
                startFocus(x, y);
            }
        });
        // Default blur radius in the same unit as above, a fraction of the shorter preview side.
        mCameraView.setBlurRadius(0.32f);
        //水印设置
        waterMarkLayout = mRootView.findViewById(R.id.water_mark_layout);
        // Watermark panel callbacks: shooting from the panel, switching the surrounding controls
        // when the panel opens or closes, and applying a chosen watermark.
        watermarkControl = new WatermarkControl(mRootView, activity, new WatermarkControl.OnWatermarkListener() {
            @Override
            public void onShootClick() {
                startShutter();
            }

            @Override
            public void onVisibilityChanged(boolean create) {
                //更改shutter的显示
                activity.getCameraBtnLayout().setVisibility(create ? View.INVISIBLE : View.VISIBLE);
                mFloatingShutterButton.setAlpha(create ? 0f : 1f);
                View modulePicker = activity.getModulePicker();
                if (create) {
                    zoomView.setVisibility(View.INVISIBLE);
                    filterBtn.setVisibility(View.INVISIBLE);
                    foodFilterParentLayout.setVisibility(View.INVISIBLE);
                    modulePicker.setVisibility(View.INVISIBLE);
                    activity.getModuleNameView().setVisibility(View.INVISIBLE);
                } else {
                    // Closing the panel restores only the filter panel and either the module name
                    // or the module picker, chosen by isMoreModule; the zoom view and filter
                    // button stay hidden.
                    foodFilterParentLayout.setVisibility(View.VISIBLE);
                    if (activity.isMoreModule(foodModule.getMode())) {
                        activity.getModuleNameView().setVisibility(View.VISIBLE);
                    } else {
                        activity.getModulePicker().setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onWatermarkSelected(WaterMarkInfo info) {
                // The watermark layout is sized to the current preview before the watermark is
                // drawn into it, and a PhotoChangedEvent is then posted on the default EventBus.
                waterMarkLayout.setLayoutParams(previewLayout.getWidth(), previewLayout.getHeight());
                WaterMarkUtils.applyWaterMark(info, waterMarkLayout);
                EventBus.getDefault().post(new PhotoChangedEvent());
            }
        });

        mShutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
        mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
        // This object is registered as the shutter's long-click listener.
        mShutterBtn.setOnLongClickListener(this);
        activity.updateShutterBtnFunction();

        // Sizes the preview and sets zoom, flash and resolution controls for the saved camera.
        initControlView(CameraPreferences.getInstance().getCameraId());
    }

    /**
     * With touch-to-shoot on, no burst running and neither the more nor the resolution popup
     * blocking, a tap schedules a capture. When isCountDownFinish is true, the capture is delayed
     * 1500 ms and focusing still runs; otherwise it is posted at once and the method returns
     * without focusing. Either blocking popup makes the tap do nothing at all.
     */
    private void startFocus(int x, int y) {
        if (!mFoodModule.getBurstControl().isBusy() && CameraPreferences.getInstance().isTouchTakeShoot()) {
            if (moreView != null && !moreView.canShow()) {
                return;
            }
            if (photoResolutionView != null && !photoResolutionView.canShow()) {
                return;
            }
            mRootView.removeCallbacks(snapRunnable);
            boolean countDownFinish = isCountDownFinish();
            mRootView.postDelayed(snapRunnable, countDownFinish ? 1500L : 0L);
            if (!countDownFinish) {
                return;
            }
        }
        // Any running focus is cancelled first, and the blur center follows the tap point.
        CameraManager.getInstance().cancelFocus();
        mBlurView.setCenterPosition(x, y);
        // focusAt maps the tap onto the preview's current size. On success with exposure support,
        // the exposure bar is shown for 2 s, and its earlier hide is removed first so repeated
        // taps restart that timer.
        if (CameraManager.getInstance().focusAt(true, x, y, previewLayout.getWidth(), previewLayout.getHeight())) {
            if (camera2Info.isExposureSupported()) {
                mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
                mExposureWrap.setVisibility(View.VISIBLE);
                mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000L);
                mSeekBarLayout.setVisibility(View.INVISIBLE);
                if (isCountDownFinish()) {
                    filterBtn.setVisibility(View.VISIBLE);
                }
                zoomView.hideSecondView();
            }

        } else {
            // A failed focus request only ends the overlay's focus animation.
            mOverlayView.setFocusEnd();
        }
        // Focus resets automatically after 4000 ms, and the exposure bar returns to its midpoint:
        // a max of 100 gives 50.
        CameraManager.getInstance().resetFocusDelayed(4000);
        mExposureSeekBar.setProgress(mExposureSeekBar.getMax() / 2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.food_module;
    }

    @Override
    public void onClick(View v) {
        // Every click handled by this object is dispatched by view id; ids not listed are ignored.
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
            SettingActivity.open(mActivity, mFoodModule.getMode());
        } else if (id == R.id.floating_shutter_button) {
            startShutter();
        } else if (id == R.id.timed_burst_close_btn) {
            // Closing timed burst turns the preference off, and the view's tag records the off
            // state.
            CameraPreferences.getInstance().setTimeBurstEnabled(false);
            timedBurstCloseBtn.setVisibility(View.INVISIBLE);
            timedBurstCloseBtn.setTag(Boolean.FALSE);
        } else if (id == R.id.filter_btn) {
            // The filter button swaps itself and the zoom view for the filter panel; a tap on the
            // preview swaps them back.
            zoomView.setVisibility(View.INVISIBLE);
            filterBtn.setVisibility(View.INVISIBLE);
            foodFilterParentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startCountDown(int second) {
        // The watermark panel is closed before the shared countdown starts.
        watermarkControl.hidden();
        super.startCountDown(second);
        if (mFloatingShutterButton.getVisibility() == View.VISIBLE) {
            mFloatingShutterButton.setVisibility(View.INVISIBLE);
        }

        // The close button is faded by alpha rather than hidden, so the visibility chosen by
        // updateBurstView survives the countdown, and cancelCountDown sets the alpha back to 1.
        timedBurstCloseBtn.setAlpha(0f);

        zoomView.setVisibility(View.INVISIBLE);
        filterBtn.setVisibility(View.INVISIBLE);
        foodFilterParentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void cancelCountDown() {
        // Restores the module name or picker, the shutter function and the filter panel after a
        // cancelled countdown; the zoom view stays hidden.
        super.cancelCountDown();
        if (mActivity.isMoreModule(mFoodModule.getMode())) {
            mActivity.getModuleNameView().setVisibility(View.VISIBLE);
        } else {
            mActivity.getModulePicker().setVisibility(View.VISIBLE);
        }
        mActivity.updateShutterBtnFunction();

        timedBurstCloseBtn.setAlpha(1f);

        zoomView.setVisibility(View.INVISIBLE);
        foodFilterParentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScale(ScaleGestureDetector gestureDetector) {
        // Zoom is ignored during a burst. The reached zoom is mapped linearly onto 0..100:
        // realZoom 3 with maxZoom 5 gives (2 / 4) * 100 = 50.
        if (!mFoodModule.getBurstControl().isBusy()) {
            float maxZoom = camera2Info.getMaxZoom();
            float realZoom = CameraManager.getInstance().setZoomScale(gestureDetector.getScaleFactor());
            int progress = (int) (((realZoom - 1) / (maxZoom - 1)) * 100);
            zoomView.onScale(progress);
        }
    }

    @Override
    public void onScaleBegin() {
        // A pinch, when no burst is running and isCountDownFinish is true, closes the watermark
        // panel and exposure bar and brings up the zoom view with its second view in place of the
        // filter controls.
        if (!mFoodModule.getBurstControl().isBusy()) {
            if (isCountDownFinish()) {
                watermarkControl.hidden();
                mExposureWrap.setVisibility(View.INVISIBLE);
                filterBtn.setVisibility(View.INVISIBLE);
                zoomView.setVisibility(View.VISIBLE);
                zoomView.showSecondView();

                foodFilterParentLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onScaleEnd() {

    }

    @Override
    public void onFling(int orientation, boolean fromPicker) {
        // During a burst, flings are ignored; otherwise a fling from the picker slides the module
        // picker and any other fling switches cameras.
        if (!mFoodModule.getBurstControl().isBusy()) {
            if (fromPicker) {
                mActivity.getModulePicker().slide(orientation);
            } else {
                mActivity.switchCamera();
            }
        }
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        // While the filter panel is open, a tap only closes it and restores the zoom view and
        // filter button.
        if (foodFilterParentLayout.getVisibility() == View.VISIBLE) {
            foodFilterParentLayout.setVisibility(View.INVISIBLE);
            zoomView.setVisibility(View.VISIBLE);
            filterBtn.setVisibility(View.VISIBLE);
        } else {
            // When hidden() returns true, the tap is consumed by closing the watermark panel and
            // does not focus.
            if (watermarkControl.hidden()) {
                return;
            }
            mOverlayView.startFocusAnim(x, y);
            startFocus((int) x, (int) y);
        }
    }

    @Override
    public void onLongPress(View shutterButton) {
        // Before the burst starts, the exposure bar, the zoom second view and the strength bar are
        // cleared so they do not stay on screen during it.
        hideExposureLayout();
        if (zoomView.getVisibility() == View.VISIBLE) {
            zoomView.hideSecondView();
            filterBtn.setVisibility(View.VISIBLE);
        }
        mSeekBarLayout.setVisibility(View.INVISIBLE);
        mFoodModule.startBurst(shutterButton);
    }

    @Override
    public void onFloatingShutterButtonChanged() {
        // A fixed shutter is pinned bottom-center and the regular shutter hidden: screen width
        // 1080 with a 200 px button gives a start margin of 440. A draggable one goes back to its
        // saved spot or, with none saved, 16dp from the right edge with its center at 45% of
        // screen height, and the regular shutter is shown.
        boolean canDrag = CameraPreferences.getInstance().isFloatingShutterButton();
        mFloatingShutterButton.setCanDrag(canDrag);
        int mShutterButtonSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        if (!canDrag) {
            marginLayoutParams.setMarginStart((App.screenWidth - mShutterButtonSize) / 2);
            marginLayoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - mShutterButtonSize;
            mShutterBtn.setVisibility(View.INVISIBLE);
        } else {
            if (floatingActionButtonPosition != null) {
                marginLayoutParams.setMarginStart(floatingActionButtonPosition.first);
                marginLayoutParams.topMargin = floatingActionButtonPosition.second;
            } else {
                marginLayoutParams.setMarginStart(App.screenWidth - mShutterButtonSize - DensityUtils.dpToPx(mActivity, 16F));
                marginLayoutParams.topMargin = (int) (App.screenHeight * 0.45f - mShutterButtonSize / 2);
            }
            mShutterBtn.setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void popupShow(int showType) {
        super.popupShow(showType);
        // The close button is faded while a shared popup is open and restored when it closes.
        timedBurstCloseBtn.setAlpha(0f);
    }

    @Override
    public void popupHide(int showType) {
        super.popupHide(showType);
        timedBurstCloseBtn.setAlpha(1f);
        // After popup type 4 closes, the flash button is rebuilt from the saved flash state of the
        // current camera.
        if (showType == 4) {
            setupFlashButton(CameraPreferences.getInstance().getFlashState(CameraManager.getInstance().getCurrentCameraId()));
        }
    }

    @Override
    public void showViews(boolean enable) {
        super.showViews(enable);
        if (mExposureWrap.getVisibility() == View.VISIBLE) {
            mExposureWrap.setVisibility(View.INVISIBLE);
        }

        zoomView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        filterBtn.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        mFloatingShutterButton.setEnableDrag(enable);
        mFloatingShutterButton.setAlpha(enable ? 1f : 0f);

        foodFilterParentLayout.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Hides nearly every control. A draggable shutter's position is saved first, and it is then
     * pinned bottom-center and locked so showViews() can bring it back through
     * onFloatingShutterButtonChanged.
     */
    public void hiddenViews() {
        super.showViews(false);
        watermarkControl.hidden();
        mActivity.getModulePicker().setVisibility(View.INVISIBLE);
        mActivity.getModuleNameView().setVisibility(View.INVISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.INVISIBLE);

        timedBurstCloseBtn.setAlpha(0f);

        mFloatingShutterButton.setEnableDrag(false);
        mOverlayView.setIsZoomSupport(false);
        int shutterButtonSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        if (mFloatingShutterButton.canDrag()) {
            floatingActionButtonPosition = new Pair<Integer, Integer>(linearLayoutParams.getMarginStart(), linearLayoutParams.topMargin);
        }
        linearLayoutParams.setMarginStart((App.screenWidth - shutterButtonSize) / 2);
        linearLayoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterButtonSize;
        mFloatingShutterButton.setCanDrag(false);
        // With the floating-shutter preference off, the regular shutter is hidden; with it on, the
        // pinned floating shutter is made visible.
        if (!CameraPreferences.getInstance().isFloatingShutterButton()) {
            mShutterBtn.setVisibility(View.INVISIBLE);
        } else {
            mFloatingShutterButton.setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setLayoutParams(linearLayoutParams);

        zoomView.setVisibility(View.INVISIBLE);
        filterBtn.setVisibility(View.INVISIBLE);
        foodFilterParentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Counterpart of hiddenViews; zoom gestures are enabled again only when the camera reports a
     * max zoom above 1.
     */
    public void showViews() {
        super.showViews(true);
        mActivity.getCameraBtnLayout().setVisibility(View.VISIBLE);
        if (mActivity.isMoreModule(mFoodModule.getMode())) {
            mActivity.getModuleNameView().setVisibility(View.VISIBLE);
        } else {
            mActivity.getModulePicker().setVisibility(View.VISIBLE);
        }
        timedBurstCloseBtn.setAlpha(1f);

        mFloatingShutterButton.setEnableDrag(true);
        if (camera2Info.getMaxZoom() > 1.0) {//缩放支持
            mOverlayView.setIsZoomSupport(true);
        }
        // Restores the floating shutter's saved or default position and its drag state.
        onFloatingShutterButtonChanged();
        mActivity.updateShutterBtnFunction();

        foodFilterParentLayout.setVisibility(View.VISIBLE);

    }

    public void hideExposureLayout() {
        // The pending auto-hide is removed so it cannot fire later against a bar that is reopened.
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.setVisibility(View.INVISIBLE);
    }

    public void startShutter() {
        // Taps that arrive while a capture is still running are dropped.
        if (!CameraManager.getInstance().isCapturing()) {
            mFoodModule.takePicture();
            mActivity.updateCLickShutterTime();
        }
    }

    public void setWhichCollage(int collage) {
        // The flash button always shows the saved state for the current camera id, held here in
        // flashMode. The camera's flash is forced off unless the activity's picture mode is the
        // first entry of CameraActivity.pictureModes.
        mOverlayView.setWhich(collage);
        String flashMode = CameraManager.getInstance().getCurrentCameraId();
        String flashValue = CameraPreferences.getInstance().getFlashState(flashMode);
        setupFlashButton(flashValue);
        if (mActivity.getPictureMode() != CameraActivity.pictureModes[0]) {
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else {
            CameraManager.getInstance().setFlashMode(flashValue, false);
        }
    }

    public void initControlView(String cameraId) {
        // Order: exposure, zoom, flash, resolution button, then preview size. Zoom is reset to 1
        // and the zoom view initialised only when max zoom is above 1.
        setUpExposure();
        float maxZoom = camera2Info.getMaxZoom();
        if (maxZoom > 1) {
            CameraManager.getInstance().setZoom(1.0f);
            mOverlayView.setIsZoomSupport(true);
            zoomView.init(maxZoom);
        } else {
            mOverlayView.setIsZoomSupport(false);
        }
        setupFlashButton(CameraPreferences.getInstance().getFlashState(cameraId));
        View spaceView = mRootView.findViewById(R.id.resolution_space);
        // The resolution button and its spacer disappear with GONE, not INVISIBLE, so the
        // remaining top-bar items close the gap.
        if (camera2Info.getSupportedModeCount() > 0) {
            mResolutionBtn.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
        } else {
            mResolutionBtn.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        }
        Size photoSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        // The saved photo size gives the preview aspect as width / height: 4000x3000 gives 1.333.
        float photoScreenRate = (float) photoSize.getWidth() / photoSize.getHeight();
        setupResolution(photoScreenRate);
        // Only an open camera is reconfigured: the preview is stopped here, and the new preview
        // size, chosen to best fit the aspect, is applied on the cached pool.
        if (CameraManager.getInstance().isCameraOpened()) {
            CameraManager.getInstance().stopPreview();
            ExecutorUtils.runOnCachedPool(new Runnable() {
                @Override
                public void run() {
                    Size previewSize = CameraUtils.chooseOptimalSize(camera2Info.getPreviewSizes(), photoScreenRate);
                    CameraManager.getInstance().setPreviewSize(previewSize.getWidth(), previewSize.getHeight(), photoSize.getWidth(), photoSize.getHeight());
                }
            });
        }
    }

    @Override
    public void uiRotate(int rotation, boolean anim) {
        // Rotates the zoom view, filter button and watermark around the current preview size along
        // with the shared views.
        super.uiRotate(rotation, anim);
        zoomView.uiRotate(rotation, anim);
        waterMarkLayout.setRotation(rotation, previewLayout.getWidth(), previewLayout.getHeight());
        filterBtn.uiRotate(rotation, anim);
        waterMarkLayout.setRotation(rotation, previewLayout.getWidth(), previewLayout.getHeight());
    }

    public void updateBlur() {
        // With blur enabled, the blur view and the camera's blur state are reset, and the selected
        // filter is then applied again.
        boolean blur = CameraPreferences.getInstance().isBlurEnabled();
        mBlurView.setVisibility(blur ? View.VISIBLE : View.INVISIBLE);
        if (blur) {
            mBlurView.reset();
            mCameraView.resetBlur();
        }
        updateFilter();
    }

    public void setupResolution(float photoScreenRate) {
        // The aspect is compared exactly with 1, 4/3 and 16/9. 4000/3000 and 1920/1080 match
        // because each is the correctly rounded float of the same ratio; any other ratio uses full
        // screen with screenRate.
        FrameLayout.LayoutParams previewParams = resetPreviewLayoutParams();

        int mControlLayoutHeight = mActivity.getBottomLayoutOriginalHeight();
        float remainDisposableSpace = calculateRemainDisposableSpace(screenRate, mControlLayoutHeight);
        // The shutter layout is positioned from the space left below the preview, and the returned
        // padding is kept for placing the floating shutter.
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(remainDisposableSpace);
        if (photoScreenRate == 1f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
            previewParams = calculate1X1Rate(previewParams, mControlLayoutHeight);
        } else if (photoScreenRate == 4f / 3f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
            previewParams = calculate4X3Rate(previewParams, mControlLayoutHeight);
        } else if (photoScreenRate == 16f / 9f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
            previewParams = calculate16X9Rate(previewParams);
        } else {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
            photoScreenRate = screenRate;
        }
        // The width is forced to screen width and the height derived from it: 1080 wide at 4/3
        // gives 1440.
        previewParams.width = App.screenWidth;
        previewParams.height = (int) (previewParams.width * photoScreenRate);
        previewLayout.setLayoutParams(previewParams);
        mActivity.setBlurImageViewLayout(previewParams);
        waterMarkLayout.setLayoutParams(previewParams.width, previewParams.height);
        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);
        int mShutterButtonSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        // The anchor is the center of the bottom shutter slot.
        mFloatingShutterButton.setAncherPosition(App.screenWidth / 2, App.screenHeight - cameraBtnPaddingBottom - mShutterButtonSize / 2);

        // A fixed shutter is pinned to the bottom slot; a draggable one with both margins 0 has
        // never been placed and gets the default spot.
        if (!mFloatingShutterButton.canDrag()) {
            linearLayoutParams.setMarginStart((App.screenWidth - mShutterButtonSize) / 2);
            linearLayoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - mShutterButtonSize;
        } else if (linearLayoutParams.getMarginStart() == 0 && linearLayoutParams.topMargin == 0) {
            linearLayoutParams.setMarginStart(App.screenWidth - mShutterButtonSize - DensityUtils.dpToPx(mActivity, 16F));
            linearLayoutParams.topMargin = (int) (App.screenHeight * 0.45f - mShutterButtonSize / 2);
        }
        mFloatingShutterButton.setLayoutParams(linearLayoutParams);

        int statusBarHeight = StatusBarUtils.getNavigationBarHeight(mActivity);
        // A negative remaining space falls back to one twelfth of screen height: 2400 gives 200.
        int remainSpace = remainDisposableSpace >= 0 ? (int) remainDisposableSpace : App.screenHeight / 12;
        // The exposure bar sits above the navigation bar height, the remaining space, the control
        // layout and a further 56dp.
        int marginBottom = statusBarHeight + remainSpace + mControlLayoutHeight + DensityUtils.dpToPx(mActivity, 56F);
        FrameLayout.LayoutParams exposureLayoutParams = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
        exposureLayoutParams.bottomMargin = marginBottom;
        mExposureWrap.setLayoutParams(exposureLayoutParams);

        // The filter panel uses half the remaining space plus 16dp; the same margin also pads the
        // zoom view and lifts the filter button.
        int foodLayoutBottomMargin = statusBarHeight + remainSpace / 2 + mControlLayoutHeight + DensityUtils.dpToPx(mActivity, 16F);
        FrameLayout.LayoutParams foodFilterLayoutParams = (FrameLayout.LayoutParams) foodFilterParentLayout.getLayoutParams();
        foodFilterLayoutParams.bottomMargin = foodLayoutBottomMargin;
        foodFilterParentLayout.setLayoutParams(foodFilterLayoutParams);
        zoomView.setBottomPadding(foodLayoutBottomMargin);

        FrameLayout.LayoutParams filterBtnParams = (FrameLayout.LayoutParams) filterBtn.getLayoutParams();
        filterBtnParams.bottomMargin = foodLayoutBottomMargin;
        filterBtn.setLayoutParams(filterBtnParams);

        FrameLayout.LayoutParams burstParams = (FrameLayout.LayoutParams) mBurstCountText.getLayoutParams();
        // The burst count sits 32dp above the exposure bar, and its margin is also stored as the
        // view's tag.
        burstParams.bottomMargin = exposureLayoutParams.bottomMargin + DensityUtils.dpToPx(mActivity, 32F);
        mBurstCountText.setLayoutParams(burstParams);
        mBurstCountText.setTag(burstParams.bottomMargin);
        //更改定时连拍关闭按钮位置
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                int previewTop = previewLayout.getTop();
                int actionBarHeight = StatusBarUtils.getTopInset(mActivity);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timedBurstCloseBtn.getLayoutParams();
                // When the preview top is above the top inset, or more than 1.5 button heights
                // below it, the close button goes 6dp under the inset; otherwise it goes 12dp
                // inside the preview.
                if ((previewTop < actionBarHeight || previewTop > actionBarHeight + timedBurstCloseBtn.getHeight() * 1.5f)) {
                    layoutParams.topMargin = actionBarHeight + DensityUtils.dpToPx(mActivity, 6);
                } else {
                    layoutParams.topMargin = previewTop + DensityUtils.dpToPx(mActivity, 12f);
                }
                timedBurstCloseBtn.setLayoutParams(layoutParams);
                int previewBottom = previewLayout.getBottom();
                // The new preview bottom is passed to the module picker and zoom view, which place
                // themselves from it.
                mActivity.getModulePicker().onPreviewSizeChanged(previewBottom);
                zoomView.onResolutionChanged(previewBottom);
            }
        });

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

    public void updateBurstView() {
        // The close button and the timer text are shown or hidden together, following the saved
        // preference.
        if (CameraPreferences.getInstance().isTimeBurstEnabled()) {
            timedBurstCloseBtn.setVisibility(View.VISIBLE);
            mTimedBurstCountTimeView.setVisibility(View.VISIBLE);
        } else {
            timedBurstCloseBtn.setVisibility(View.INVISIBLE);
            mTimedBurstCountTimeView.setVisibility(View.INVISIBLE);
        }
    }

    public void updateVignette() {
        // A disabled vignette hides the bar with GONE; either way the selected filter is applied
        // again.
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        } else {
            mVerticalSeekBar.setVisibility(View.GONE);
        }
        updateFilter();
    }

    public void updateFilter() {
        // With no selection, the camera view keeps whatever filter it already has.
        if (foodAdapter.getSelectedFilter() != null) {
            mCameraView.setFilter(foodAdapter.getSelectedFilter());
        }
    }

    public WatermarkControl getWatermarkControl() {
        return watermarkControl;
    }

    @Override
    public WaterMarkLayout getWaterMarkLayout() {
        return waterMarkLayout;
    }

    public boolean hideSecondZoomView() {
        // Returns true only when it closed the second view, so callers can tell whether anything
        // was closed.
        if (zoomView.isSecondViewShowing()) {
            zoomView.hideSecondView();
            filterBtn.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public boolean hideFoodFilterParentLayout() {
        // Unlike the other handlers here, this hides the panel with GONE, and it reports whether
        // the panel was open.
        if (foodFilterParentLayout.getVisibility() == View.VISIBLE) {
            foodFilterParentLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public Filter getCurrentFilter() {
        return foodAdapter.getSelectedFilter();
    }
}
