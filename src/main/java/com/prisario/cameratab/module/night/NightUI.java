/*
 * Runs the night-mode camera screen. It connects the preview, overlay gestures, zoom view, manual
 * ISO and exposure sliders, vignette slider and blur view to NightModule, which takes pictures and
 * receives ISO and exposure choices. initControlView runs at the end of the constructor and can
 * run again with a camera id. It reads camera2Info to fill the ISO and exposure choices, resets
 * both to automatic and lays out the preview for the saved photo size. Taps, scaling, countdowns
 * and showViews share one visibility rule: a manual button comes back only if isEnabled, which
 * initControlView sets from whether the camera reports a range.
 */
package com.prisario.cameratab.module.night;

import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.module.CommonUI;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.BitmapSaver;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.prisario.cameratab.views.BlurView;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.ProExposureTimeSeekBar;
import com.prisario.cameratab.views.ProISOSeekBar;
import com.prisario.cameratab.views.ProSeekBar;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.VerticalSeekBar;
import com.prisario.cameratab.views.ZoomView;
import com.prisario.cameratab.views.rotate.RotateTextView;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;
import com.welmerix.common.view.gesture.ScaleGestureDetector;

import app.camera.CameraManager;
import app.camera.CameraUtils;

import java.util.ArrayList;
import java.util.HashMap;

import effect.VignetteFilter;
import filter.Filter;
import blur.BlurFilter;

import photo.video.filter.hd.camera.R;

/**
 * Acts as click, long-click and overlay gesture listener for its own views, so every callback
 * below runs against the fields set in the constructor.
 */
public class NightUI extends CommonUI implements View.OnClickListener, CameraOverlayView.GestureListener, View.OnLongClickListener {

    /**
     * Receives the captures, ISO and exposure values, camera callbacks and countdown-finished
     * events from this screen.
     */
    private NightModule mNightModule;

    ZoomView zoomView;

    RotateTextView mIsoBtn;
    private ProISOSeekBar mISOSeekbar;

    RotateTextView mExposureBtn;
    private ProExposureTimeSeekBar mExposureTimeSeekbar;
    /**
     * Container whose bottom margin setupResolution moves, but only when at least one manual
     * button is enabled.
     */
    View functionLayout;

    /**
     * Vignette strength slider, shown only while the vignette preference is on.
     */
    private final VerticalSeekBar mVerticalSeekBar;
    /**
     * Overlay that reports the blur center and radius chosen on screen, and taps, which it turns
     * into focus requests.
     */
    private final BlurView mBlurView;


    /**
     * CommonUI's constructor must run first because it supplies mRootView, mCameraView,
     * mOverlayView, previewLayout and camera2Info. initControlView is called last because it reads
     * the buttons and sliders found above.
     */
    public NightUI(CameraActivity activity, NightModule nightModule, ViewGroup container) {
        super(activity, container);
        mNightModule = nightModule;

        mCameraView.setCameraListener(nightModule);
        mCameraView.setFilter(activity.getCameraFilterFactory().getDefaultFilter());

        mOverlayView.setGestureListener(this);
        mOverlayView.setOnCountDownFinishedListener(nightModule);

        zoomView = mRootView.findViewById(R.id.zoom_view);
        zoomView.setOnTouchSecondViewListener(new ZoomView.OnTouchSecondViewListener() {
            @Override
            public void onSecondViewShown() {
                // While the zoom slider is open, the manual buttons are hidden. hideSecondZoomView
                // shows the enabled ones again.
                mIsoBtn.setVisibility(View.INVISIBLE);
                mExposureBtn.setVisibility(View.INVISIBLE);
            }
        });

        mIsoBtn = mRootView.findViewById(R.id.iso_btn);
        mIsoBtn.setOnClickListener(this);
        mISOSeekbar = (ProISOSeekBar) mRootView.findViewById(R.id.iso_select_view);

        mExposureBtn = mRootView.findViewById(R.id.exposure_time_btn);
        mExposureBtn.setOnClickListener(this);
        mExposureTimeSeekbar = (ProExposureTimeSeekBar) mRootView.findViewById(R.id.exposure_time_select_view);
        functionLayout = mRootView.findViewById(R.id.function_layout);

        mVerticalSeekBar = (VerticalSeekBar) mRootView.findViewById(R.id.vignette_seekbar);
        mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes to the camera view, and also straight into the VignetteFilter when
                // the current filter chain holds one, so the preview changes while the slider is
                // dragged.
                mCameraView.setVignetteParameter(progress);
                Filter filter = mCameraView.getFilter(VignetteFilter.class);
                if (filter != null) {
                    VignetteFilter vignetteFilter = (VignetteFilter) filter;
                    vignetteFilter.setVignetteProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // With the preference on, the vignette starts at parameter 80; with it off, the slider
        // keeps its layout visibility.
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        }
        mCameraView.setColorTemperature(50);
        mBlurView = (BlurView) mRootView.findViewById(R.id.blur_view);
        mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
            @Override
            public void onCenterChanged(float centerX, float centerY) {
                mCameraView.setBlurCenter(centerX, centerY);
                Filter filter = mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    BlurFilter blurFilter = (BlurFilter) filter;
                    blurFilter.setBlurCenter(centerX, centerY);
                }
            }

