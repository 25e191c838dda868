/*
 * Drives the controls of a manual photo mode drawn over the camera preview. Buttons for ISO,
 * exposure time, EV, focus, scene mode and white balance each open a panel that is inflated on
 * first use into one shared container, and only one panel is shown at a time. Taps, pinches and
 * flings from the overlay are turned into focusing, zoom and mode or camera switching.
 * initControlView reads the current camera's capabilities (camera2Info) and its stored per-camera
 * preferences to choose which buttons appear and what they show, then resizes the preview through
 * setupResolution. The vignette seek bar and the blur view push their values both into the camera
 * view and into the live filter, when the filter chain holds one.
 */
package com.prisario.cameratab.module.pro;

import android.graphics.Color;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.dialog.BottomDialogBuilder;
import com.prisario.cameratab.module.CommonUI;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.prisario.cameratab.views.BlurView;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.DoubleLineTextView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.ToastHelper;
import com.prisario.cameratab.views.VerticalSeekBar;
import com.prisario.cameratab.views.ZoomView;
import com.prisario.cameratab.views.rotate.RotateImageView;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;

import app.camera.CameraManager;
import app.camera.CameraUtils;

import effect.VignetteFilter;
import blur.BlurFilter;

import photo.video.filter.hd.camera.R;

/**
 * Receives overlay gestures through GestureListener and passes itself as the click and long-click
 * listener for its buttons, so every button tap goes through onClick.
 */
public class ProUI extends CommonUI implements CameraOverlayView.GestureListener {

    /**
     * Controller that takes capture requests, receives camera and countdown callbacks, and
     * supplies the capabilities and settings the panels read and reset.
     */
    private ProModeController mProModule;
    private DoubleLineTextView btnIso;
    private DoubleLineTextView btnExposureTime;
    private DoubleLineTextView btnEv;
    private DoubleLineTextView btnAF;
    private DoubleLineTextView btnSceneMode;
    private DoubleLineTextView btnAWB;
    /**
     * Zoom indicator with a second, expanded view that is shown while pinching; whenever that view
     * is up, the button row is hidden.
     */
    ZoomView zoomView;
    /**
     * Row of parameter buttons. It is hidden while the zoom second view is shown, during a
     * countdown and when showViews(false) is called.
     */
    View mFunctionLayout;
    private RotateImageView btnReset;
    /**
     * Parent of the inflated panels. initControlView empties it, and onClick looks each panel up
     * here by id instead of trusting its field, so after a camera change the next tap inflates a
     * fresh panel.
     */
    private FrameLayout mFunctionContainer;
    /**
     * Panel fields stay null until their button is first tapped; several paths test them for null
     * to choose between resetting the panel and only refreshing the button label.
     */
    private ProISOView mISOFunctionView;
    private ProExposureTimeView mExposureTimeFunctionView;
    private ProEVView mEVFunctionView;
    private ProAFView mAFFunctionView;
    private ProSceneModeView mSceneModeFunctionView;
    private ProAwbView mAwbFunctionView;
    /**
     * Last panel shown. It may be GONE, and it is null until the first panel is inflated.
     */
    private View currentProView;
    private final VerticalSeekBar mVerticalSeekBar;
    private final BlurView mBlurView;

