/*
 * Hosts one CameraModule at a time inside moduleContainer and forwards lifecycle calls, clicks,
 * volume keys, orientation, level readings and settings results to it; most methods dereference
 * mCurrentModule, which startModule assigns during bindView. A mode change from the picker or the
 * module-name label runs startModule inside the current module's postTask, and startModule closes
 * the old module before building, preparing and starting the new one. Captured JPEGs arrive in
 * savePicture and go either to ReviewPictureActivity or to a cached thread pool that filters and
 * writes them, after which loadThumb puts the newest file on the round gallery button. An idle
 * timer posts sleepRunnable 300 seconds after the last resume or user interaction, and onPause
 * removes it. onResume and onPause call the module in a fixed order around the super calls, and
 * isStartSaveActivity carries one flag from savePicture to the next pause.
 */
package com.prisario.cameratab.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import blur.BlurUtil;
import app.camera.CameraManager;
import com.prisario.camera.view.ShootView;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.control.CaptureShakeManager;
import com.prisario.cameratab.entity.AutoLevelClipData;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.filter.FilterChainBuilder;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.module.beauty.BeautyModule;
import com.prisario.cameratab.module.food.FoodCameraModule;
import com.prisario.cameratab.module.night.NightModule;
import com.prisario.cameratab.module.pano.PanoramaModule;
import com.prisario.cameratab.module.photo.PhotoModule;
import com.prisario.cameratab.module.pro.ProModeController;
import com.prisario.cameratab.module.shortvideo.ShortVideoModule;
import com.prisario.cameratab.module.square.SquareModule;
import com.prisario.cameratab.module.timelapse.TimeLapseModule;
import com.prisario.cameratab.module.video.VideoModule;
import com.prisario.cameratab.utils.AdsHelper;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.BitmapSaver;
import com.prisario.cameratab.utils.CameraStorage;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.ExifUtils;
import com.prisario.cameratab.utils.ImageLoadUtils;
import com.prisario.cameratab.utils.LocationHelper;
import com.prisario.cameratab.utils.OrientationSensor;
import com.prisario.cameratab.utils.PhotoUtils;
import com.prisario.cameratab.utils.PreviewLauncher;
import com.prisario.cameratab.utils.SoundPlayer;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.prisario.cameratab.views.CircleImageView;
import com.prisario.cameratab.views.FloatingShutterButton;
import com.prisario.cameratab.views.ModuleMoreView;
import com.prisario.cameratab.views.ModulePicker;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.ToastHelper;
import com.prisario.cameratab.views.rotate.RotateImageView;
import com.prisario.update.UpdateManager;
import com.lb.library.ActivityTracker;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtils;
import com.lb.library.DeviceUtil;
import com.lb.library.permission.PermissionSettingsDialog;
import com.lb.library.permission.PermissionManager;

import dialog.PermissionDialogConfig;
import event.AlbumChangeEvent;
import event.DataChangedEvent;
import exif.ExifInfo;
import app.filter.FilterManager;
import filter.Filter;
import preview.PreviewLayout;
import imageprocess.FilterProcessor;

import java.util.List;