            @Override
            public void onRadiusChanged(int radius) {
                Filter filter = mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    // The pixel radius is divided by the shorter preview side. For example, 240 px
                    // on a 1080×1440 preview gives 240 / 1080 ≈ 0.22. The update is skipped while
                    // the preview has no size, where the float division would give infinity.
                    int min = Math.min(previewLayout.getWidth(), previewLayout.getHeight());
                    if (min > 0) {
                        float radiusDegree = radius * 1f / min;
                        mCameraView.setBlurRadius(radiusDegree);
                        BlurFilter blurFilter = (BlurFilter) filter;
                        blurFilter.setBlurRadius(radiusDegree);
                    }
                }
            }

            @Override
            public void onTapped(int centerX, int centerY) {
                // A tap on the blur view plays the focus animation, closes the zoom slider and
                // then follows the same focus path as an overlay tap.
                mOverlayView.startFocusAnim(centerX, centerY);
                zoomView.hideSecondView();
                NightUI.this.startFocus(centerX, centerY);
            }

            @Override
            public boolean isTouchLocked() {
                return false;
            }
        });
        // Initial blur radius, in the same units as onRadiusChanged: a fraction of the shorter
        // preview side.
        mCameraView.setBlurRadius(0.32f);

        mShutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
        mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
        // Long clicks on the shutter are sent to this object.
        mShutterBtn.setOnLongClickListener(this);

        activity.updateShutterBtnFunction();
        activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        initControlView(CameraPreferences.getInstance().getCameraId());
    }

    /**
     * A single shared instance, so removeCallbacks in startFocus can cancel a pending
     * touch-to-shoot capture before a new one is posted.
     */
    private Runnable snapRunnable = new Runnable() {
        public void run() {
            mNightModule.takePicture();
        }
    };

    /**
     * If touch-to-shoot is on and either popup's canShow returns false, the tap does nothing. When
     * isCountDownFinish is true, the capture is posted 1500 later and focusing still runs at the
     * point. Otherwise the capture is posted at once and focusing is skipped.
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
            boolean hasCountDown = isCountDownFinish();
            mRootView.postDelayed(snapRunnable, hasCountDown ? 1500 : 0);
            if (!hasCountDown) {
                return;
            }
        }

        mBlurView.setCenterPosition((int) x, (int) y);
        // When focusAt reports that no focus was started, the focus animation is ended at once, so
        // the indicator does not wait for a callback that will not come.
        if (!CameraManager.getInstance().focusAt(false, x, y, previewLayout.getWidth(), previewLayout.getHeight())) {
            mOverlayView.setFocusEnd();
        }

        // 显示缩放组件
        if (zoomView.getVisibility() == View.VISIBLE) {
            // A zoom view that is already visible only collapses its slider. A hidden one is shown
            // only when isCountDownFinish is true, so a countdown keeps the screen clear.
            zoomView.hideSecondView();
        } else {
            if (isCountDownFinish()) {
                zoomView.setVisibility(View.VISIBLE);
            }
        }
        // Each focus tap schedules a focus reset in CameraManager with a delay of 4000.
        CameraManager.getInstance().resetFocusDelayed(4000);
    }


    /**
     * Undoes what startCountDown hid. It shows the module name view for "more" modules or the
     * module picker otherwise, and brings back the enabled manual buttons and the zoom view.
     */
    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        if (mActivity.isMoreModule(mNightModule.getMode())) {
            mActivity.getModuleNameView().setVisibility(View.VISIBLE);
        } else {
            mActivity.getModulePicker().setVisibility(View.VISIBLE);
        }
        mActivity.updateShutterBtnFunction();

        if (mIsoBtn.isEnabled()) {
            mIsoBtn.setVisibility(View.VISIBLE);
        }
        if (mExposureBtn.isEnabled()) {
            mExposureBtn.setVisibility(View.VISIBLE);
        }
        zoomView.setVisibility(View.VISIBLE);
    }

    /**
     * 影藏缩放的二级页面
     *
     * @return 是否有二级页面显示，true为有，false为没有展示的二级页面
     */
    public boolean hideSecondZoomView() {
        // The ISO and exposure buttons were hidden in onSecondViewShown, so the enabled ones are
        // shown again here.
        if (zoomView.isSecondViewShowing()) {
            zoomView.hideSecondView();
            if (mIsoBtn.isEnabled()) {
                mIsoBtn.setVisibility(View.VISIBLE);
            }
            if (mExposureBtn.isEnabled()) {
                mExposureBtn.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns whether either manual slider was open before the call, so onSingleTapUp can use a
     * tap only to close it. Both sliders are always hidden. The enabled buttons and the zoom view
     * come back only when isCountDownFinish is true.
     */
    public boolean hideSelectView() {
        boolean hasCountDown = isCountDownFinish();
        // This is computed before the sliders are set to GONE, otherwise the result would always
        // be false.
        boolean isShowSelectView = mExposureTimeSeekbar.getVisibility() == View.VISIBLE || mISOSeekbar.getVisibility() == View.VISIBLE;

        if (mIsoBtn.isEnabled()) {
            if (hasCountDown)
                mIsoBtn.setVisibility(View.VISIBLE);
        }
        if (mExposureBtn.isEnabled()) {
            if (hasCountDown)
                mExposureBtn.setVisibility(View.VISIBLE);
        }

        mISOSeekbar.setVisibility(View.GONE);
        if (mIsoBtn.isEnabled()) {
            if (hasCountDown)
                mIsoBtn.setVisibility(View.VISIBLE);
        }
        if (mExposureBtn.isEnabled()) {
            if (hasCountDown)
                mExposureBtn.setVisibility(View.VISIBLE);
        }

        mExposureTimeSeekbar.setVisibility(View.GONE);
        if (hasCountDown)
            zoomView.setVisibility(View.VISIBLE);
        return isShowSelectView;
    }

    public void initControlView(String cameraId) {
        float maxZoom = camera2Info.getMaxZoom();
        // Zoom is turned on only when the camera can zoom past 1×. The overlay then accepts pinch
        // gestures and the zoom view is sized to the maximum.
        if (maxZoom > 1) {
            mOverlayView.setIsZoomSupport(true);
            zoomView.init(maxZoom);
        } else {
            mOverlayView.setIsZoomSupport(false);
        }

        // The preset ISO strings are filtered to the camera's inclusive range. For a 100–3200
        // range, only presets from 100 to 3200 are offered. Integer.parseInt throws on any entry
        // that is not a plain integer.
        Range<Integer> iso = camera2Info.getIsoRange();
        if (iso != null) {
            Integer maxISO = iso.getUpper();
            Integer minISO = iso.getLower();

            ArrayList<String> list = new ArrayList<>();
            for (String value : CameraManager.ISO_VALUES) {
                int integer = Integer.parseInt(value);
                if (integer <= maxISO && integer >= minISO) {
                    list.add(value);
                }
            }

            mISOSeekbar.setData(list);
            // The listener captures this filtered list, so select is an index into it. A negative
            // index means automatic ISO and sends null to the module.
            mISOSeekbar.setSelectListener(new ProSeekBar.SelectListener() {
                @Override
                public void onValueSelected(int select) {
                    if (select >= 0) {
                        String isoValue = list.get(select);
                        mNightModule.setIso(isoValue);
                    } else {
                        mNightModule.setIso(null);
                    }
                }

            });

            mIsoBtn.setVisibility(View.VISIBLE);
            mIsoBtn.setEnabled(true);
        } else {
            mIsoBtn.setVisibility(View.INVISIBLE);
            mIsoBtn.setEnabled(false);
        }
        // The slider and the module's ISO go back to automatic each time this runs, so a manual
        // ISO never carries over to another camera.
        mISOSeekbar.reset();
        mNightModule.setIso(null);

        Range<Long> exposure = camera2Info.getExposureRange();
        if (exposure != null) {
            Long maxExposure = exposure.getUpper();
            Long minExposure = exposure.getLower();

            // Keeps each label's parsed seconds, so a selection does not need to parse the label
            // again.
            HashMap<String, Float> exposureTimeMap = new HashMap<>();
            // Exposure limits arrive in nanoseconds. For a 100,000–1,000,000,000 ns range, this
            // gives 0.0001–1.0 s, so a preset of 2 s is dropped.
            float maxSeconds = maxExposure / 1000000000f;
            float minSeconds = minExposure / 1000000000f;

            ArrayList<String> list = new ArrayList<>();
            for (String value : CameraManager.EXPOSURE_TIME_VALUES) {
                float exposureInSeconds = BitmapSaver.parseExposureTime(value);
                if (exposureInSeconds <= maxSeconds && exposureInSeconds >= minSeconds) {
                    exposureTimeMap.put(value, exposureInSeconds);
                    list.add(value);
                }
            }

            mExposureTimeSeekbar.setData(list);
            mExposureTimeSeekbar.setSelectListener(new ProSeekBar.SelectListener() {
                @Override
                public void onValueSelected(int select) {
                    // Both bounds are checked. Any index outside the list, including a negative
                    // one, sends null, which means automatic exposure.
                    if (select >= 0 && select < list.size()) {
                        String value = list.get(select);
                        Float seconds = exposureTimeMap.get(value);
                        mNightModule.setExposureSeconds(seconds);
                    } else {
                        mNightModule.setExposureSeconds(null);
                    }
                }

            });

            mExposureBtn.setVisibility(View.VISIBLE);
            mExposureBtn.setEnabled(true);
        } else {
            mExposureBtn.setVisibility(View.INVISIBLE);
            mExposureBtn.setEnabled(false);
        }
        mExposureTimeSeekbar.reset();
        mNightModule.setExposureSeconds(null);

        // The resolution button is shown only when the camera reports at least one supported mode.
        if (camera2Info.getSupportedModeCount() > 0) {
            mResolutionBtn.setVisibility(View.VISIBLE);
        } else {
            mResolutionBtn.setVisibility(View.GONE);
        }
        final Size previewSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        // Width over height of the saved photo size. For example, 4000×3000 gives the same float
        // as 4f/3, which setupResolution matches exactly.
        final float ratio = (float) previewSize.getWidth() / previewSize.getHeight();
        setupResolution(ratio);
        // If the camera is already open, the preview is stopped first. A preview size with the
        // same ratio is then chosen and applied on a background pool thread, together with the
        // photo size.
        if (CameraManager.getInstance().isCameraOpened()) {
            CameraManager.getInstance().stopPreview();
            ExecutorUtils.runOnCachedPool(new Runnable() {
                @Override
                public void run() {
                    Size optimalSize = CameraUtils.chooseOptimalSize(camera2Info.getPreviewSizes(), ratio);
                    CameraManager.getInstance().setPreviewSize(optimalSize.getWidth(), optimalSize.getHeight(), previewSize.getWidth(), previewSize.getHeight());
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Views faded to alpha 0, such as the floating shutter after showViews(false), ignore
        // clicks even though they are still laid out.
        if (v.getAlpha() == 0) {
            return;
        }
        int id = v.getId();
        if (id == R.id.top_bar_timer) {
            onClickTimer((AppCompatImageView) v);
        } else if (id == R.id.top_bar_resolution) {
            onClickResolution(v, false);
        } else if (id == R.id.top_bar_more) {
            onClickMore(v);
        } else if (id == R.id.top_bar_setting) {
            SettingActivity.open(mActivity, mNightModule.getMode());
        } else if (id == R.id.iso_btn) {        // 手动ISO
            // Opening either slider hides both manual buttons. hideSelectView or cancelCountDown
            // brings back the enabled ones.
            mISOSeekbar.setVisibility(View.VISIBLE);
            mIsoBtn.setVisibility(View.INVISIBLE);
            mExposureBtn.setVisibility(View.INVISIBLE);
        } else if (id == R.id.exposure_time_btn) {  // 手动曝光
            mExposureTimeSeekbar.setVisibility(View.VISIBLE);
            mIsoBtn.setVisibility(View.INVISIBLE);
            mExposureBtn.setVisibility(View.INVISIBLE);
        } else if (id == R.id.floating_shutter_button) {
            // Shutter presses are ignored while a capture is in progress, so only one takePicture
            // runs at a time.
            if (!CameraManager.getInstance().isCapturing()) {
                mNightModule.takePicture();
                mActivity.updateCLickShutterTime();
            }
        }
    }

    @Override
    public void onFling(int mode, boolean isModulePreview) {
        // A fling over the module preview moves the module picker in the fling direction. Any
        // other fling switches between cameras.
        if (isModulePreview) {
            mActivity.getModulePicker().slide(mode);
        } else {
            mActivity.switchCamera();
        }
    }

    @Override
    public void onLongPress(View view) {
        // 不支持长按连拍，弹出提示
        ToastUtils.showToast(mActivity, R.string.not_support_burst_tip);
    }


    @Override
    public void onSingleTapUp(float x, float y) {
        // While a manual slider is open, a tap only closes it and does not start focusing.
        if (hideSelectView()) {
            return;
        }
        mOverlayView.startFocusAnim(x, y);
        startFocus(x, y);
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        float maxZoom = camera2Info.getMaxZoom();
        float realZoom = CameraManager.getInstance().setZoomScale(detector.getScaleFactor());
        // Maps zoom from the range 1 to max onto 0–100. For example, with maxZoom 8 and realZoom
        // 4.5: (3.5 / 7) × 100 = 50.
        int progress = (int) ((realZoom - 1) / (maxZoom - 1) * 100);
        zoomView.onScale(progress);
    }

    @Override
    public void onScaleBegin() {
        // hideSelectView can show the manual buttons again, so they are hidden straight after it,
        // and the zoom slider is opened for the pinch.
        if (isCountDownFinish()) {
            hideSelectView();
            mIsoBtn.setVisibility(View.INVISIBLE);
            mExposureBtn.setVisibility(View.INVISIBLE);

            // 显示缩放组件
            zoomView.setVisibility(View.VISIBLE);
            zoomView.showSecondView();
        }

    }

    @Override
    public void onScaleEnd() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.night_module;
    }


    /**
     * Resizes the preview for a width/height ratio and repositions the shutter, manual buttons and
     * zoom view to match.
     */
    public void setupResolution(float ratio) {
        FrameLayout.LayoutParams previewParams = resetPreviewLayoutParams();
        int bottomLayoutInitialHeight = mActivity.getBottomLayoutOriginalHeight();
        float remainDisposableSpace = calculateRemainDisposableSpace(screenRate, bottomLayoutInitialHeight);
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(remainDisposableSpace);

        if (ratio == 1f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
            previewParams = calculate1X1Rate(previewParams, bottomLayoutInitialHeight);
        } else if (ratio == 4f / 3) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
            previewParams = calculate4X3Rate(previewParams, bottomLayoutInitialHeight);
        } else if (ratio == 16f / 9) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
            previewParams = calculate16X9Rate(previewParams);
        } else {
            // Any ratio other than 1:1, 4:3 or 16:9 is treated as full screen and uses the
            // screen's own ratio.
            ratio = screenRate;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
        }
        previewParams.width = App.screenWidth;
        // The preview always spans the screen width. For a 4:3 ratio on a 1080 px wide screen, the
        // height is 1440.
        previewParams.height = (int) (App.screenWidth * ratio);
        previewLayout.setLayoutParams(previewParams);

        mActivity.setBlurImageViewLayout(previewParams);
        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);

        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        mFloatingShutterButton.setAncherPosition(App.screenWidth / 2, App.screenHeight - cameraBtnPaddingBottom - shutterSize / 2);
        // A shutter that cannot be dragged is centered above the bottom padding; for example, 1080
        // px wide with a 200 px shutter gives a start margin of 440. A draggable shutter keeps its
        // position and is placed 16 dp from the right edge at 45% of screen height only while both
        // margins are still 0.
        if (!mFloatingShutterButton.canDrag()) {
            lp.setMarginStart((App.screenWidth - shutterSize) / 2);
            lp.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
        } else {
            if (lp.getMarginStart() == 0 && lp.topMargin == 0) {
                lp.setMarginStart(App.screenWidth - shutterSize - DensityUtils.dpToPx(mActivity, 16));
                lp.topMargin = (int) (App.screenHeight * 0.45f - shutterSize / 2);
            }
        }

        mFloatingShutterButton.setLayoutParams(lp);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
        // When the leftover space is negative, the layout uses one twelfth of the screen height
        // instead.
        int bottomControlSpace = remainDisposableSpace >= 0 ? (int) remainDisposableSpace : (App.screenHeight / 12);
        // The manual controls sit above the status bar height, the bottom control space, the
        // bottom layout and another 56 dp.
        int functionLayoutMarginBottom = statusBarHeight + bottomControlSpace + bottomLayoutInitialHeight + DensityUtils.dpToPx(mActivity, 56);
        if (mIsoBtn.isEnabled() || mExposureBtn.isEnabled()) {
            FrameLayout.LayoutParams visionLayout = (FrameLayout.LayoutParams) functionLayout.getLayoutParams();
            visionLayout.bottomMargin = functionLayoutMarginBottom;
            functionLayout.setLayoutParams(visionLayout);
        }
        if (mIsoBtn.isEnabled()) {
            FrameLayout.LayoutParams isoBtnParams = (FrameLayout.LayoutParams) mIsoBtn.getLayoutParams();
            isoBtnParams.bottomMargin = functionLayoutMarginBottom;
            mIsoBtn.setLayoutParams(isoBtnParams);
            mIsoBtn.setAlpha(1.0f);
        }
        if (mExposureBtn.isEnabled()) {
            FrameLayout.LayoutParams exposureBtnParams = (FrameLayout.LayoutParams) mExposureBtn.getLayoutParams();
            exposureBtnParams.bottomMargin = functionLayoutMarginBottom;
            mExposureBtn.setLayoutParams(exposureBtnParams);
            mExposureBtn.setAlpha(1.0f);
        }
        // The zoom view's padding uses half the bottom control space plus 16 dp, so it sits lower
        // than the manual buttons.
        zoomView.setBottomPadding(bottomLayoutInitialHeight + bottomControlSpace / 2 + statusBarHeight + DensityUtils.dpToPx(mActivity, 16));
        // Posted, so the preview has been laid out with its new parameters before getBottom is
        // read.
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
    public void showViews(boolean show) {
        // When hiding, any open slider is closed, and the floating shutter loses dragging and goes
        // fully transparent, which makes onClick ignore it.
        super.showViews(show);
        if (!show) {
            if (mISOSeekbar.getVisibility() == View.VISIBLE) {
                mISOSeekbar.setVisibility(View.GONE);
            }
            if (mExposureTimeSeekbar.getVisibility() == View.VISIBLE) {
                mExposureTimeSeekbar.setVisibility(View.GONE);
            }
        }
        mFloatingShutterButton.setEnableDrag(show);
        mFloatingShutterButton.setAlpha(show ? 1f : 0f);
        if (mIsoBtn.isEnabled()) {
            mIsoBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
        if (mExposureBtn.isEnabled()) {
            mExposureBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
        zoomView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void startCountDown(int countDownTime) {
        // During a countdown, the floating shutter, both sliders, the enabled manual buttons and
        // the zoom view are hidden. cancelCountDown shows the buttons and zoom view again.
        super.startCountDown(countDownTime);
        if (mFloatingShutterButton.getVisibility() == View.VISIBLE) {
            mFloatingShutterButton.setVisibility(View.INVISIBLE);
        }
        if (mISOSeekbar.getVisibility() == View.VISIBLE) {
            mISOSeekbar.setVisibility(View.GONE);
        }
        if (mExposureTimeSeekbar.getVisibility() == View.VISIBLE) {
            mExposureTimeSeekbar.setVisibility(View.GONE);
        }
        if (mIsoBtn.isEnabled()) {
            mIsoBtn.setVisibility(View.INVISIBLE);
        }
        if (mExposureBtn.isEnabled()) {
            mExposureBtn.setVisibility(View.INVISIBLE);
        }
        zoomView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void uiRotate(int rotation, boolean animation) {
        super.uiRotate(rotation, animation);
        // Besides the views rotated by the base class, the zoom view and both manual buttons
        // rotate too.
        zoomView.uiRotate(rotation, animation);
        mIsoBtn.uiRotate(rotation, animation);
        mExposureBtn.uiRotate(rotation, animation);
    }


    /**
     * Turning blur on resets both the on-screen center and radius and the camera view's blur.
     * updateGroupFilter runs in both cases, after any reset.
     */
    public void updateBlur() {
        boolean blurEnable = CameraPreferences.getInstance().isBlurEnabled();
        mBlurView.setVisibility(blurEnable ? View.VISIBLE : View.INVISIBLE);
        if (blurEnable) {
            mBlurView.reset();
            mCameraView.resetBlur();
        }
        mCameraView.updateGroupFilter();
    }

    /**
     * Turning the vignette on restarts it at parameter 80. Turning it off only hides the slider.
     * updateGroupFilter runs in both cases.
     */
    public void updateVignette() {
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        } else {
            mVerticalSeekBar.setVisibility(View.GONE);
        }
        mCameraView.updateGroupFilter();
    }
}