    /**
     * A single instance, so removeCallbacks can cancel a pending touch-to-shoot capture before a
     * new one is posted.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            mProModule.takePicture();
        }
    };

    /**
     * Binds views from the layout CommonUI inflated into mRootView and registers their listeners.
     * initControlView runs last because it uses mCameraView, zoomView and every button found
     * above.
     */
    public ProUI(CameraActivity activity, ProModeController proModeController, ViewGroup parent) {
        super(activity, parent);
        mProModule = proModeController;
        activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        mFunctionLayout = mRootView.findViewById(R.id.pro_function_layout);
        zoomView = (ZoomView) mRootView.findViewById(R.id.zoom_view);
        zoomView.setOnTouchSecondViewListener(new ZoomView.OnTouchSecondViewListener() {
            @Override
            public void onSecondViewShown() {
                // Closes the open panel and hides the button row so they do not overlap the
                // expanded zoom view.
                hideProFunctionView();
                mFunctionLayout.setVisibility(View.INVISIBLE);
            }
        });
        mCameraView = (PhotoCameraView) mRootView.findViewById(R.id.gl_surface_view);
        mCameraView.setCameraListener(mProModule);
        // Starts with the factory's default filter; the vignette and blur listeners below only
        // touch their filters when getFilter finds them in the chain.
        mCameraView.setFilter(activity.getCameraFilterFactory().getDefaultFilter());
        mOverlayView.setGestureListener(this);
        mOverlayView.setOnCountDownFinishedListener(mProModule);
        mFunctionContainer = mRootView.findViewById(R.id.pro_function_container);
        btnIso = mRootView.findViewById(R.id.btn_iso);
        btnIso.setOnClickListener(this);
        btnExposureTime = mRootView.findViewById(R.id.btn_exposure_time);
        btnExposureTime.setOnClickListener(this);
        btnEv = mRootView.findViewById(R.id.btn_ev);
        btnEv.setOnClickListener(this);
        btnAF = mRootView.findViewById(R.id.btn_af);
        btnAF.setOnClickListener(this);
        btnSceneMode = mRootView.findViewById(R.id.btn_scene_mode);
        btnSceneMode.setOnClickListener(this);
        btnAWB = mRootView.findViewById(R.id.btn_awb);
        btnAWB.setOnClickListener(this);
        btnReset = mRootView.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(this);

        mVerticalSeekBar = mRootView.findViewById(R.id.vignette_seekbar);
        mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is stored on the camera view as well as applied to the live filter.
                // The filter is null when vignette is not in the chain, and then only the stored
                // parameter changes.
                mCameraView.setVignetteParameter(progress);
                VignetteFilter vignetteFilter = (VignetteFilter) mCameraView.getFilter(VignetteFilter.class);
                if (vignetteFilter != null) {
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

        // Starts vignette at strength 80 when enabled; updateVignette applies the same value when
        // the setting changes later.
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        }
        mBlurView = mRootView.findViewById(R.id.blur_view);
        mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
            @Override
            public void onCenterChanged(float centerX, float centerY) {
                // The centre is always stored on the camera view, even when no blur filter is
                // present.
                mCameraView.setBlurCenter(centerX, centerY);
                BlurFilter blurFilter = (BlurFilter) mCameraView.getFilter(BlurFilter.class);
                if (blurFilter != null) {
                    blurFilter.setBlurCenter(centerX, centerY);
                }
            }

            @Override
            public void onRadiusChanged(int blurRadius) {
                // Unlike the centre, the radius is stored only when a blur filter exists. A pixel
                // radius is normalised by the shorter preview side: a 540 px radius on a 1080×1440
                // preview gives 540 / 1080 = 0.5. Before layout the size is 0, and the division is
                // skipped.
                BlurFilter blurFilter = (BlurFilter) mCameraView.getFilter(BlurFilter.class);
                if (blurFilter != null) {
                    int size = Math.min(previewLayout.getWidth(), previewLayout.getHeight());
                    if (size > 0) {
                        float normalizedRadius = (float) blurRadius / size;
                        mCameraView.setBlurRadius(normalizedRadius);
                        blurFilter.setBlurRadius(normalizedRadius);
                    }
                }

            }

            @Override
            public boolean isTouchLocked() {
                // Returning false means the blur view never blocks touches.
                return false;
            }

            @Override
            public void onTapped(int x, int y) {
                // A tap on the blur view is treated like a tap on the preview: focus animation,
                // then startFocus.
                mOverlayView.startFocusAnim(x, y);
                startFocus(x, y);
            }
        });
        // Initial normalised radius, the same kind of fraction of the shorter preview side that
        // onRadiusChanged produces.
        mCameraView.setBlurRadius(0.32f);

        mShutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
        mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
        mShutterBtn.setOnLongClickListener(this);
        // Lets the activity update the shutter for this module before initControlView lays out the
        // preview.
        activity.updateShutterBtnFunction();
        initControlView(CameraPreferences.getInstance().getCameraId());
    }

    /**
     * With touch-to-shoot on, a tap schedules a capture. If isCountDownFinish() is true, the
     * capture is posted 1500 ms later and the tap also focuses at the point. If it is false, the
     * capture is posted with no delay and the method returns without focusing. With touch-to-shoot
     * off, the tap only focuses.
     */
    private void startFocus(float x, float y) {
        // Touch-to-shoot: schedule the capture instead of only focusing
        if (CameraPreferences.getInstance().isTouchTakeShoot()) {
            // Neither shooting nor focusing happens while either popup's canShow() is false.
            if (moreView != null && !moreView.canShow()) {
                return;
            }
            if (photoResolutionView != null && !photoResolutionView.canShow()) {
                return;
            }
            // Cancels any capture still pending, so quick repeated taps lead to one capture.
            mRootView.removeCallbacks(snapRunnable);
            boolean is3sDelay = isCountDownFinish();
            mRootView.postDelayed(snapRunnable, is3sDelay ? 1500 : 0);
            if (!is3sDelay) {
                return;
            }
        }
        // Blur centre follows the focus point.
        mBlurView.setCenterPosition((int) x, (int) y);
        // Touch coordinates go in with the preview size so focusAt can map them into the preview.
        // On success, any manual setting in the AF panel is reset. If the zoom view is showing,
        // its second view is collapsed and the button row restored; if not, it is shown, but only
        // when no countdown is running. On failure the focus animation is ended.
        if (CameraManager.getInstance().focusAt(false, x, y, previewLayout.getWidth(), previewLayout.getHeight())) {
            if (mAFFunctionView != null) {
                mAFFunctionView.reset();
            }
            if (zoomView.getVisibility() == View.VISIBLE) {
                zoomView.hideSecondView();
                mFunctionLayout.setVisibility(View.VISIBLE);
            } else if (isCountDownFinish()) {
                zoomView.setVisibility(View.VISIBLE);
            }
        } else {
            mOverlayView.setFocusEnd();
        }
        // Runs whether focusing succeeded or not, clearing the focus after 500 ms.
        CameraManager.getInstance().resetFocusDelayed(500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pro_module;
    }

    /**
     * Walks the tree depth first. Nested ViewGroups are recursed into but not rotated themselves,
     * and only RotateImageView leaves turn. A null group is ignored, so callers can pass a panel
     * that has not been inflated.
     */
    public void traversalViewGroup(ViewGroup viewGroup, int degree, boolean animation) {
        if (viewGroup == null) {
            return;
        }
        for (int i = 0, size = viewGroup.getChildCount(); i < size; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                traversalViewGroup((ViewGroup) child, degree, animation);
                continue;
            }
            if (child instanceof RotateImageView) {
                ((RotateImageView) child).uiRotate(degree, animation);
            }
        }
    }

    /**
     * Rebuilds every control for the given camera id. Removing the panels drops any open panel, so
     * the next button tap inflates it again.
     */
    public void initControlView(String cameraId) {
        mCameraView.setColorTemperature(CameraPreferences.getInstance().getColorTemperature(cameraId));
        mFunctionContainer.removeAllViews();
        float maxZoom = camera2Info.getMaxZoom();
        // Zoom is offered only when the camera zooms past 1×; in that case the zoom level is reset
        // to 1.0 and the zoom view is set to the new range.
        if (maxZoom > 1) {
            mOverlayView.setIsZoomSupport(true);
            mShutterBtn.isZoomSupported(true);
            CameraManager.getInstance().setZoom(1.0f);
            zoomView.init(maxZoom);
        } else {
            mOverlayView.setIsZoomSupport(false);
            mShutterBtn.isZoomSupported(false);
        }
        setupFlashButton(CameraPreferences.getInstance().getFlashState(cameraId));
        View resolutionSpace = mRootView.findViewById(R.id.resolution_space);
        // The resolution button and its spacer are shown only when the camera reports supported
        // modes.
        if (camera2Info.getSupportedModeCount() > 0) {
            mResolutionBtn.setVisibility(View.VISIBLE);
            resolutionSpace.setVisibility(View.VISIBLE);
        } else {
            mResolutionBtn.setVisibility(View.GONE);
            resolutionSpace.setVisibility(View.GONE);
        }
        Size size = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        // Aspect ratio of the stored photo size, for example 4000×3000 → 1.3333334f, which matches
        // the 4.f/3.f branch in setupResolution.
        float rate = (float) size.getWidth() / (float) size.getHeight();
        setupResolution(rate);
        // When a camera is open, the preview is stopped and a preview size matching the ratio is
        // chosen on a pooled thread; size and rate are captured by the runnable.
        if (CameraManager.getInstance().isCameraOpened()) {
            CameraManager.getInstance().stopPreview();
            ExecutorUtils.runOnCachedPool(new Runnable() {
                @Override
                public void run() {
                    Size largest = CameraUtils.chooseOptimalSize(camera2Info.getPreviewSizes(), rate);
                    CameraManager.getInstance().setPreviewSize(largest.getWidth(), largest.getHeight(),
                            size.getWidth(), size.getHeight());
                }
            });
        }
        // Each button appears only if the camera reports the matching capability. It is reset to
        // white text with an "AUTO" label ("0.0" for EV), and the setUp calls below replace that
        // label with any stored value.
        if (camera2Info.getIsoRange() != null) {
            btnIso.setVisibility(View.VISIBLE);
            btnIso.setTextColor(Color.WHITE);
            btnIso.setValueText("AUTO");
        } else {
            btnIso.setVisibility(View.GONE);
        }
        if (camera2Info.getExposureRange() != null) {
            btnExposureTime.setVisibility(View.VISIBLE);
            btnExposureTime.setTextColor(Color.WHITE);
            btnExposureTime.setValueText("AUTO");
        } else {
            btnExposureTime.setVisibility(View.GONE);
        }
        if (camera2Info.getMaxExposureCompensation() > 0) {
            btnEv.setVisibility(View.VISIBLE);
            btnEv.setTextColor(Color.WHITE);
            btnEv.setValueText("0.0");
        } else {
            btnEv.setVisibility(View.GONE);
        }
        if (camera2Info.isManualFocusSupported()) {
            btnAF.setVisibility(View.VISIBLE);
            btnAF.setTextColor(Color.WHITE);
            btnAF.setValueText("AUTO");
        } else {
            btnAF.setVisibility(View.GONE);
        }
        int[] wbModes = camera2Info.getAwbModes();
        if (wbModes != null && wbModes.length > 0) {
            btnAWB.setVisibility(View.VISIBLE);
            btnAWB.setTextColor(Color.WHITE);
            btnAWB.setValueText("AUTO");
        } else {
            btnAWB.setVisibility(View.GONE);
        }
        int[] sceneModes = camera2Info.getAvailableSceneModes();
        // Scene mode also needs at least one mode ProSceneModeView accepts, not just a non-null
        // list.
        if (sceneModes != null && ProSceneModeView.isSupportSceneMode(sceneModes)) {
            btnSceneMode.setVisibility(View.VISIBLE);
            btnSceneMode.setSelected(false);
            btnSceneMode.setTextColor(Color.WHITE);
            btnSceneMode.setValueText("AUTO");
        } else {
            btnSceneMode.setVisibility(View.GONE);
        }
        // Replaces the default labels above with the stored per-camera values.
        setUpSceneMode(CameraPreferences.getInstance().getSceneMode(cameraId));
        setUpAWBMode(CameraPreferences.getInstance().getAwbMode(cameraId));
        setUpExposure(mProModule.getCapabilities());
        setUpExposureTime();
        setUpFocusDistance();
        setUpISO(mProModule.getCapabilities());
        // Flash is not kept together with manual exposure. If flash is on and supported, and a
        // stored exposure time or ISO is non-null, flash is switched off in preferences and on the
        // button, and the method returns before the final flash setup.
        if (!"FLASH_VALUE_OFF".equals(CameraPreferences.getInstance().getFlashState(cameraId))
                && camera2Info.isFlashSupported()) {
            String shutterSpeed = CameraPreferences.getInstance().getExposureTime(cameraId);
            String iso = CameraPreferences.getInstance().getIso(cameraId);
            if (shutterSpeed != null || iso != null) {
                CameraPreferences.getInstance().setFlashState(cameraId, "FLASH_VALUE_OFF");
                setupFlashButton("FLASH_VALUE_OFF");
                return;
            }
        }
        setupFlashButton(CameraPreferences.getInstance().getFlashState(cameraId));
    }

    @Override
    public void showViews(boolean isShow) {
        super.showViews(isShow);
        zoomView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        // The floating shutter is made transparent rather than hidden, and dragging is turned off
        // while the views are hidden.
        mFloatingShutterButton.setEnableDrag(isShow);
        mFloatingShutterButton.setAlpha(isShow ? 1 : 0);
        mFunctionLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void startCountDown(int seconds) {
        // During a countdown the floating shutter, button row and zoom view are hidden;
        // cancelCountDown shows the row and the zoom view again.
        super.startCountDown(seconds);
        if (mFloatingShutterButton != null) {
            mFloatingShutterButton.setVisibility(View.INVISIBLE);
        }
        mFunctionLayout.setVisibility(View.INVISIBLE);
        zoomView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        // Restores whichever module selector this mode uses: the name view for modes listed under
        // "more", otherwise the picker.
        if (mActivity.isMoreModule(mProModule.getMode())) {
            mActivity.getModuleNameView().setVisibility(View.VISIBLE);
        } else {
            mActivity.getModulePicker().setVisibility(View.VISIBLE);
        }
        mActivity.updateShutterBtnFunction();
        zoomView.setVisibility(View.VISIBLE);
        mFunctionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        // While a panel is open, a tap only closes it and does not focus.
        if (currentProView != null && currentProView.getVisibility() == View.VISIBLE) {
            currentProView.setVisibility(View.GONE);
            return;
        }
        mOverlayView.startFocusAnim(x, y);
        startFocus(x, y);
    }

    @Override
    public void onFling(int e, boolean fling) {
        // A fling slides the module picker by e; the other gesture reported here switches cameras.
        if (fling) {
            mActivity.getModulePicker().slide(e);
        } else {
            mActivity.switchCamera();
        }
    }

    @Override
    public void onLongPress(View v) {
        // Long press only shows a toast saying burst is not supported.
        ToastUtils.showToast(mActivity, R.string.not_support_burst_tip);
    }

    @Override
    public void onScale(com.welmerix.common.view.gesture.ScaleGestureDetector scaleFactor) {
        float maxZoom = camera2Info.getMaxZoom();
        // Turns the zoom ratio returned by setZoomScale into a percentage of the zoom range, for
        // example maxZoom 8 and ratio 4.5 → (3.5 / 7) × 100 = 50.
        int zoomPercent = (int) ((CameraManager.getInstance().setZoomScale(scaleFactor.getScaleFactor()) - 1.0f) / (maxZoom - 1.0f) * 100);
        zoomView.onScale(zoomPercent);
    }

    @Override
    public void onScaleBegin() {
        // Pinching expands the zoom view and hides the panels and button row, but only when no
        // countdown is running.
        if (isCountDownFinish()) {
            zoomView.setVisibility(View.VISIBLE);
            zoomView.showSecondView();
            hideProFunctionView();
            mFunctionLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScaleEnd() {
    }

    @Override
    public void uiRotate(int degree, boolean anim) {
        // Rotates the fixed buttons individually; the panel contents are rotated by the traversals
        // below.
        super.uiRotate(degree, anim);
        zoomView.uiRotate(degree, anim);
        btnSceneMode.uiRotate(degree, anim);
        btnAWB.uiRotate(degree, anim);
        btnReset.uiRotate(degree, anim);
        btnIso.uiRotate(degree, anim);
        btnExposureTime.uiRotate(degree, anim);
        btnEv.uiRotate(degree, anim);
        btnAF.uiRotate(degree, anim);
        // The AWB and scene mode panels' children are rotated here; a panel not yet inflated gets
        // its rotation when it is inflated.
        traversalViewGroup(mAwbFunctionView, degree, anim);
        traversalViewGroup(mSceneModeFunctionView, degree, anim);
    }

    public void clearSelect() {
        btnSceneMode.setTextColor(Color.WHITE);
        // AWB is cleared through its selected state, and the other buttons by resetting their text
        // colour to white.
        btnAWB.setSelected(false);
        btnIso.setTextColor(Color.WHITE);
        btnExposureTime.setTextColor(Color.WHITE);
        btnEv.setTextColor(Color.WHITE);
        btnAF.setTextColor(Color.WHITE);
    }

    /**
     * Returns true only when it actually closed a visible panel, so a caller can treat the event
     * as handled.
     */
    public boolean hideProFunctionView() {
        if (this.currentProView != null && this.currentProView.getVisibility() == View.VISIBLE) {
            this.currentProView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Like hideProFunctionView, returns whether the expanded zoom view was closed, and brings the
     * button row back when it was.
     */
    public boolean hideSecondZoomView() {
        if (zoomView.isSecondViewShowing()) {
            zoomView.hideSecondView();
            mFunctionLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }


    /**
     * Lays out the preview for a photo aspect ratio. The ratio is compared exactly with 1, 4/3 and
     * 16/9; any other value means full screen and is replaced by screenRate. Fields the helper
     * methods set on layoutParams are kept, but width and height are always recomputed below, for
     * example 1080 × 4/3 → 1440.
     */
    public void setupResolution(float aspectRatio) {
        FrameLayout.LayoutParams layoutParams = resetPreviewLayoutParams();
        int bottomViewHeight = mActivity.getBottomLayoutOriginalHeight();
        float remainSpaceWidth = calculateRemainDisposableSpace(screenRate, bottomViewHeight);
        // The shutter layout is sized from the space left under the preview, and its bottom
        // padding is reused below to place the floating shutter.
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(remainSpaceWidth);
        if (aspectRatio == 1) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
            layoutParams = calculate1X1Rate(layoutParams, bottomViewHeight);
        } else if (aspectRatio == 4.f / 3.f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
            layoutParams = calculate4X3Rate(layoutParams, bottomViewHeight);
        } else if (aspectRatio == 16.f / 9.f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
            layoutParams = calculate16X9Rate(layoutParams);
        } else {
            aspectRatio = screenRate;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
        }
        layoutParams.width = App.screenWidth;
        layoutParams.height = (int) (layoutParams.width * aspectRatio);
        previewLayout.setLayoutParams(layoutParams);
        mActivity.setBlurImageViewLayout(layoutParams);

        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);

        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams floatingButtonLayoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        // Anchor is the centre of the docked shutter button.
        mFloatingShutterButton.setAncherPosition(App.screenWidth / 2, App.screenHeight - cameraBtnPaddingBottom - shutterSize / 2);
        // When the floating shutter cannot be dragged, it sits exactly over the shutter: screen
        // width 1080 with a 200 px button gives margin start 440. When it can be dragged but has
        // never been placed (both margins 0), it starts 16 dp from the right edge at 45% of the
        // screen height.
        if (!mFloatingShutterButton.canDrag()) {
            floatingButtonLayoutParams.setMarginStart((App.screenWidth - shutterSize) / 2);
            floatingButtonLayoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
        } else if (floatingButtonLayoutParams.getMarginStart() == 0 && floatingButtonLayoutParams.topMargin == 0) {
            floatingButtonLayoutParams.setMarginStart(App.screenWidth - shutterSize - DensityUtils.dpToPx(mActivity, 16));
            floatingButtonLayoutParams.topMargin = (int) (App.screenHeight * 0.45f - shutterSize / 2);
        }
        mFloatingShutterButton.setLayoutParams(floatingButtonLayoutParams);
        int nav = StatusBarUtils.getNavigationBarHeight(mActivity);
        // A negative remaining space falls back to one twelfth of the screen height, for example
        // 2400 / 12 = 200 px.
        int remainSpace = (int) (remainSpaceWidth >= 0 ? remainSpaceWidth : App.screenHeight / 12);
        int bottomSpace = bottomViewHeight + nav + DensityUtils.dpToPx(mActivity, 16) + remainSpace / 2;
        zoomView.setBottomPadding(bottomSpace);

        FrameLayout.LayoutParams functionLayoutParams = (FrameLayout.LayoutParams) mFunctionLayout.getLayoutParams();
        // Keeps the button row 56 dp above the bottom bar, navigation bar and remaining space.
        functionLayoutParams.bottomMargin = nav + DensityUtils.dpToPx(mActivity, 56) + remainSpace + bottomViewHeight;
        mFunctionLayout.setLayoutParams(functionLayoutParams);
        mFunctionLayout.setAlpha(1);
        // Posted, because previewLayout.getBottom() still holds the old layout right after
        // setLayoutParams.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                int cameraLayoutBottom = previewLayout.getBottom();
                mActivity.getModulePicker().onPreviewSizeChanged(cameraLayoutBottom);
                zoomView.onResolutionChanged(cameraLayoutBottom);
            }
        });

    }

    /**
     * Dispatches every registered button by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_timer) {
            onClickTimer((AppCompatImageView) view);
        } else if (id == R.id.top_bar_flash) {
            this.onClickFlash(view);
        } else if (id == R.id.top_bar_resolution) {
            this.onClickResolution(view, false);
        } else if (id == R.id.top_bar_more) {
            this.onClickMore(view);
        } else if (id == R.id.top_bar_setting) {
            SettingActivity.open(mActivity, mProModule.getMode());
        } else if (id == R.id.btn_reset) {
            // The reset dialog is offered only when custom settings exist. On confirm, the
            // controller and camera parameters are reset and flash is reapplied. Then each
            // inflated panel resets itself; for a panel never opened, only its button label is
            // refreshed from preferences.
            if (mProModule.getCapabilities().hasCustomSettings()) {
                new BottomDialogBuilder(mActivity, R.string.pro_paramter_reset_msg)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the OK button applies the reset; any other button in the
                                // dialog does nothing here.
                                if (view.getId() == R.id.ok_btn) {
                                    String cameraId = CameraManager.getInstance().getCurrentCameraId();
                                    mProModule.resetSettings(cameraId);
                                    CameraManager.getInstance().resetProParameters();
                                    CameraManager.getInstance().setFlashMode(CameraPreferences.getInstance().getFlashState(cameraId), false);
                                    if (mAwbFunctionView != null) {
                                        mAwbFunctionView.reset();
                                    } else {
                                        setUpAWBMode(CameraPreferences.getInstance().getAwbMode(cameraId));
                                    }
                                    if (mAFFunctionView != null) {
                                        mAFFunctionView.reset();
                                    } else {
                                        setUpFocusDistance();
                                    }
                                    if (mSceneModeFunctionView != null) {
                                        mSceneModeFunctionView.reset();
                                    } else {
                                        setUpSceneMode(CameraPreferences.getInstance().getSceneMode(cameraId));
                                    }
                                    if (mExposureTimeFunctionView != null) {
                                        mExposureTimeFunctionView.reset();
                                    } else {
                                        setUpExposureTime();
                                    }
                                    if (mISOFunctionView != null) {
                                        mISOFunctionView.reset();
                                    } else {
                                        setUpISO(mProModule.getCapabilities());
                                    }
                                    if (mEVFunctionView != null) {
                                        mEVFunctionView.reset();
                                    } else {
                                        setUpExposure(mProModule.getCapabilities());
                                    }
                                }
                            }
                        });
            }
        } else if (id == R.id.btn_iso) {
            // Same pattern for every panel. The first tap inflates the panel, hides any other open
            // panel and adds it to the container. Tapping the button of the current panel toggles
            // it, and tapping another button hides the current panel and shows its own. Example:
            // ISO open, EV tapped → ISO GONE, EV VISIBLE; EV tapped again → EV GONE.
            mISOFunctionView = mFunctionContainer.findViewById(R.id.iso_function_view);
            if (mISOFunctionView == null) {
                if (this.currentProView != null) {
                    this.currentProView.setVisibility(View.GONE);
                }
                // Inflated with no parent and then added, so the container supplies the layout
                // params.
                mISOFunctionView = (ProISOView) LayoutInflater.from(mActivity).inflate(R.layout.pro_iso_layout, null);
                this.currentProView = mISOFunctionView;
                mISOFunctionView.bindView(view, mProModule);
                mFunctionContainer.addView(mISOFunctionView);
            } else {
                if (this.currentProView == mISOFunctionView) {
                    if (this.currentProView.getVisibility() == View.GONE) {
                        this.currentProView = mISOFunctionView;
                        this.currentProView.setVisibility(View.VISIBLE);
                    } else {
                        this.currentProView.setVisibility(View.GONE);
                    }
                } else {
                    this.currentProView.setVisibility(View.GONE);
                    this.currentProView = mISOFunctionView;
                    this.currentProView.setVisibility(View.VISIBLE);
                }
            }
            // Values are refreshed on every tap, including the tap that hides the panel.
            mISOFunctionView.setValues(mProModule.getCapabilities());
        } else if (id == R.id.btn_exposure_time) {
            mExposureTimeFunctionView = mFunctionContainer.findViewById(R.id.exposure_time_function_view);
            if (mExposureTimeFunctionView == null) {
                if (this.currentProView != null) {
                    this.currentProView.setVisibility(View.GONE);
                }
                mExposureTimeFunctionView = (ProExposureTimeView) LayoutInflater.from(mActivity).inflate(R.layout.pro_exposure_time_layout, null);
                this.currentProView = mExposureTimeFunctionView;
                mExposureTimeFunctionView.bindView(view, mProModule);
                mFunctionContainer.addView(mExposureTimeFunctionView);
            } else {
                if (this.currentProView == mExposureTimeFunctionView) {
                    if (this.currentProView.getVisibility() == View.GONE) {
                        this.currentProView = mExposureTimeFunctionView;
                        this.currentProView.setVisibility(View.VISIBLE);
                    } else {
                        this.currentProView.setVisibility(View.GONE);
                    }
                } else {
                    this.currentProView.setVisibility(View.GONE);
                    this.currentProView = mExposureTimeFunctionView;
                    this.currentProView.setVisibility(View.VISIBLE);
                }
            }
            mExposureTimeFunctionView.setValue(mProModule.getCapabilities());
        } else if (id == R.id.btn_ev) {
            mEVFunctionView = mFunctionContainer.findViewById(R.id.ev_function_view);
            if (mEVFunctionView == null) {
                if (this.currentProView != null) {
                    this.currentProView.setVisibility(View.GONE);
                }
                mEVFunctionView = (ProEVView) LayoutInflater.from(mActivity).inflate(R.layout.pro_ev_layout, null);
                this.currentProView = mEVFunctionView;
                // The EV panel is bound without the controller, unlike the others.
                mEVFunctionView.bindView(view);
                mFunctionContainer.addView(mEVFunctionView);
            } else {
                if (this.currentProView == mEVFunctionView) {
                    if (this.currentProView.getVisibility() == View.GONE) {
                        this.currentProView = mEVFunctionView;
                        this.currentProView.setVisibility(View.VISIBLE);
                    } else {
                        this.currentProView.setVisibility(View.GONE);
                    }
                } else {
                    this.currentProView.setVisibility(View.GONE);
                    this.currentProView = mEVFunctionView;
                    this.currentProView.setVisibility(View.VISIBLE);
                }
            }
            mEVFunctionView.setValues(mProModule.getCapabilities());
        } else if (id == R.id.btn_af) {
            mAFFunctionView = mFunctionContainer.findViewById(R.id.af_function_view);
            if (mAFFunctionView == null) {
                if (this.currentProView != null) {
                    this.currentProView.setVisibility(View.GONE);
                }
                mAFFunctionView = (ProAFView) LayoutInflater.from(mActivity).inflate(R.layout.pro_af_layout, null);
                this.currentProView = mAFFunctionView;
                mAFFunctionView.bindView(view, mProModule);
                mFunctionContainer.addView(mAFFunctionView);
            } else {
                if (this.currentProView == mAFFunctionView) {
                    if (this.currentProView.getVisibility() == View.GONE) {
                        this.currentProView = mAFFunctionView;
                        this.currentProView.setVisibility(View.VISIBLE);
                    } else {
                        this.currentProView.setVisibility(View.GONE);
                    }
                } else {
                    this.currentProView.setVisibility(View.GONE);
                    this.currentProView = mAFFunctionView;
                    this.currentProView.setVisibility(View.VISIBLE);
                }
            }
            // The AF panel refreshes with no capabilities argument.
            mAFFunctionView.setValues();
        } else if (id == R.id.btn_scene_mode) {
            mSceneModeFunctionView = mFunctionContainer.findViewById(R.id.scene_mode_function_view);
            if (mSceneModeFunctionView == null) {
                if (this.currentProView != null) {
                    this.currentProView.setVisibility(View.GONE);
                }
                mSceneModeFunctionView = (ProSceneModeView) LayoutInflater.from(mActivity).inflate(R.layout.pro_scene_mode_layout, null);
                this.currentProView = mSceneModeFunctionView;
                mSceneModeFunctionView.bindView(view, mProModule);
                mFunctionContainer.addView(mSceneModeFunctionView);
                // A new panel takes the button's current rotation, since uiRotate only reaches
                // panels that already exist.
                traversalViewGroup(mSceneModeFunctionView, (int) view.getRotation(), false);
            } else {
                if (this.currentProView == mSceneModeFunctionView) {
                    if (this.currentProView.getVisibility() == View.GONE) {
                        this.currentProView = mSceneModeFunctionView;
                        this.currentProView.setVisibility(View.VISIBLE);
                    } else {
                        this.currentProView.setVisibility(View.GONE);
                    }
                } else {
                    this.currentProView.setVisibility(View.GONE);
                    this.currentProView = mSceneModeFunctionView;
                    this.currentProView.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.btn_awb) {
            mAwbFunctionView = mFunctionContainer.findViewById(R.id.awb_function_view);
            if (mAwbFunctionView == null) {
                if (this.currentProView != null) {
                    this.currentProView.setVisibility(View.GONE);
                }
                mAwbFunctionView = (ProAwbView) LayoutInflater.from(mActivity).inflate(R.layout.pro_awb_layout, null);
                this.currentProView = mAwbFunctionView;
                mAwbFunctionView.bindView(view, mProModule);
                mFunctionContainer.addView(mAwbFunctionView);
                traversalViewGroup(mAwbFunctionView, (int) view.getRotation(), false);
            } else {
                if (this.currentProView == mAwbFunctionView) {
                    if (this.currentProView.getVisibility() == View.GONE) {
                        this.currentProView = mAwbFunctionView;
                        this.currentProView.setVisibility(View.VISIBLE);
                    } else {
                        this.currentProView.setVisibility(View.GONE);
                    }
                } else {
                    this.currentProView.setVisibility(View.GONE);
                    this.currentProView = mAwbFunctionView;
                    this.currentProView.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.floating_shutter_button) {
            // Taps are ignored while a capture is in progress.
            if (!CameraManager.getInstance().isCapturing()) {
                mProModule.takePicture();
                mActivity.updateCLickShutterTime();
            }
        }
    }

    @Override
    public void onClickFlash(View v) {
        // After the base class toggles flash, a camera with flash returns manual exposure time and
        // ISO to auto, in line with the rule in initControlView. The panel resets itself when it
        // exists and holds a manual value; otherwise the controller is reset and the label set to
        // "AUTO".
        super.onClickFlash(v);
        if (camera2Info.isFlashSupported()) {
            if (mExposureTimeFunctionView != null && !mProModule.isAutoShutter()) {
                mExposureTimeFunctionView.reset();
            } else {
                mProModule.resetExposureTime();
                btnExposureTime.setValueText("AUTO");
            }
            if (mISOFunctionView != null && !mProModule.isAutoIso()) {
                mISOFunctionView.reset();
            } else {
                mProModule.resetIso();
                btnIso.setValueText("AUTO");
            }
        }
    }

    @Override
    public void popupHide(int orientation) {
        super.popupHide(orientation);
        // Only for the value 4 is the flash button refreshed from the stored state.
        if (orientation == 4) {
            setupFlashButton(CameraPreferences.getInstance().getFlashState(CameraManager.getInstance().getCurrentCameraId()));
        }
    }

    public void setUpISO(ProCameraCapabilities capabilities) {
        // The label changes only when the capabilities return shutter values. An empty or null
        // stored ISO shows "AUTO".
        if (capabilities.getShutterValues() != null) {
            String iso = CameraPreferences.getInstance().getIso(CameraManager.getInstance().getCurrentCameraId());
            if (TextUtils.isEmpty(iso)) {
                btnIso.setValueText("AUTO");
            } else {
                btnIso.setValueText(iso);
            }
        }
    }

    public void setUpExposureTime() {
        String shutterSpeed = CameraPreferences.getInstance().getExposureTime(CameraManager.getInstance().getCurrentCameraId());
        // A null or empty stored exposure time shows "AUTO".
        if (TextUtils.isEmpty(shutterSpeed)) {
            btnExposureTime.setValueText("AUTO");
        } else {
            btnExposureTime.setValueText(shutterSpeed);
        }
    }

    void setUpExposure(ProCameraCapabilities capabilities) {
        // Clears any focus indication first, then shows the stored EV with one decimal, for
        // example 0.6667 → "0.7".
        mOverlayView.cancelFocus();
        if (capabilities.getExposureCompensations() != null) {
            float exposureCompensation = CameraPreferences.getInstance().getExposureCompensation(CameraManager.getInstance().getCurrentCameraId());
            btnEv.setValueText(String.format("%.1f", exposureCompensation));
        }
    }

    public void setUpFocusDistance() {
        String focusDistance = CameraPreferences.getInstance().getFocusDistance(CameraManager.getInstance().getCurrentCameraId());
        // A stored distance is shown with two decimals, for example "3.456" → "3.46"; a
        // non-numeric value would make parseFloat throw.
        if (TextUtils.isEmpty(focusDistance)) {
            btnAF.setValueText("AUTO");
        } else {
            btnAF.setValueText(String.format("%.2f", Float.parseFloat(focusDistance)));
        }
    }

    /**
     * Maps each supported scene mode to its icon. Any other value, including disabled and unknown
     * modes, shows the text "AUTO".
     */
    public void setUpSceneMode(int sceneMode) {
        switch (sceneMode) {
            case CaptureRequest.CONTROL_SCENE_MODE_ACTION:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_action_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_PORTRAIT:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_portrait_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_LANDSCAPE:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_landscape_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_NIGHT:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_night_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_NIGHT_PORTRAIT:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_night_portrait_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_THEATRE:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_theatre_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_BEACH:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_beach_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_SNOW:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_snow_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_SUNSET:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_sunset_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_STEADYPHOTO:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_steadyphoto_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_FIREWORKS:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_fireworks_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_SPORTS:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_sport_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_PARTY:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_party_selector);
                break;
            case CaptureRequest.CONTROL_SCENE_MODE_CANDLELIGHT:
                btnSceneMode.setValueDrawable(R.drawable.vector_scene_candlelight_selector);
                break;
            default:
                btnSceneMode.setValueText("AUTO");
        }
    }

    /**
     * Maps AWB modes to icons. Auto and any unlisted mode show the text "AUTO".
     */
    public void setUpAWBMode(int wbMode) {
        switch (wbMode) {
            // AWB off means a manual color temperature is in use
            case CameraMetadata.CONTROL_AWB_MODE_OFF:
                btnAWB.setValueDrawable(R.drawable.selector_awb_manual);
                break;
            case CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT:
                btnAWB.setValueDrawable(R.drawable.selector_awb_incandescent);
                break;
            case CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT:
                btnAWB.setValueDrawable(R.drawable.selector_awb_fluorescent);
                break;
            case CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT:
                btnAWB.setValueDrawable(R.drawable.selector_awb_warm_fluorescent);
                break;
            case CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT:
                btnAWB.setValueDrawable(R.drawable.selector_awb_daylight);
                break;
            case CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT:
                btnAWB.setValueDrawable(R.drawable.selector_awb_cloudy_daylight);
                break;
            case CameraMetadata.CONTROL_AWB_MODE_TWILIGHT:
                btnAWB.setValueDrawable(R.drawable.selector_awb_twilight);
                break;
            case CameraMetadata.CONTROL_AWB_MODE_SHADE:
                btnAWB.setValueDrawable(R.drawable.selector_awb_shade);
                break;
            default:
                btnAWB.setValueText("AUTO");
        }
    }

    /**
     * Acts only when flash is on and supported: shows a toast, turns off both flash and torch,
     * then updates the button and preferences.
     */
    public void turnOffFlash() {
        String cameraId = CameraManager.getInstance().getCurrentCameraId();
        if (!"FLASH_VALUE_OFF".equals(CameraPreferences.getInstance().getFlashState(cameraId))
                && camera2Info.isFlashSupported()) {
            ToastHelper.showToast(mActivity, R.string.camera_flashmode_off);
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
            CameraManager.getInstance().setTorch(false);
            setupFlashButton("FLASH_VALUE_OFF");
            CameraPreferences.getInstance().setFlashState(cameraId, "FLASH_VALUE_OFF");
        }
    }

    /**
     * Shows the seek bar and resets strength to 80 when vignette is enabled, or hides the seek bar
     * otherwise. In both cases the camera view then updates its group filter.
     */
    public void updateVignette() {
        if(CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        } else {
            mVerticalSeekBar.setVisibility(View.GONE);
        }
        mCameraView.updateGroupFilter();
    }

    /**
     * Enabling blur resets both the blur view and the camera view's blur before the group filter
     * is updated; disabling only hides the view.
     */
    public void updateBlur() {
        boolean blurEnabled = CameraPreferences.getInstance().isBlurEnabled();
        mBlurView.setVisibility(blurEnabled ? View.VISIBLE : View.INVISIBLE);
        if (blurEnabled) {
            mBlurView.reset();
            mCameraView.resetBlur();
        }
        mCameraView.updateGroupFilter();
    }

}
