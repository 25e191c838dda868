/*
 * Builds the shared screen layer for each camera mode: the constructor inflates the subclass
 * layout into the given container, looks up the common views and registers this object as their
 * click, long-click and seek-bar listener. The preview-placement helpers size and position the
 * preview frame for 16:9, 1:1 and 4:3 output from the screen size, the system bar heights and the
 * bottom controller height. Popups for resolution, timer, more, flash and torch are created fresh
 * on each allowed click and kept in fields, so that dismissPopup and uiRotate can reach whichever
 * ones exist. The exposure bar, the front-screen fill light and the floating shutter button each
 * keep small pieces of shared state. These are the auto-hide runnable, the isFillLight flag and
 * the shutter layout params.
 */
package com.prisario.cameratab.module;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.params.Face;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prisario.camera.view.visible.VisiableLinearLayout;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.dialog.popup.FlashPopupView;
import com.prisario.cameratab.dialog.popup.MoreView;
import com.prisario.cameratab.dialog.popup.PopupVisibilityListener;
import com.prisario.cameratab.dialog.popup.ResolutionView;
import com.prisario.cameratab.dialog.popup.TimerView;
import com.prisario.cameratab.dialog.popup.VideoResolutionView;
import com.prisario.cameratab.dialog.popup.VideoTorchView;
import com.prisario.cameratab.module.pano.WideAnglePanoramaUI;
import com.prisario.cameratab.module.pro.ProUI;
import com.prisario.cameratab.module.timelapse.TimeLapseUI;
import com.prisario.cameratab.utils.AdsHelper;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.BitmapSaver;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.ExposureSeekBar;
import com.prisario.cameratab.views.FloatingShutterButton;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.rotate.RotateImageView;
import com.prisario.cameratab.views.rotate.RotateTextView;
import com.lb.library.DensityUtils;

import app.camera.CameraCapabilities;
import app.camera.CameraManager;

import photo.video.filter.hd.camera.R;

/**
 * Subclasses supply getLayoutId and onClick. This base class serves as the listener for every view
 * it wires up, and it also receives the popups' show and hide callbacks.
 */
public abstract class CommonUI implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, PopupVisibilityListener {
    /**
     * Popup fields are kept after showing, so that a later click can ask canShow and uiRotate can
     * turn a popup that is open.
     */
    private TimerView timerView;
    private FlashPopupView flashView;
    private VideoTorchView videoTorchView;
    protected CameraActivity mActivity;
    protected View mRootView;
    protected ViewGroup mTopBar;
    protected final FrameLayout previewLayout;
    protected AppCompatImageView mResolutionBtn, mFlashBtn;
    public CameraOverlayView mOverlayView;
    public RotateTextView mZoomBtn;
    /**
     * Not assigned in this class, so it stays 0 unless a subclass sets it.
     * onFloatingShutterButtonChanged subtracts it from the screen height.
     */
    protected int cameraBtnPaddingBottom;
    public VisiableLinearLayout mExposureWrap;
    public RotateImageView mShootBtn;
    protected FrameLayout mRootFrameLayout;
    protected CameraCapabilities camera2Info;
    protected TextureView mTextureView;
    protected PhotoCameraView mCameraView;
    public ExposureSeekBar mExposureSeekBar;
    protected ShutterButton mShutterBtn;
    protected FloatingShutterButton mFloatingShutterButton;
    protected RotateImageView mTorchBtnRecording;
    /**
     * Height divided by width. For example, 2400 / 1080 ≈ 2.22, which counts as taller than 16:9
     * (≈ 1.78) in the layout helpers.
     */
    protected final float screenRate;