import photo.video.filter.hd.camera.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CameraActivity extends BaseActivity implements View.OnClickListener,
        ExecutorUtils.LoadEndListener, ModulePicker.ModuleSelectedListener,
        ActivityTracker.VisibilityListener, PermissionManager.PermissionCallbacks,
        OrientationSensor.OrientationListener {

    /**
     * Idle delay in milliseconds: 300000 ms is 300 seconds, or five minutes, before sleepRunnable
     * runs.
     */
    public static final int SECOND_300 = 300000;
    /**
     * The first entry is the default picture mode set in bindView; savePicture treats any other
     * value as a VIP photo filter for photo and beauty modules.
     */
    public static final int[] pictureModes = {1, 18, 34, 52, 67, 83, 105};
    public static final int SETTING_REQUEST_CODE = 1;
    public static final int REVIEW_PICTURE_REQUEST_CODE = 2;
    public static final int MORE_MODULE_EDIT_REQUEST_CODE = 3;
    /**
     * These permission codes are matched only in the permission callbacks, while the
     * activity-result codes above are matched only in onActivityResult, so the shared values 1 to
     * 3 do not collide.
     */
    public static final int REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION = 1;
    public static final int REQUEST_CODE_FOR_CAMERA_PERMISSION = 2;
    public static final int REQUEST_CODE_FOR_RECORD_LOCATION = 3;

    /**
     * Starts at -1 so the first visibility report can never look like a 0 to 1 change back to the
     * foreground.
     */
    private int lastActivityCount = -1;

    private ModulePicker mModulePicker;
    private CameraModule mCurrentModule;
    private FrameLayout moduleContainer;
    private ViewGroup mCameraBtnLayout;
    private ShutterButton mShutterBtn;
    private FloatingShutterButton mFloatingShutterBtn;
    private CircleImageView mGalleryBtn;
    private RotateImageView mSwitchCamera;
    private ShootView mShootView;
    private TextView mModuleName;
    private ModuleMoreView moreModuleView;
    private ImageView blurImageView;
    private SoundPlayer soundPoolHelper;
    private boolean isDataStart; //程序是否启动
    private boolean isResume; //是否在resume中
    private boolean isStartSaveActivity; //是否已经跳转到预览界面(保存界面)
    private long cameraBtnClickTime; //短视频模式下防止快速连续点击
    /**
     * Time of the last shutter click; isCapturing() treats the 300 ms after it as still capturing.
     */
    private long clickShutter;
    private OrientationSensor cameraSensorHelper;//方向
    private FilterManager cameraFilterFactory;
    private int pictureMode;//拍摄模式
    /**
     * Reads mCurrentModule when it runs, so it idles whichever module is current then, not the one
     * present when it was posted.
     */
    private final Runnable sleepRunnable = new Runnable() {
        @Override
        public void run() {
            mCurrentModule.onIdle();
        }
    };

    /**
     * Stores PHOTO as the module name before switching, so a later launch with "save previous
     * mode" on reopens photo mode. The picker is shown and the module started inside the current
     * module's postTask, while the name label is hidden at once.
     */
    public void closeModuleBackToPhoto() {
        final CameraMode m = CameraMode.PHOTO;
        CameraPreferences.getInstance().setModuleName(m.name());
        mCurrentModule.postTask(new Runnable() {
            @Override
            public void run() {
                mModulePicker.setVisibility(View.VISIBLE);
                startModule(m, false);
            }
        },false);
        mModuleName.setVisibility(View.INVISIBLE);
    }

    /**
     * Acts only while the more-module panel is visible: it hides the panel and brings back the
     * module views and button bar. If the mode is not in the more list and is already current, the
     * picker reselects it and true is returned. Otherwise it returns isModuleChanged as given:
     * onBackPressed passes true so back is consumed, and onModuleSelected passes false so the
     * selection goes on. When the panel is not visible the result is false.
     */
    private boolean returnLastModule(final CameraMode mode, boolean isModuleChanged) {
        // 处理ModuleMore的显现
        if (moreModuleView != null && moreModuleView.getVisibility() == View.VISIBLE) {
            moreModuleView.setVisibility(View.INVISIBLE);
            if(mCurrentModule!=null){
                mCurrentModule.showViews(true);
            }
            mCameraBtnLayout.setVisibility(View.VISIBLE);
            // 如果当前栏没有此模式,选择返回键之前选中的模式
            if (!isMoreModule(mode)) {
                if (mCurrentModule != null && mCurrentModule.getMode() == mode) {
                    int position = mModulePicker.name2Index(mode);
                    mModulePicker.setItem(position, true);
                    return true;
                }
            }
            return isModuleChanged;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The privacy dialog is shown only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            AdsHelper.showPrivacyDialog(this);
        }
        UpdateManager.getInstance().checkUpdate(this, savedInstanceState); //检查更新
        StatusBarUtils.setTransparentBars(this);
        pictureMode = pictureModes[0];
        blurImageView = findViewById(R.id.blur_image_view);
        moduleContainer = findViewById(R.id.module_content_layout);
        mFloatingShutterBtn = findViewById(R.id.floating_shutter_button);
        mShutterBtn = findViewById(R.id.shutter_btn);
        mShutterBtn.setOnClickListener(this);
        // ShutterButton的缩放功能在这里关闭,仅使用点击功能
        mShutterBtn.setZoomEnable(false);
        mSwitchCamera = findViewById(R.id.switch_camera_switch);
        mSwitchCamera.setOnClickListener(this);
        mGalleryBtn = findViewById(R.id.gallery_btn);
        mGalleryBtn.setOnClickListener(this);
        // 将相册按钮裁剪为圆形
        mGalleryBtn.setClipToOutline(true);
        // The oval is computed from the view's current size each time the outline is asked for, so
        // it follows any resize.
        mGalleryBtn.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int width = view.getWidth();
                int height = view.getHeight();
                outline.setOval(0, 0, width, height);
            }
        });
        mShootView = findViewById(R.id.shoot_view);
        mCameraBtnLayout = findViewById(R.id.camera_btn_layout);
        mModuleName = findViewById(R.id.module_name);
        mModuleName.setOnClickListener(this);
        mModulePicker = findViewById(R.id.module_picker);
        mModulePicker.setModuleSelectedListener(this);
        mModulePicker.bindModuleNameView(mModuleName);

        // Select the last selected module
        if (CameraPreferences.getInstance().isSavePreviousMode()) {
            // The stored name must exactly match a CameraMode constant, because valueOf throws for
            // any other string.
            startModule(CameraMode.valueOf(CameraPreferences.getInstance().getModuleName()), false);
        } else {
            CameraPreferences.getInstance().removeModuleName();
            startModule(CameraMode.PHOTO, false);
        }

        // Initialize sound pool helper.
        soundPoolHelper = new SoundPlayer(getApplicationContext());

        // load thumb of image or video.
        ExecutorUtils.loadLatestMediaPathAsync(this);
        // Shake capture and the orientation sensor are created here but only run between onResume
        // and onPause, which start and stop them.
        CaptureShakeManager.getInstance().start(this);
        cameraSensorHelper = new OrientationSensor(getApplication());
        cameraSensorHelper.setListener(this);

        //开启定位服务
        LocationHelper.getInstance().init(this);
        // isDataStart is set only after both registrations, so onDestroy unregisters only when
        // bindView got this far.
        ActivityTracker.getInstance().addVisibilityListener(this);
        EventBus.getDefault().register(this);
        isDataStart = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down anywhere dismisses the module's tips first; the event still goes on to
        // normal dispatch and is not consumed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mCurrentModule.dismissTips();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // In short-video mode every click handled here is debounced by 800 ms. With a click
        // accepted at t=1000, a click at 1500 is dropped (500 < 800) without moving the stamp, so
        // one at 1900 is accepted.
        if (mCurrentModule instanceof ShortVideoModule) {
            if ((System.currentTimeMillis() - cameraBtnClickTime) < 800) {
                return;
            } else {
                cameraBtnClickTime = System.currentTimeMillis();
            }
        }
        // A view faded to alpha 0 counts as hidden, and clicks on it are ignored.
        if (v.getAlpha() == 0.0f) {
            return;
        }
        int id = v.getId();
        if (id == R.id.shutter_btn) {
            // The shutter fires only when the picker has stopped scrolling, the camera is open and
            // no capture is running.
            if (isModulePickerScrolling())
                return;
            if (!CameraManager.getInstance().isCameraOpened() || CameraManager.getInstance().isCapturing()) {
                return;
            }
            // Stamping the click before takePicture makes isCapturing() true for the next 300 ms,
            // which blocks switchCamera during that time.
            updateCLickShutterTime();
            mCurrentModule.takePicture();
        } else if (id == R.id.gallery_btn) {
            // A gallery button with no tag shows a tip instead of opening the preview.
            if (v.getTag() == null) {
                ToastHelper.showToast(CameraActivity.this, R.string.gallery_btn_tip);
                return;
            }
            PreviewLauncher.openCameraPreview(this);

        } else if (id == R.id.switch_camera_switch) {
            switchCamera();
        } else if (id == R.id.module_name) {
            closeModuleBackToPhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTING_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // The settings screen returns its changes as a SettingChangedValues parcelable
                // under this key; the module is told first, then the activity applies its own
                // follow-ups.
                SettingChangedValues settingChanged = (SettingChangedValues) data.getParcelableExtra("SETTING_CHANGED_VALUE");
                if (settingChanged != null) {
                    mCurrentModule.onSettingChanged(settingChanged);
                    if (settingChanged.saveDirectoryChanged) {
                        ExecutorUtils.loadLatestMediaPathAsync(this);
                    }
                    if (settingChanged.photoSizeChanged || settingChanged.videoSizeChanged) {
                        // A new photo or video size makes the old blur layout stale, so the blur
                        // view collapses to 0x0 until a caller sets a new layout.
                        setBlurImageViewLayoutToInvisible();
                    }
                    // The floating shutter setting is applied only in these four module types.
                    if ((mCurrentModule instanceof PhotoModule
                            || mCurrentModule instanceof BeautyModule
                            || mCurrentModule instanceof NightModule
                            || mCurrentModule instanceof ProModeController) && settingChanged.floatingShutterChanged) {
                        updateShutterBtnFunction();
                    }
                    if (settingChanged.vibrationChanged) {
                        boolean vibrationFeedback = CameraPreferences.getInstance().isVibrationFeedback();
                        mShutterBtn.setVibrationFeedback(vibrationFeedback);
                        ((FloatingShutterButton) findViewById(R.id.floating_shutter_button)).setVibrationFeedback(vibrationFeedback);
                    }
                }
            }
        } else if (requestCode == REVIEW_PICTURE_REQUEST_CODE && resultCode == RESULT_OK) {
            // Returning from the review screen reloads the newest media thumbnail.
            ExecutorUtils.loadLatestMediaPathAsync(this);
        }
    }

    @Override
    public void onLoadEnd(String filePath) {
        // The path may come from a worker thread; loadThumb moves the image load to the UI thread
        // when needed.
        loadThumb(filePath);
    }

    @Override
    public void onModuleSelected(final CameraMode cameraMode) {
        // A null mode means the "more" entry was picked, handled in the else branch below.
        if (cameraMode != null) {
            // A true result means the panel was closed and the current mode reselected, so nothing
            // is started.
            if (!returnLastModule(cameraMode, false)) {
                if (mCurrentModule == null) {
                    // mCurrentModule为空,则是初始化
                    startModule(cameraMode, true);
                } else if (mCurrentModule.getMode() != cameraMode) {
                    // 否则是切换模式
                    mCurrentModule.postTask(new Runnable() {
                        @Override
                        public void run() {
                            startModule(cameraMode, true);
                        }
                    },false);
                }
            }
        } else {
            if (moreModuleView == null) {
                // A ViewStub can be inflated only once, so the inflated panel is kept in
                // moreModuleView and reused on later picks.
                ViewStub viewStub = (ViewStub) findViewById(R.id.more_module_view);
                moreModuleView = (ModuleMoreView) viewStub.inflate();
            }
            moreModuleView.setVisibility(View.VISIBLE);
            mCurrentModule.showViews(false);
            mCameraBtnLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The activity does not use the orientation itself and passes it straight to the current
        // module.
        mCurrentModule.onOrientationChanged(orientation);
    }

    @Override
    public void onPause() {
        // Order matters here: the sensor and shake capture stop, then the module is released, then
        // location stops, and the module's pausePreview (pause complete) runs only after
        // super.onPause().
        isResume = false;

        if (cameraSensorHelper != null)
            cameraSensorHelper.stop();

        CaptureShakeManager.getInstance().stopMonitor(false);

        // 释放资源
        mCurrentModule.postTask(null,false);

        // 结束定位
        if (LocationHelper.getInstance().hasLocationPermission(this)) {
            LocationHelper.getInstance().stopLocating();
        }

        // With HD preview on, BitmapSaver stays active across a pause caused by opening the review
        // screen. The flag is cleared on each pause, so it excuses only that one pause.
        if (CameraPreferences.getInstance().isHdPreview()) {
            if (!isStartSaveActivity) {
                BitmapSaver.setActive(CameraActivity.this, false);
            }
            isStartSaveActivity = false;
        }

        mCurrentModule.release();

        // Removes any pending idle callback so the module is not idled while paused; onResume
        // posts it again.
        mContentView.removeCallbacks(sleepRunnable);
        // If the camera was opened under 600 ms ago and the device is not exempt, the UI thread
        // blocks 500 ms here. For example, an open 200 ms earlier gives 200 < 600 and triggers the
        // sleep.
        if (!DeviceUtil.skipPauseDelay()
                && System.currentTimeMillis() - CameraManager.getInstance().getOpenTime() < 600) {
            SystemClock.sleep(500);
        }
        // 调用父类的方法
        super.onPause();
        //pause完成了的释放方法
        mCurrentModule.pausePreview();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> lacksPermissions) {
        // Denying any other permission code shows a settings dialog with the same request code,
        // whose config uses 5 for location and 4 otherwise.
        if (requestCode == REQUEST_CODE_FOR_CAMERA_PERMISSION) {
            AndroidUtil.end(this); //app缺失必要权限，无法使用，直接关闭即可
        } else {
            new PermissionSettingsDialog.Builder(this)
                    .setDialogConfig(new PermissionDialogConfig((requestCode == REQUEST_CODE_FOR_RECORD_LOCATION ? 5 : 4), false, false))
                    .setRequestCode(requestCode)
                    .build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
        // A grant is checked again against the actual permission, and if it is still missing it is
        // handled as a denial of the same request code.
        if (requestCode == REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION) {
            if (!PermissionManager.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                onPermissionsDenied(requestCode, grantedPermissions);
            }
        } else if (requestCode == REQUEST_CODE_FOR_CAMERA_PERMISSION) {
            if (!PermissionManager.hasPermissions(this, Manifest.permission.CAMERA)) {
                onPermissionsDenied(requestCode, grantedPermissions);
            }
        } else if (requestCode == REQUEST_CODE_FOR_RECORD_LOCATION) {
            if (!PermissionManager.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                onPermissionsDenied(requestCode, grantedPermissions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to PermissionManager with this activity as the callbacks, which
        // leads to onPermissionsGranted or onPermissionsDenied.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        // isResume is set before any module call, so a module that checks isResume() during
        // prepare or start sees true.
        isResume = true;
        // prepare runs before super.onResume and start after it, the reverse of onPause, where
        // release comes before super and pausePreview after it.
        mCurrentModule.prepare();
        // 调用父类的方法
        super.onResume();
        mCurrentModule.start();
        // With HD preview on, BitmapSaver is switched back on at each resume, matching the
        // switch-off in onPause.
        if (CameraPreferences.getInstance().isHdPreview()) {
            BitmapSaver.setActive(this, true);
        }

        if (cameraSensorHelper != null)
            cameraSensorHelper.start();
        // 闲置模式逻辑功能
        startSleepModeDelay();
        // 再次开启定位
        if (LocationHelper.getInstance().hasLocationPermission(this)) {
            LocationHelper.getInstance().startLocating(false);
        }

        // Shows an interstitial only if onActivityVisibleChanged marked one as pending when the
        // app came back to the foreground.
        AdsHelper.showPendingInterstitial(this);
        // showPreview is the last step, after the sensors, idle timer and location are running
        // again.
        mCurrentModule.showPreview();
    }

    /**
     * Both event types only reload the newest media thumbnail; EventBus tells the two overloads
     * apart by their event type.
     */
    @Subscribe
    public void onDataChanged(DataChangedEvent event) {
        ExecutorUtils.loadLatestMediaPathAsync(this);
    }

    @Subscribe
    public void onDataChanged(AlbumChangeEvent event) {
        ExecutorUtils.loadLatestMediaPathAsync(this);
    }

    @Override
    public void onBackPressed() {
        // The checks short-circuit in order: the open panel handles back, a scrolling picker
        // swallows it, an open more panel is closed, then the module may consume it. Only when all
        // of these are false does the exit interstitial run and then end the activity.
        if ((moreModuleView != null && moreModuleView.onBackPressed())
                || isModulePickerScrolling()
                || returnLastModule(mCurrentModule.getMode(), true)
                || mCurrentModule.onBackPressed()) {
            return;
        }
        AdsHelper.showExitInterstitial(this, new Runnable() {
            @Override
            public void run() {
                AndroidUtil.end(CameraActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if bindView registered, because unregistering a subscriber that was
        // never registered is not valid.
        if (isDataStart) {
            EventBus.getDefault().unregister(this);
            ActivityTracker.getInstance().removeVisibilityListener(this);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each interaction restarts the 300-second idle countdown.
        startSleepModeDelay();
    }

    /**
     * After the module order is edited, the picker rebuilds its items and selects its last item.
     */
    public void onModuleOrderChanged() {
        mModulePicker.updateItems();
        mModulePicker.setLastItem();
    }

    public void onSettingChanged(SettingChangedValues settingChanged) {
        if (settingChanged != null) {
            mCurrentModule.onSettingChanged(settingChanged);
        }
    }

    @Override
    public void onUIRotate(int degrees) {
        // The module's views and the three bottom buttons all turn to the same angle, with
        // animation on.
        mCurrentModule.rotateViews(degrees, true);
        mGalleryBtn.uiRotate(degrees, true);
        mSwitchCamera.uiRotate(degrees, true);
        mShutterBtn.uiRotate(degrees, true);
    }

    /**
     * 闲置一段时间后进入休眠模式
     */
    public void startSleepModeDelay() {
        // mContentView may still be null before the content view is set; removing first keeps at
        // most one idle callback pending.
        if (mContentView != null) {
            mContentView.removeCallbacks(sleepRunnable);
            mContentView.postDelayed(sleepRunnable, SECOND_300);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With volume-key control on, the key-down is swallowed and the action fires only on
        // key-up below, so holding the key triggers the module once per release.
        boolean volumeKeyDown = keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
        if (CameraPreferences.getInstance().isVolumeKeyControl() && volumeKeyDown) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean volumeKeyDown = keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
        if (CameraPreferences.getInstance().isVolumeKeyControl() && volumeKeyDown) {
            // The module decides what a volume key does, for example taking a picture or
            // recording.
            mCurrentModule.onVolumeKey();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public boolean isModulePickerScrolling() {
        return mModulePicker.isScrolling();
    }

    /**
     * May be called off the UI thread, so the flash animation is posted. It plays over the
     * vertical extent of the given view, and only when review is off, since the review screen
     * takes over otherwise.
     */
    public void onCaptureStarted(final View view) {
        if (CameraPreferences.getInstance().isShutterEnabled()) {
            soundPoolHelper.playShutterSound();
        }

        if (!CameraPreferences.getInstance().isReviewPicture()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mShootView.setTop(view.getTop());
                    mShootView.setBottom(view.getBottom());
                    mShootView.startAnimator();
                }
            });
        }
    }

    @Override
    public void onLevelChanged(float[] rotation) {
        // The level reading passes index 2 and then index 1 of the array, in that order.
        mCurrentModule.onLevelChanged(rotation[2], rotation[1]);
    }

    /**
     * The bitmap is flipped vertically when inverse is set, shrunk to one eighth and blurred with
     * radius 25; a 4000x3000 frame becomes 500x375 before the blur. The layout params are applied
     * even when the bitmap is null.
     */
    public void setBlurBitmap(Bitmap blurBitmap, final FrameLayout.LayoutParams blurImageViewParams, boolean inverse) {
        if (blurBitmap != null) {
            int width = blurBitmap.getWidth();
            int height = blurBitmap.getHeight();

            Matrix matrix = new Matrix();
            if (inverse) {
                matrix.setScale(1f, -1f);
            }
            matrix.postScale(0.125f, 0.125f);
            blurBitmap = Bitmap.createBitmap(blurBitmap, 0, 0, width, height, matrix, false);
            blurBitmap = BlurUtil.blur(blurBitmap, 25);
            final Bitmap finalBlurBitmap = blurBitmap;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    blurImageView.setImageBitmap(finalBlurBitmap);
                }
            });
        }
        setBlurImageViewLayout(blurImageViewParams);
    }

    public void setBlurBitmap(Bitmap srcBlurBitmap, final FrameLayout.LayoutParams blurImageViewParams, Matrix matrix) {
        if (srcBlurBitmap != null) {
            int width = srcBlurBitmap.getWidth();
            int height = srcBlurBitmap.getHeight();
            // postScale changes the caller's Matrix in place, so reusing one matrix across calls
            // would shrink each later call a further eighth.
            matrix.postScale(0.125f, 0.125f);
            srcBlurBitmap = Bitmap.createBitmap(srcBlurBitmap, 0, 0, width, height, matrix, false);
            srcBlurBitmap = BlurUtil.blur(srcBlurBitmap, 25);
            final Bitmap finalBlurBitmap = srcBlurBitmap;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    blurImageView.setImageBitmap(finalBlurBitmap);
                }
            });
        }
        setBlurImageViewLayout(blurImageViewParams);
    }

    /**
     * Copies only size, gravity and top and bottom margins onto the view's existing params; the
     * copy happens on the calling thread, and setLayoutParams is posted so the layout is redone on
     * the UI thread.
     */
    public void setBlurImageViewLayout(FrameLayout.LayoutParams blurImageViewParams) {
        if (blurImageViewParams != null) {
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) blurImageView.getLayoutParams();
            params.width = blurImageViewParams.width;
            params.height = blurImageViewParams.height;
            params.gravity = blurImageViewParams.gravity;
            params.bottomMargin = blurImageViewParams.bottomMargin;
            params.topMargin = blurImageViewParams.topMargin;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    blurImageView.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Sets the size to 0x0 without changing visibility, and runs setLayoutParams directly, so it
     * is meant for the UI thread, as in onActivityResult.
     */
    public void setBlurImageViewLayoutToInvisible() {
        ViewGroup.LayoutParams params = blurImageView.getLayoutParams();
        params.height = 0;
        params.width = 0;
        blurImageView.setLayoutParams(params);
    }

    public void savePicture(final byte[] jpegBytes, final int width, final int height,
                            final boolean saveUnprocessed, final float point_x, final float point_y,
                            final float size, final int screenWidth, final int screenHeight, final Bitmap thumb, final AutoLevelClipData autoLevelClipData) {
        final Filter filter = mCurrentModule.getFilter();
        // Saving fails with a toast when the module has no filter or free storage is not more than
        // the JPEG size; a 3 MB JPEG with exactly 3 MB free fails because the check uses <=.
        if (filter == null || CameraStorage.getAvailableStorageBytes() <= jpegBytes.length) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast(CameraActivity.this, R.string.failed_to_save_photo);
                }
            });
            return;
        }

        // Mirroring applies only to the front camera and only when the mirror preference is on.
        final boolean flip_horizontal = CameraManager.getInstance().isFrontCamera()
                && CameraPreferences.getInstance().isFrontCameraMirror();

        // A square crop is needed only in square mode when the image is not already square, for
        // example 4000x3000.
        final boolean isSquareCrop = mCurrentModule.getMode() == CameraMode.SQUARE
                && (width != height);
        // 进入预览界面(保存界面),或者直接保存
        if (CameraPreferences.getInstance().isReviewPicture() || saveUnprocessed) {
            PreviewLayout previewLayout = mCurrentModule.getCameraInfo();
            // Marks that the next onPause comes from opening the review screen, so BitmapSaver
            // stays active.
            isStartSaveActivity = true;

            boolean isVipPhotoFilter = false;
            // A picture mode other than the default marks the filter as VIP, and only for photo
            // and beauty modules.
            if (pictureMode != pictureModes[0]) {
                if (mCurrentModule instanceof PhotoModule || mCurrentModule instanceof BeautyModule) {
                    isVipPhotoFilter = true;
                }
            }
            ReviewPictureActivity.open(this, previewLayout, jpegBytes, filter, width, height,
                    isVipPhotoFilter, flip_horizontal, point_x, point_y, size,
                    screenWidth, screenHeight, thumb, autoLevelClipData, isSquareCrop);
        } else {
            // 在线程池中处理图片
            ExecutorUtils.runOnCachedPool(new Runnable() {
                @Override
                public void run() {
                    // EXIF is read once from the JPEG and its rotation is used both to map the
                    // blur centre and to orient the saved file.
                    ExifInfo exifInfo = ExifUtils.readExif(jpegBytes);
                    int destinationOrientation = ExifUtils.getExifRotation(exifInfo);
                    // 切割中心点计算
                    PointF imageCenterPoint = PhotoCameraView.getNewBlurCenterPoint(
                            CameraManager.getInstance().getDisplayRotation(), destinationOrientation, point_x, point_y);
                    // 构建filterProcessor
                    Filter blurredFilter = FilterChainBuilder.createFilter(filter, false, true,
                            imageCenterPoint.x, imageCenterPoint.y, size,
                            screenWidth, screenHeight);
                    FilterProcessor filterProcessor = null;
                    // With no filter chain, saveJpeg receives a null processor.
                    if (blurredFilter != null) {
                        // 初始化过滤效果器
                        filterProcessor = new FilterProcessor(CameraActivity.this);
                        // 设置滤镜到处理器
                        filterProcessor.setFilter(blurredFilter);
                    }
                    // The capture time is taken on the worker thread just before saving and passed
                    // to saveJpeg.
                    final long currentDate = System.currentTimeMillis();
                    String photoAbs = PhotoUtils.saveJpeg(jpegBytes, exifInfo,
                            destinationOrientation, flip_horizontal, filterProcessor, width, height
                            , currentDate, thumb, autoLevelClipData, isSquareCrop);

                    // An empty or null path means nothing was saved, so the thumbnail is left
                    // unchanged.
                    if (!TextUtils.isEmpty(photoAbs))
                        loadThumb(photoAbs);
                }
            });
        }
    }

    public void loadThumb(final String filePath) {
        // Skips loading into a finishing or destroyed activity, since calls can come back late
        // from worker threads and EventBus.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Loads directly on the main thread, or posts the load there from any other thread.
        if (Thread.currentThread() != getMainLooper().getThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoadUtils.loadCircleImage(getApplication(), mGalleryBtn, filePath);
                }
            });
        } else {
            ImageLoadUtils.loadCircleImage(getApplication(), mGalleryBtn, filePath);
        }
    }

    public FilterManager getCameraFilterFactory() {
        // Created on first call and the same instance returned after that.
        if (cameraFilterFactory == null) {
            cameraFilterFactory = new FilterManager();
        }
        return cameraFilterFactory;
    }

    public ViewGroup getCameraBtnLayout() {
        return mCameraBtnLayout;
    }

    public AppCompatImageView getCameraSwitchBtn() {
        return mSwitchCamera;
    }

    public FloatingShutterButton getFloatingShutterBtn() {
        return mFloatingShutterBtn;
    }

    public TextView getModuleNameView() {
        return mModuleName;
    }

    public ModulePicker getModulePicker() {
        return mModulePicker;
    }

    public CircleImageView getGalleryBtn() {
        return mGalleryBtn;
    }

    public ShootView getShootView() {
        return mShootView;
    }

    public ShutterButton getShutterBtn() {
        return mShutterBtn;
    }

    /**
     * Checks by substring against the stored item string. Because SHORT_VIDEO contains VIDEO,
     * VIDEO counts only when its first and last positions differ: "PANORAMA,SHORT_VIDEO" gives
     * equal positions and false, while "VIDEO,SHORT_VIDEO" gives different positions and true.
     */
    public boolean isMoreModule(CameraMode mode) {
        String pMode = CameraPreferences.getInstance().getMoreModuleItems();
        if (mode == CameraMode.VIDEO && pMode.contains(CameraMode.SHORT_VIDEO.name())) {
            return pMode.lastIndexOf(CameraMode.VIDEO.name()) != pMode.indexOf(CameraMode.VIDEO.name());
        } else {
            return pMode.contains(mode.name());
        }
    }

    public boolean isDim() {
        // Both this and getLastOrientation read the sensor created in bindView, so they must not
        // be called before it exists.
        return cameraSensorHelper.isLowLight();
    }

    public CameraModule getCurrentModule() {
        return mCurrentModule;
    }

    public int getLastOrientation() {
        return cameraSensorHelper.getOrientation();
    }

    public SoundPlayer getSoundPoolHelper() {
        return soundPoolHelper;
    }

    public boolean isResume() {
        return isResume;
    }

    public void updateCLickShutterTime() {
        clickShutter = System.currentTimeMillis();
    }

    /**
     * True within 300 ms of the last shutter click: a click at t=1000 keeps it true until 1299.
     * With no click yet, clickShutter is 0 and the result is false.
     */
    public boolean isCapturing() {
        return System.currentTimeMillis() - clickShutter < 300;
    }

    public void setPictureMode(int pictureMode) {
        this.pictureMode = pictureMode;
    }

    public int getPictureMode() {
        return pictureMode;
    }

    public int getSwitchModuleViewHeight() {
        // Height from the top of the button layout to the bottom of the screen, using the screen
        // height kept in App.
        return App.screenHeight - mCameraBtnLayout.getTop();
    }

    public int getBottomLayoutOriginalHeight() {
        // Bottom padding plus shutter button size, taken from resources and not from the current
        // layout.
        return getResources().getDimensionPixelSize(R.dimen.camera_button_layout_bottom_padding)
                + getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
    }

    public void updateShutterBtnFunction() {
        // The floating shutter is shown in both branches; only the normal shutter changes, and
        // INVISIBLE keeps its space in the layout.
        if (CameraPreferences.getInstance().isFloatingShutterButton()) {
            mFloatingShutterBtn.setVisibility(View.VISIBLE);
            mShutterBtn.setVisibility(View.VISIBLE);
        } else {
            mFloatingShutterBtn.setVisibility(View.VISIBLE);
            mShutterBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Places the picker from the offset f: above 5 dp it scales with f in three bands against the
     * navigation bar height, otherwise it uses the bar height alone. With a 126 px bar, f=200
     * gives bottom 154 and top 50, and f=80 gives bottom 136 and top 20 plus 5 dp. The return
     * value is the bottom padding plus both margins.
     */
    public int updateShutterLayout(float f) {
        int height = getResources().getDimensionPixelSize(R.dimen.camera_button_layout_bottom_padding);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mModulePicker.getLayoutParams();
        int navigationBarHeight = StatusBarUtils.getNavigationBarHeight(this);
        if (f > DensityUtils.dpToPx(this, 5.0f)) {
            if (f >= navigationBarHeight) {
                params.bottomMargin = (int) (navigationBarHeight + f / 7);
                params.topMargin = (int) (f / 4);
            } else if (f >= navigationBarHeight / 2F) {
                params.bottomMargin = (int) (navigationBarHeight + f / 8);
                params.topMargin = (int) (f / 4) + DensityUtils.dpToPx(this, 5.0f);
            } else {
                if (f > 0) {
                    params.topMargin = (int) (f / 6);
                }
                params.bottomMargin = (int) (navigationBarHeight + f / 100);
            }
        } else {
            // For 0 <= f <= 5 dp the top margin keeps its earlier value; a negative f sets it to
            // one thirty-fifth of the screen height.
            if (f >= 0) {
                params.bottomMargin = navigationBarHeight;
            } else {
                params.bottomMargin = navigationBarHeight;
                params.topMargin = App.screenHeight / 35;
            }
        }

        return height + params.topMargin + params.bottomMargin;
    }

    @Override
    public void onActivityVisibleChanged(int activityCount) {
        // A change from 0 to 1 visible activities means the app came back from the background; the
        // pending interstitial is then shown in onResume.
        if (lastActivityCount == 0 && activityCount == 1) { //app从后台切换到前台
            AdsHelper.setPendingInterstitial(true);
        }
        lastActivityCount = activityCount;
    }

    public void startModule(CameraMode mode, boolean jumpFromButton) {
        // The last picker index is the "more" slot, so a mode placed there is shown through
        // setMoreModule, not selected as an ordinary item.
        int position = mModulePicker.name2Index(mode);
        if (mModulePicker.getItemSize() - 1 == position) {
            mModulePicker.setMoreModule(mode);
        } else {
            mModulePicker.setItem(position, jumpFromButton);
        }
        // The old module is closed before its replacement is built, so only one module holds
        // moduleContainer and the camera at a time.
        if (mCurrentModule != null) {
            mCurrentModule.close();
        }
        if (mode == CameraMode.NIGHT) {
            mCurrentModule = new NightModule(this, moduleContainer);
        } else if (mode == CameraMode.PRO) {
            mCurrentModule = new ProModeController(this, moduleContainer);
        } else if (mode == CameraMode.VIDEO) {
            mCurrentModule = new VideoModule(this, moduleContainer);
        } else if (mode == CameraMode.PHOTO) {
            mCurrentModule = new PhotoModule(this, moduleContainer);
        } else if (mode == CameraMode.FOOD) {
            mCurrentModule = new FoodCameraModule(this, moduleContainer);
        } else if (mode == CameraMode.SQUARE) {
            mCurrentModule = new SquareModule(this, moduleContainer);
        } else if (mode == CameraMode.BEAUTY) {
            mCurrentModule = new BeautyModule(this, moduleContainer);
        } else if (mode == CameraMode.PANORAMA) {
            mCurrentModule = new PanoramaModule(this, moduleContainer);
        } else if (mode == CameraMode.SHORT_VIDEO) {
            mCurrentModule = new ShortVideoModule(this, moduleContainer);
        } else if (mode == CameraMode.TIMELAPSE) {
            mCurrentModule = new TimeLapseModule(this, moduleContainer);
        } else {
            mCurrentModule = new PhotoModule(this, moduleContainer);
        }

        // CameraManager learns the new mode before prepare and start, and the new module's views
        // take the shutter button's current rotation without animation.
        CameraManager.getInstance().setCurrentMode(mCurrentModule.getMode());
        mCurrentModule.prepare();
        mCurrentModule.start();
        mCurrentModule.rotateViews((int) mShutterBtn.getRotate(), false);
    }

    public void switchCamera() {
        // Switching needs no capture running in CameraManager, the 300 ms shutter window to have
        // passed, an open camera, and a config that reports the camera as switchable.
        if (!CameraManager.getInstance().isCapturing() && !isCapturing()
                && CameraManager.getInstance().isCameraOpened()
                && CameraManager.getInstance().getCameraConfig().switchable) {
            mCurrentModule.switchCamera();
        }
    }

}