    public CommonUI(CameraActivity activity, ViewGroup container) {
        mActivity = activity;
        // Clears the views of the previously shown mode before this mode's layout is added to the
        // same container.
        container.removeAllViewsInLayout();
        screenRate = (float) App.screenHeight / App.screenWidth;
        camera2Info = CameraManager.getInstance().getCameraCapabilities();
        // getLayoutId runs from the superclass constructor, before the subclass's own field
        // initializers, so its implementations must not depend on subclass fields. With
        // attachToRoot true, inflate returns the container itself, so later findViewById calls
        // search the whole container.
        mRootView = LayoutInflater.from(mActivity).inflate(getLayoutId(), container, true);
        mRootFrameLayout = mRootView.findViewById(R.id.frame_layout);
        mTopBar = mRootView.findViewById(R.id.top_bar);
        previewLayout = mRootView.findViewById(R.id.preview_layout);
        // The top bar is optional. All top-bar buttons except the settings button are
        // null-checked, so a layout that has a top bar must include top_bar_setting.
        if (mTopBar != null) {
            View topBarRecording = mRootView.findViewById(R.id.top_bar_recording);
            // layoutInCutoutChangedListener is a field initializer, and these run before the
            // constructor body, so the listener passed here is already non-null.
            StatusBarUtils.setFullScreen(mActivity, layoutInCutoutChangedListener, mTopBar, topBarRecording);
            View more = mRootView.findViewById(R.id.top_bar_more);
            if (more != null) {
                more.setOnClickListener(this);
            }
            AppCompatImageView timerBtn = mRootView.findViewById(R.id.top_bar_timer);
            if (timerBtn != null) {
                // Delays of 3, 5 and 10 get their matching selected icons. Any other value, such
                // as 0, falls to the default plain timer icon.
                switch (CameraPreferences.getInstance().getTimerDelay()) {
                    default:
                        timerBtn.setImageResource(R.drawable.vector_timer);
                        break;
                    case 10:
                        timerBtn.setImageResource(R.drawable.vector_timer10_select);
                        break;
                    case 5:
                        timerBtn.setImageResource(R.drawable.vector_timer5_select);
                        break;
                    case 3:
                        timerBtn.setImageResource(R.drawable.vector_timer3_select);
                        break;
                }
                timerBtn.setOnClickListener(this);
            }
            mResolutionBtn = mRootView.findViewById(R.id.top_bar_resolution);
            if (mResolutionBtn != null) {
                mResolutionBtn.setOnClickListener(this);
            }
            mRootView.findViewById(R.id.top_bar_setting).setOnClickListener(this);
        }
        mExposureWrap = mRootView.findViewById(R.id.exposure_seek_bar_wrap);
        mOverlayView = mRootView.findViewById(R.id.gesture_view);
        mZoomBtn = mRootView.findViewById(R.id.zoom_text);
        // The panorama layout's gl_surface_view is treated as a plain TextureView and every other
        // layout's as a PhotoCameraView. Only one of mTextureView and mCameraView is set; the
        // other stays null.
        if (this instanceof WideAnglePanoramaUI) {
            mTextureView = mRootView.findViewById(R.id.gl_surface_view);
        } else {
            mCameraView = mRootView.findViewById(R.id.gl_surface_view);
        }
        mExposureSeekBar = mRootView.findViewById(R.id.exposure_seek_bar);
        if (mExposureSeekBar != null) {
            mExposureSeekBar.setThumb(VectorDrawableCompat.create(mActivity.getResources(), R.drawable.vector_exposure_bar_thumb, null));
            mExposureSeekBar.setOnSeekBarChangeListener(this);
        }
        mFlashBtn = mRootView.findViewById(R.id.top_bar_flash);
        if (mFlashBtn != null) {
            // The recording torch button is looked up only when a flash button exists.
            // setupTorchButton relies on this when it uses mFlashBtn without a null check.
            mTorchBtnRecording = mRootView.findViewById(R.id.top_bar_torch_recording);
            mFlashBtn.setOnClickListener(this);
        }
        // The shoot button and both shutter buttons belong to the activity, not to this mode's
        // layout, so each new mode UI re-registers itself as their listener.
        mShootBtn = mActivity.findViewById(R.id.shoot_btn);
        mShootBtn.setOnClickListener(this);
        mShutterBtn = mActivity.getShutterBtn();
        mFloatingShutterButton = mActivity.getFloatingShutterBtn();
        mFloatingShutterButton.setOnClickListener(this);
        mFloatingShutterButton.setOnLongClickListener(this);
        mFloatingShutterButton.setImageResource(R.drawable.photo_shutter_selector);
        // Turning drag on shows the fixed shutter beside the floating one. Turning it off moves
        // the floating button back to its fixed spot, clears its pressed state and has the
        // activity re-evaluate the shutter behaviour.
        mFloatingShutterButton.setCanDragChangedListener(new FloatingShutterButton.CanDragChangedListener() {
            @Override
            public void onCanDragChanged(boolean canDrag) {
                if (canDrag) {
                    mShutterBtn.setVisibility(View.VISIBLE);
                } else {
                    onFloatingShutterButtonChanged();
                    mFloatingShutterButton.setPressed(false);
                    mActivity.updateShutterBtnFunction();
                }
            }
        });
    }

    public PhotoCameraView getCameraView() {
        return mCameraView;
    }

    public CameraCapabilities getCamera2Info() {
        return camera2Info;
    }

    public View getPreviewLayout() {
        return previewLayout;
    }

    /**
     * Cast assumes previewLayout sits in a parent that gives it FrameLayout.LayoutParams,
     * otherwise a ClassCastException is thrown.
     */
    public FrameLayout.LayoutParams getPreviewLayoutParams() {
        return (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
    }

    /**
     * Mutates and returns the live params object of previewLayout rather than a copy, so the
     * calculate helpers can chain onto it.
     */
    protected FrameLayout.LayoutParams resetPreviewLayoutParams() {
        FrameLayout.LayoutParams lp = getPreviewLayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        return lp;
    }

    public View getRootView() {
        return mRootView;
    }

    public abstract int getLayoutId();

    public boolean isCountDownFinish() {
        return mOverlayView.isCountDownFinish();
    }

    /**
     * Closes at most one popup per call, checked in this order, and reports whether it closed one.
     * Only these four popups are checked; the flash and torch popups are not.
     */
    public boolean dismissPopup() {
        if (videoResolutionView != null && videoResolutionView.isShowing()) {
            videoResolutionView.dismiss();
            return true;
        } else if (photoResolutionView != null && photoResolutionView.isShowing()) {
            photoResolutionView.dismiss();
            return true;
        } else if (timerView != null && timerView.isShowing()) {
            timerView.dismiss();
            return true;
        } else if (moreView != null && moreView.isShowing()) {
            moreView.dismiss();
            return true;
        }
        return false;
    }

    /**
     * INVISIBLE keeps the top bar's space in the layout, so hiding it does not shift the preview.
     */
    public void showViews(boolean show) {
        if (mTopBar != null) {
            mTopBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Pins a 16:9 preview to the bottom when the screen has room below it. With a 1080x2400
     * screen, the preview is 1920 tall and blankArea is 480; with a 100 toolbar and 130 navigation
     * bar, 250 remains, and the margin branch depends on how that compares with the button
     * padding.
     */
    protected FrameLayout.LayoutParams calculate16X9Rate(FrameLayout.LayoutParams lp) {
        //16：9比例
        int statusBarHeight = StatusBarUtils.getToolbarHeight(mActivity);
        float blankArea = App.screenHeight - App.screenWidth * 16 / 9f;
        float dpToPx = DensityUtils.dpToPx(mActivity, 8f);
        int navigationBarHeight = StatusBarUtils.getNavigationBarHeight(mActivity);

        // The -8dp threshold still counts the preview as fitting when it would overlap the bars by
        // less than 8dp.
        if (blankArea - statusBarHeight - navigationBarHeight > -dpToPx) {
            //有空白区域
            blankArea = blankArea - navigationBarHeight - statusBarHeight;
            int cameraBtnLayoutPaddingBottom = mActivity.getResources().getDimensionPixelSize(R.dimen.camera_button_layout_bottom_padding);
            lp.gravity = Gravity.BOTTOM;
            // A larger gap lines the preview up with the module picker's bottom margin, a medium
            // gap adds a 4dp lift, and a small gap sits just above the navigation bar.
            if (blankArea >= cameraBtnLayoutPaddingBottom) {
                lp.bottomMargin = navigationBarHeight + ((ViewGroup.MarginLayoutParams) mActivity.getModulePicker().getLayoutParams()).bottomMargin -
                                  DensityUtils.dpToPx(mActivity, 3f);
            } else if (blankArea > cameraBtnLayoutPaddingBottom / 2f) {
                lp.bottomMargin = navigationBarHeight + DensityUtils.dpToPx(mActivity, 4f);
            } else {
                lp.bottomMargin = navigationBarHeight;
            }
        } else if (blankArea > StatusBarUtils.getStatusBarHeight(mActivity)) {
            //剩余区域小于底部按钮高度
            lp.gravity = Gravity.BOTTOM;
        }
        // When neither branch applies, lp is returned with whatever gravity and margins it already
        // had.
        return lp;
    }

    /**
     * Places a square preview from the top. blankArea is the height left after the toolbar, the
     * square (width by width), the controller and a 56dp strip; minMargin reserves half of the
     * disposable space on each side before splitting the rest.
     */
    protected FrameLayout.LayoutParams calculate1X1Rate(FrameLayout.LayoutParams lp, int bottomMargin) {
        lp.gravity = Gravity.TOP;
        if (screenRate > 16 / 9f) {
            int statusBarHeight = StatusBarUtils.getToolbarHeight(mActivity);
            float blankArea = App.screenHeight - statusBarHeight - App.screenWidth - bottomMargin -
                              DensityUtils.dpToPx(mActivity, 56f);
            float remainDisposableSpace = calculateRemainDisposableSpace(screenRate, bottomMargin);
            int minMargin = 0;
            if (remainDisposableSpace > 0) {
                minMargin = (int) (remainDisposableSpace / 2f);
            }
            float remainArea = blankArea - minMargin - minMargin;
            // Above 130dp of spare room the preview drops by 40% of it, and with little room by
            // 10%. When only blankArea is non-negative it drops by 30% of that, and otherwise it
            // sits right under the toolbar.
            if (remainArea > DensityUtils.dpToPx(mActivity, 130f)) {
                lp.topMargin = (int) (statusBarHeight + remainArea * 0.4f);
            } else if (remainArea >= 0) {
                lp.topMargin = (int) (statusBarHeight + remainArea * 0.1f);
            } else if (blankArea >= 0) {
                lp.topMargin = (int) (statusBarHeight + blankArea * 0.3f);
            } else {
                lp.topMargin = statusBarHeight;
            }
        } else {
            // On screens no taller than 16:9 there is no spare height, so the square starts
            // directly below the toolbar.
            lp.topMargin = StatusBarUtils.getToolbarHeight(mActivity);
        }
        return lp;
    }

    /**
     * Example with a 1080x2400 screen, a 100 toolbar, a 1440 preview, a 500 controller, a 130
     * navigation bar and 48dp = 144: blankArea = 86. That is above 8dp = 24, so topMargin = 100 +
     * 8.6 = 108.
     */
    protected FrameLayout.LayoutParams calculate4X3Rate(FrameLayout.LayoutParams lp, int bottomMargin) {
        lp.gravity = Gravity.TOP;
        if (screenRate > 16 / 9f) {
            int statusBarHeight = StatusBarUtils.getToolbarHeight(mActivity);
            float blankArea = App.screenHeight - statusBarHeight - App.screenWidth * 4 / 3f - bottomMargin -
                              StatusBarUtils.getNavigationBarHeight(mActivity) - DensityUtils.dpToPx(mActivity, 48f);
            //预览与底部控制器之间的间隙
            float dpToPx = DensityUtils.dpToPx(mActivity, 8f);
            if (blankArea >= 0) {
                if (blankArea > dpToPx) {
                    lp.topMargin = (int) (statusBarHeight + blankArea * 0.1f);
                } else {
                    // With a gap between 0 and 8dp, the preview moves 8dp up into the toolbar area
                    // so the remaining gap above the controller widens.
                    lp.topMargin = (int) (statusBarHeight - dpToPx);
                }
            } else if (blankArea >= -dpToPx) {
                // For an overlap under 8dp the preview is measured from the top inset instead of
                // the toolbar, plus 8dp. For a larger overlap it sits exactly at the inset.
                lp.topMargin = (int) (StatusBarUtils.getTopInset(mActivity) + dpToPx);
            } else {
                lp.topMargin = StatusBarUtils.getTopInset(mActivity);
            }
        } else {
            //最上面
            lp.topMargin = StatusBarUtils.getTopInset(mActivity);
        }
        return lp;
    }

    //预览高度大于控制器所占高度时
    //空白区域大部分放在上面，小部分放在底部
    public float calculateRemainDisposableSpace(float screenRate, int cameraControllerHeight) {
        // Returns -1 on screens shorter than 16:9, and 12dp when the ratio equals 16/9f exactly.
        // 1920/1080 rounds to the same float as 16/9f, so that screen matches.
        float blankArea = 0;
        float space = -1;
        if (screenRate > 16 / 9f) {
            //获取bottomMargin和TopBar之间的净剩空白
            int statusBarHeight = StatusBarUtils.getToolbarHeight(mActivity);
            float pintAreaS = App.screenHeight - statusBarHeight - App.screenWidth * 4 / 3f - cameraControllerHeight -
                              StatusBarUtils.getNavigationBarHeight(mActivity) - DensityUtils.dpToPx(mActivity, 48f);
            // A positive gap between the 4:3 preview and the controller yields 80% of it. A
            // negative gap gets the 48dp strip added back, and the result can still be negative,
            // which calculate1X1Rate then ignores.
            if (pintAreaS >= 0) {
                //预览可移动空间
                space = pintAreaS * 0.8f;
            } else {
                //预览至cameraController之间空白区
                blankArea = pintAreaS;
                space = blankArea + DensityUtils.dpToPx(mActivity, 48f);
            }
        } else if (screenRate == 16 / 9f) {
            space = DensityUtils.dpToPx(mActivity, 12f);
        }
        return space;
    }

    /**
     * Shows the top bar once StatusBarUtils reports the cutout layout is ready. setFullScreen
     * receives it in the constructor.
     */
    protected StatusBarUtils.OnReadyListener layoutInCutoutChangedListener = new StatusBarUtils.OnReadyListener() {
        @Override
        public void onReady() {
            mTopBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Hides every control that could be tapped during the countdown and closes one open popup.
     * Unlike showViews, this uses mTopBar without a null check.
     */
    public void startCountDown(int seconds) {
        mOverlayView.startCountDown(seconds);
        mTopBar.setVisibility(View.INVISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.INVISIBLE);
        mActivity.getModulePicker().setVisibility(View.INVISIBLE);
        mActivity.getModuleNameView().setVisibility(View.INVISIBLE);
        dismissPopup();
    }

    /**
     * Restores only the top bar and the button layout. The module picker and name view hidden by
     * startCountDown stay hidden here.
     */
    public void cancelCountDown() {
        mOverlayView.countDownEnd();
        mTopBar.setVisibility(View.VISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.VISIBLE);
    }


    public void notifyFinishFocus() {
        mOverlayView.setFocusEnd();
    }

    /**
     * Remembers whether the white overlay was applied, so that the later call with focusEnd false
     * undoes only what was actually turned on.
     */
    private boolean isFillLight = false;

    /**
     * Returns false when there is no front flash, when HDR is supported, or when there is no frame
     * layout, and true otherwise even if no light was shown. Call it with focusEnd true to light
     * the screen white and with false to remove it.
     */
    public boolean frontFlash(boolean focusEnd, boolean autoFlash) {
        boolean flashSupported = CameraManager.getInstance().hasFrontFlash();
        if (!flashSupported || camera2Info.isHdrSupported()) {
            return false;
        }
        if (mRootFrameLayout == null) {
            return false;
        }

        if (focusEnd) {
            String value = CameraPreferences.getInstance().getFlashState(CameraManager.getInstance().getCurrentCameraId());
            // ON always lights the screen, while AUTO lights it only when the caller passes
            // autoFlash true. Any other stored value leaves it dark.
            isFillLight = "FLASH_VALUE_ON".equals(value) || ("FLASH_VALUE_AUTO".equals(value) && autoFlash);
            if (isFillLight) {
                mRootFrameLayout.setForeground(new ColorDrawable(Color.WHITE));
                // BitmapSaver is told about the fill light only when HD preview is off. The
                // overlay itself is applied either way.
                if (!CameraPreferences.getInstance().isHdPreview()) {
                    BitmapSaver.setFillLight(mActivity, true);
                }
            }
        } else {
            if (isFillLight) {
                isFillLight = false;
                mRootFrameLayout.setForeground(null);
                if (!CameraPreferences.getInstance().isHdPreview()) {
                    BitmapSaver.setFillLight(mActivity, false);
                }
            }
        }
        return true;
    }

    @Override
    public abstract void onClick(View v);

    /**
     * With the hold-shutter preference on, the event is not consumed, so the view's own long-press
     * handling applies; otherwise onLongPress runs and the event is consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (CameraPreferences.getInstance().isHoldShutterFunction()) {
            return false;
        }
        onLongPress(v);
        return true;
    }

    /**
     * Empty hook; subclasses override it to act on a long press of the floating shutter.
     */
    public void onLongPress(View v) {
    }

    public void onOrientationChanged(int orientation, boolean isBack, boolean isManualLayout) {
        mOverlayView.setAngle(orientation, isBack, isManualLayout);
    }

    /**
     * Outside the first picture mode every UI except ProUI shows the off icon whatever flashMode
     * says. Unknown mode strings leave the icon unchanged, and flashMode must be non-null since a
     * switch on a null String throws NullPointerException.
     */
    protected void setupFlashButton(String flashMode) {
        if (null != mFlashBtn) {
            if (mActivity.getPictureMode() != CameraActivity.pictureModes[0] && !(this instanceof ProUI)) {
                mFlashBtn.setImageResource(R.drawable.vector_flash_off);
            } else {
                switch (flashMode) {
                    default:
                        break;
                    case "FLASH_VALUE_OFF":
                        mFlashBtn.setImageResource(R.drawable.vector_flash_off);
                        break;
                    case "FLASH_VALUE_AUTO":
                        mFlashBtn.setImageResource(R.drawable.vector_flash_auto);
                        break;
                    case "FLASH_VALUE_ON":
                        mFlashBtn.setImageResource(R.drawable.vector_flash_on);
                        break;
                    case "FLASH_VALUE_TORCH":
                        mFlashBtn.setImageResource(R.drawable.vector_flash_torch);
                        break;
                }
            }
        }
    }

    /**
     * Only OFF and TORCH change the icons, and both the top-bar and recording buttons are updated
     * together. Other modes leave both as they are.
     */
    protected void setupTorchButton(String mFlashMode) {
        if (mTorchBtnRecording != null) {
            switch (mFlashMode) {
                default:
                    break;
                case "FLASH_VALUE_OFF":
                    mFlashBtn.setImageResource(R.drawable.vector_flash_off);
                    mTorchBtnRecording.setImageResource(R.drawable.vector_flash_off);
                    break;
                case "FLASH_VALUE_TORCH":
                    mFlashBtn.setImageResource(R.drawable.vector_flash_torch);
                    mTorchBtnRecording.setImageResource(R.drawable.vector_flash_torch);
                    break;
            }
        }
    }

    protected ResolutionView photoResolutionView;
    protected VideoResolutionView videoResolutionView;
    protected MoreView moreView;

    /**
     * A new popup object is built on every allowed click and replaces the old reference. canShow
     * on the previous one decides whether a new one may open. The video path also hides the
     * exposure bar and tells the popup whether this is the time-lapse UI.
     */
    public void onClickResolution(View v, boolean video) {
        if (video) {
            if (videoResolutionView == null || videoResolutionView.canShow()) {
                mExposureWrap.setVisibility(View.INVISIBLE);
                videoResolutionView = new VideoResolutionView(mActivity, this instanceof TimeLapseUI, this);
                videoResolutionView.show(v);
            }
        } else {
            if (photoResolutionView == null || photoResolutionView.canShow()) {
                photoResolutionView = new ResolutionView(mActivity, this);
                photoResolutionView.show(v);
            }
        }
    }

    /**
     * moreView is assigned only when the interstitial callback runs. Until then, dismissPopup and
     * uiRotate still see the previous popup or null.
     */
    public void onClickMore(View v) {
        if (moreView == null || moreView.canShow()) {
            AdsHelper.showFeatureInterstitial(mActivity, 1, new Runnable() {
                @Override
                public void run() {
                    moreView = new MoreView(mActivity, CommonUI.this);
                    moreView.show(v);
                }
            });
        }
    }

    public void onClickTimer(AppCompatImageView v) {
        if (timerView == null || timerView.canShow()) {
            timerView = new TimerView(mActivity, this);
            timerView.show(v);
        }
    }

    public void onClickFlash(View v) {
        // The ternary binds as ProUI ? supportsFlash : (first picture mode && supportsFlash), so
        // ProUI skips the picture-mode check.
        if (this instanceof ProUI ? CameraManager.getInstance().supportsFlash() : mActivity.getPictureMode() == CameraActivity.pictureModes[0] && CameraManager.getInstance().supportsFlash()) {
            if (flashView == null || flashView.canShow()) {
                flashView = new FlashPopupView(mActivity, this);
                flashView.show(v);
            }
        }
    }

    public void onClickTorch(View v) {
        if (videoTorchView == null || videoTorchView.canShow()) {
            videoTorchView = new VideoTorchView(mActivity, this);
            videoTorchView.show(v);
        }
    }

    public void onFaceDetect(Face[] faces) {
        mOverlayView.setFaceRect(faces);
    }

    public void onFaceParameterChanged(boolean set, Rect rect) {
        mOverlayView.updateFaceParameter(set, rect);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the camera. The setProgress call in setUpExposure reports
        // fromUser false and leaves compensation untouched.
        if (seekBar.getId() == R.id.exposure_seek_bar && fromUser) {
            int minExposure = CameraManager.getInstance().getCameraCapabilities().getMinExposureCompensation();
            // Integer division drops the remainder, so every 10 progress steps move the value by
            // one unit. With a minimum compensation of -4, progress 45 gives 45 / 10 + (-4) = 0.
            int value = (progress / 10) + minExposure;
            CameraManager.getInstance().setExposureCompensation(value);
            // The theme flag is set only at exactly zero compensation.
            mExposureSeekBar.updateTheme(value == 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels a pending auto-hide so the bar stays visible while it is being dragged.
        if (seekBar.getId() == R.id.exposure_seek_bar) {
            mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.exposure_seek_bar) {
            // Hides the bar 2 seconds after release. If the value ended at zero, the theme
            // highlight is turned off after 500ms; that runnable is anonymous, so it cannot be
            // cancelled by onStartTrackingTouch.
            mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
            if (mExposureSeekBar.isThemeColor()) {
                mExposureWrap.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mExposureSeekBar.updateTheme(false);
                        mExposureSeekBar.invalidate();
                    }
                }, 500);
            }
        }
    }

    /**
     * Kept as one shared instance so removeCallbacks in onStartTrackingTouch can find and cancel
     * the exact runnable that was posted.
     */
    protected Runnable hideExposureLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void popupShow(int popupType) {
        // Popup type 0 leaves the top bar as it is. Other types fade it with alpha, which keeps
        // its layout space unchanged.
        if (popupType != 0) {
            mTopBar.setAlpha(0.0f);
        }
    }

    @Override
    public void popupHide(int popupType) {
        if (popupType != 0) {
            mTopBar.setAlpha(1.0f);
        }
    }

    /**
     * Only direct RotateImageView children of the top bar are turned; views nested deeper are not
     * reached. The more popup rotates without the animation flag, while the other popups receive
     * it.
     */
    public void uiRotate(int orientation, boolean animation) {
        if (mTopBar != null) {
            int count = mTopBar.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mTopBar.getChildAt(i);
                if (child instanceof RotateImageView) {
                    ((RotateImageView) child).uiRotate(orientation, animation);
                }
            }
        }
        if (moreView != null) {
            moreView.uiRotate(orientation);
        }
        if (photoResolutionView != null) {
            photoResolutionView.uiRotate(orientation, animation);
        }
        if (videoResolutionView != null) {
            videoResolutionView.uiRotate(orientation, animation);
        }
        if (flashView != null) {
            flashView.uiRotate(orientation, animation);
        }
        if (timerView != null) {
            timerView.uiRotate(orientation, animation);
        }
        if (videoTorchView != null) {
            videoTorchView.uiRotate(orientation, animation);
        }
        if (mZoomBtn != null) {
            mZoomBtn.uiRotate(orientation, animation);
        }
    }

    /**
     * Fixed mode centres the button horizontally above cameraBtnPaddingBottom; with a 1080 width
     * and a 200 button the start margin is 440. Floating mode puts it 16dp from the right edge and
     * centred at 45% of the height: 2400 × 0.45 − 100 = 980.
     */
    public void onFloatingShutterButtonChanged() {
        boolean b = CameraPreferences.getInstance().isFloatingShutterButton();
        mFloatingShutterButton.setCanDrag(b);
        int shutterButtonSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        if (!b) {
            lp.setMarginStart((App.screenWidth - shutterButtonSize) / 2);
            lp.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterButtonSize;
            mShutterBtn.setVisibility(View.INVISIBLE);
        } else {
            lp.setMarginStart(App.screenWidth - shutterButtonSize - DensityUtils.dpToPx(mActivity, 16f));
            // shutterButtonSize / 2 is integer division, so an odd size loses half a pixel before
            // the float subtraction.
            lp.topMargin = (int) (App.screenHeight * 0.45f - shutterButtonSize / 2);
            mShutterBtn.setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setLayoutParams(lp);
    }

    public void updateLevelSpirit(float pitch, float roll) {
        mOverlayView.setAngle(pitch, roll);
    }

    public void updateGridLine() {
        mOverlayView.setGridEnable(CameraPreferences.getInstance().getLineType());
    }

    /**
     * Must run before the bar is used, so that its range matches the mapping in onProgressChanged.
     * If the maximum compensation is not positive, the whole wrap becomes GONE, so it takes no
     * space.
     */
    public void setUpExposure() {
        if (mExposureSeekBar != null) {
            int maxExposure = camera2Info.getMaxExposureCompensation();
            int minExposure = camera2Info.getMinExposureCompensation();
            if (maxExposure > 0) {
                // The bar has ten progress steps per unit and starts at the midpoint. With a
                // compensation range of -4 to 4, max is 80 and progress is 40, which
                // onProgressChanged maps back to 40 / 10 - 4 = 0.
                mExposureSeekBar.setMax((maxExposure - minExposure) * 10);
                mExposureSeekBar.setProgress((maxExposure - minExposure) * 5);
            } else {
                mExposureWrap.setVisibility(View.GONE);
            }
        }
    }
}
