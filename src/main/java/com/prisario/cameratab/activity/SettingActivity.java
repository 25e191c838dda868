/*
 * Builds and runs the camera settings screen, where each row shows a value read from
 * CameraPreferences, AppSettings, UpdateManager or the theme manager, and writes changes back
 * through switch and click handlers. loadView inflates the content layout asynchronously, and
 * initView binds the rows only once that inflation finishes, so the row fields stay null until
 * then. A language change or a reset runs loadView again to rebuild every row. Switch changes go
 * through onCheckedChanged, clicks go through onClick, and results from the folder picker, the SD
 * card grant, the audio permission and the stamp screen come back in onActivityResult. Pressing
 * back returns RESULT_OK with the intent built by SettingChangeChecker.
 */
package com.prisario.cameratab.activity;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import app.camera.CameraCapabilities;
import app.camera.CameraManager;
import app.camera.CameraUtils;

import com.lb.library.FileUtil;
import com.lb.library.RtlUtils;

import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.appwall.AppWallManager;
import com.prisario.camera.activity.ActivityFeedback;
import com.prisario.camera.view.textview.SettingSwitch;
import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.cameratab.dialog.AudioSourceDialog;
import com.prisario.cameratab.dialog.BurstCountDialog;
import com.prisario.cameratab.dialog.GrantSdcardPermissionDialog;
import com.prisario.cameratab.dialog.IllustrateDialog;
import com.prisario.cameratab.dialog.NoiseSensitivityDialogs;
import com.prisario.cameratab.dialog.PhotoQualityDialog;
import com.prisario.cameratab.dialog.PictureSizeDialog;
import com.prisario.cameratab.dialog.ShutterHoldDialog;
import com.prisario.cameratab.dialog.TimedBurstDialogs;
import com.prisario.cameratab.dialog.VideoSizeDialogs;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.utils.AdsHelper;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.SettingChangeChecker;
import com.prisario.gallery.util.AppSettings;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyBuilder;
import com.prisario.update.UpdateManager;
import com.lb.library.AndroidUtil;
import com.lb.library.StorageUtils;
import com.lb.library.DeviceUtil;
import com.lb.library.StatusBarUtils;
import com.lb.library.ToastUtils;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionSettingsDialog;

import config.FeatureFlags;

import album.AlbumHideHelper;
import data.AlbumDataManager;
import callback.GiftListeners;
import executor.ExecutorHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import dialog.PermissionDialogConfig;
import theme.ThemeManager;
import theme.NightModeTheme;
import apptheme.ThemeConfig;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import photo.video.filter.hd.camera.R;

public class SettingActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, PermissionManager.PermissionCallbacks {
    /**
     * Intent extra key for the CameraMode that open() puts in and bindView reads back with
     * getSerializableExtra.
     */
    public static final String MODULE_NAME_KEY = "module_name";
    /**
     * Checked against both the request code and the result code in onActivityResult, so the folder
     * screen has to finish with a result code of 1 for the path row to refresh.
     */
    public static final int REQUEST_CODE_FOR_SELECT_FOLDER = 1;
    public static final int REQUEST_CODE_FOR_SD_CARD_PERMISSION = 3;
    public static final int REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION = 4;
    public static final int REQUEST_CODE_FOR_PHOTO_STAMP_CODE = 5;
    /**
     * Capabilities taken from CameraManager in bindView. initView reads its timelapse size lists,
     * and the photo and video size dialogs also receive it.
     */
    private CameraCapabilities camera2Info;
    private SettingTextView photoSizeItem0;
    private SettingTextView videoResolutionItem0;
    private SettingTextView photoSizeItem1;
    private SettingTextView videoResolutionItem1;
    private SettingTextView mAudioSourceItem;
    private SettingTextView mShutterBtnHoldFunctionItem;
    private SettingTextView mStoragePathItem;
    private TextView mBurstCountSummary;
    private TextView mBurstIntervalSummary;
    private LinearLayout mBurstCountItem;
    private LinearLayout mBurstIntervalItem;
    private SettingTextView mVoiceSensitivityItem;
    private SettingSwitch mAudioControlSwitch;
    private SettingSwitch mSDCardSwitch;
    /**
     * Mode the screen was opened for. Only rows that apply to this mode are shown; for example,
     * the photo quality row is hidden for VIDEO, SHORT_VIDEO and TIMELAPSE.
     */
    private CameraMode moduleName;
    private TextView mWatermarkSummaryTextView;
    /**
     * Created in interceptBeforeSetContentView, before any view exists, so onBackPressed can
     * always build its result intent from it.
     */
    private SettingChangeChecker settingValueHelper;
    private Toolbar mToolbar;
    private ScrollView mContentScrollView;
    private View mHotAppView;
    private TextView mNumText;

    /**
     * Called from onCheckedChanged only for a user press on the SD card switch. It stores the
     * choice and refreshes the hidden album list through updateAlbumHide.
     */
    private void clickStorageSdcard(CompoundButton buttonView, boolean isChecked) {
        // Under scoped storage the permission-request flag is always set and the choice is saved
        // as given. The storage path row is not touched because initView already hides it in this
        // mode.
        if (StorageUtils.isScopedStorage()) {
            CameraPreferences.getInstance().setNeedRequestPermission(true);
            CameraPreferences.getInstance().setSaveInSdcard(isChecked);
            updateAlbumHide();
        } else {
            boolean isSdcardWritable = FileUtil.isSdcardWritable();
            // Without scoped storage, a permission request stays flagged until the SD card is
            // writable. In that case turning the switch on reverts it and shows a grant dialog
            // instead of saving; turning it off is saved.
            CameraPreferences.getInstance().setNeedRequestPermission(!isSdcardWritable);
            if (!isSdcardWritable && isChecked) {
                buttonView.setChecked(false);
                new GrantSdcardPermissionDialog(SettingActivity.this);
            } else {
                // Saving to the SD card replaces the custom storage path, so the path row is shown
                // only while the switch is off.
                mStoragePathItem.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                CameraPreferences.getInstance().setSaveInSdcard(isChecked);
                updateAlbumHide();
            }
        }
    }

    /**
     * Runs from the inflation callback in loadView each time the content is rebuilt. It looks up
     * the new rows, reattaches listeners and fills each summary from stored preferences. Setting a
     * listener before setChecked is harmless because onCheckedChanged ignores changes that are not
     * user presses.
     */
    private void initView() {
        String primaryCameraId = CameraManager.getInstance().getMainCameraId();
        LinearLayout photoQualityBtn = (LinearLayout) findViewById(R.id.setting_photo_quality_item);
        if (CameraMode.VIDEO.equals(moduleName) || CameraMode.SHORT_VIDEO.equals(moduleName)
                || CameraMode.TIMELAPSE.equals(moduleName)) {
            photoQualityBtn.setVisibility(View.GONE);
        } else {
            TextView photoQualityTextView = (TextView) findViewById(R.id.setting_photo_quality_summary);
            // Stored quality is shown as a percentage; for example, a stored 90 shows as "90%".
            photoQualityTextView.setText(CameraPreferences.getInstance().getImageQuality() + "%");
            photoQualityBtn.setOnClickListener(this);
        }

        findViewById(R.id.setting_watermark_item).setOnClickListener(this);
        mWatermarkSummaryTextView = (TextView) findViewById(R.id.setting_watermark_summary);
        mWatermarkSummaryTextView.setText(getString(CameraPreferences.getInstance().isWriteStampWatermark()
                ? R.string.setting_on : R.string.setting_off));

        photoSizeItem0 = (SettingTextView) findViewById(R.id.setting_photo_size0);
        photoSizeItem0.setOnClickListener(this);
        // The false argument is passed through to getPhotoSize unchanged. Both photo rows share
        // the primary text label and differ only in which camera id is queried.
        Size photoSize = CameraPreferences.getInstance().getPhotoSize(primaryCameraId, false);
        String textPhotoSize = "" + getString(R.string.setting_picture_size_primary_text);
        photoSizeItem0.setText(textPhotoSize, PictureSizeDialog.getPictureSizeLabel(photoSize));
        videoResolutionItem0 = (SettingTextView) findViewById(R.id.setting_video_resolution0);
        videoResolutionItem0.setOnClickListener(this);
        Size videoSize = CameraPreferences.getInstance().getVideoSize(primaryCameraId);
        boolean isTimelapse = CameraMode.TIMELAPSE.equals(moduleName);
        // For timelapse, a saved size outside the allowed list falls back to the list's first
        // entry. Here that is effectModesLegacy for the primary camera; the secondary camera below
        // uses effectModes. Only the label changes, not the stored preference. An empty list keeps
        // the saved size.
        if (isTimelapse) {
            List<Size> videoSizes = camera2Info.effectModesLegacy;
            if (!videoSizes.isEmpty() && !videoSizes.contains(videoSize)) {
                videoSize = videoSizes.get(0);
            }
        }
        // The label comes from the saved size, or from the timelapse fallback picked just above.
        videoResolutionItem0.setText(getString(R.string.setting_video_size), CameraUtils.getSizeLabel(videoSize));

        photoSizeItem1 = (SettingTextView) findViewById(R.id.setting_photo_size1);
        photoSizeItem1.setOnClickListener(this);
        // Reuses photoSize for the secondary camera. A null result hides the second photo row.
        photoSize = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getSecondaryCameraId(), false);
        if (photoSize == null) {
            photoSizeItem1.setVisibility(View.GONE);
        } else {
            photoSizeItem1.setText(textPhotoSize, PictureSizeDialog.getPictureSizeLabel(photoSize));
        }

        videoResolutionItem1 = (SettingTextView) findViewById(R.id.setting_video_resolution1);
        // Also reuses videoSize for the secondary camera. A null result hides the second video
        // row.
        videoSize = CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getSecondaryCameraId());
        if (videoSize == null) {
            videoResolutionItem1.setVisibility(View.GONE);
        } else {
            if (isTimelapse) {
                List<Size> videoSizes = camera2Info.effectModes;
                if (!videoSizes.isEmpty() && !videoSizes.contains(videoSize)) {
                    videoSize = videoSizes.get(0);
                }
            }
            videoResolutionItem1.setOnClickListener(this);
            videoResolutionItem1.setText(getString(R.string.setting_video_size), CameraUtils.getSizeLabel(videoSize));
        }

        SettingSwitch mirrorFlipSwitch = (SettingSwitch) findViewById(R.id.setting_front_mirror_item);
        // At this point photoSize and videoSize both hold the secondary camera's values. When both
        // are null, the front camera section title is hidden, and the mirror switch is kept only
        // if DeviceUtil.supportsMirror() is true. Otherwise the mirror switch is always bound.
        if (photoSize == null && videoSize == null) {
            if (DeviceUtil.supportsMirror()) {
                mirrorFlipSwitch.setOnCheckedChangeListener(this);
                mirrorFlipSwitch.setChecked(CameraPreferences.getInstance().isFrontCameraMirror());
            } else {
                mirrorFlipSwitch.setVisibility(View.GONE);
            }
            findViewById(R.id.front_camera_title_view).setVisibility(View.GONE);
        } else {
            mirrorFlipSwitch.setOnCheckedChangeListener(this);
            mirrorFlipSwitch.setChecked(CameraPreferences.getInstance().isFrontCameraMirror());
        }

        SettingSwitch shutterSwitch = (SettingSwitch) findViewById(R.id.setting_shutter_sound_item);
        shutterSwitch.setOnCheckedChangeListener(this);
        shutterSwitch.setChecked(CameraPreferences.getInstance().isShutterEnabled());

        SettingSwitch countdownSwitch = (SettingSwitch) findViewById(R.id.setting_countdown_beep_item);
        countdownSwitch.setOnCheckedChangeListener(this);
        countdownSwitch.setChecked(CameraPreferences.getInstance().isTimerSoundEnabled());

        SettingSwitch focusSwitch = (SettingSwitch) findViewById(R.id.setting_focus_sound_item);
        focusSwitch.setOnCheckedChangeListener(this);
        focusSwitch.setChecked(CameraPreferences.getInstance().isFocusSound());

        SettingSwitch volumeKeyControlSwitch = (SettingSwitch) findViewById(R.id.setting_volume_key_control_item);
        volumeKeyControlSwitch.setOnCheckedChangeListener(this);
        volumeKeyControlSwitch.setChecked(CameraPreferences.getInstance().isVolumeKeyControl());

        SettingSwitch touchTakeShootSwitch = (SettingSwitch) findViewById(R.id.setting_touch_shoot);
        touchTakeShootSwitch.setOnCheckedChangeListener(this);
        touchTakeShootSwitch.setChecked(CameraPreferences.getInstance().isTouchTakeShoot());

        SettingSwitch vibrationSwitch = (SettingSwitch) findViewById(R.id.setting_vibration_feedback_item);
        // Uses the View's own haptic feedback flag. When that flag is off, the vibration row is
        // hidden and never gets a listener.
        if (vibrationSwitch.isHapticFeedbackEnabled()) {
            vibrationSwitch.setOnCheckedChangeListener(this);
            vibrationSwitch.setChecked(CameraPreferences.getInstance().isVibrationFeedback());
        } else {
            vibrationSwitch.setVisibility(View.GONE);
        }

        // Lists the photo-style modes. The same flag also decides whether the auto-level and
        // floating shutter switches are shown.
        boolean isSupportHoldShutterFunction = CameraMode.PHOTO.equals(moduleName)
                || CameraMode.PRO.equals(moduleName)
                || CameraMode.BEAUTY.equals(moduleName)
                || CameraMode.NIGHT.equals(moduleName)
                || CameraMode.SQUARE.equals(moduleName)
                || CameraMode.FOOD.equals(moduleName);

        mShutterBtnHoldFunctionItem = (SettingTextView) findViewById(R.id.setting_shutter_btn_hold_function_item);
        if (isSupportHoldShutterFunction) {
            mShutterBtnHoldFunctionItem.setOnClickListener(this);
            // The summary depends on the stored boolean: true shows the take-a-picture text, false
            // shows the burst text.
            mShutterBtnHoldFunctionItem.setText(getString(R.string.setting_hold_shutter_button_to_primary_text),
                    getString(CameraPreferences.getInstance().isHoldShutterFunction()
                            ? R.string.setting_hold_shutter_button_to_take_a_picture
                            : R.string.setting_hold_shutter_button_to_burst_text));
        } else {
            mShutterBtnHoldFunctionItem.setVisibility(View.GONE);
        }

        mAudioSourceItem = findViewById(R.id.setting_audio_source_item);
        if (CameraMode.VIDEO.equals(moduleName)) {
            // Only MediaRecorder.AudioSource.CAMCORDER gets the camcorder label. Any other stored
            // source is labelled as microphone.
            mAudioSourceItem.setText(getString(R.string.setting_audio_source_primary_text), getString(CameraPreferences.getInstance().getRecorderAudioSource() == MediaRecorder.AudioSource.CAMCORDER ? R.string.setting_audio_source_camcorder : R.string.setting_audio_source_mic));
            mAudioSourceItem.setOnClickListener(this);
        } else {
            mAudioSourceItem.setVisibility(View.GONE);
        }

        SettingSwitch levelSpiritSwitch = (SettingSwitch) findViewById(R.id.setting_level_spirit);
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The level indicator needs both an accelerometer and a magnetic field sensor. If either
        // one is missing, the switch is hidden.
        boolean isLevelSpiritEnabled = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
                && sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
        if (isLevelSpiritEnabled) {
            levelSpiritSwitch.setOnCheckedChangeListener(this);
            levelSpiritSwitch.setChecked(CameraPreferences.getInstance().isLevelSpiritEnabled());
        } else {
            levelSpiritSwitch.setVisibility(View.GONE);
        }

        SettingSwitch autoLevelSwitch = findViewById(R.id.setting_auto_level);
        if (isSupportHoldShutterFunction) {
            autoLevelSwitch.setOnCheckedChangeListener(this);
            autoLevelSwitch.setChecked(CameraPreferences.getInstance().isAutoLevel());
        } else {
            autoLevelSwitch.setVisibility(View.GONE);
        }

        SettingSwitch savePreviousMode = findViewById(R.id.setting_save_previous_mode);
        savePreviousMode.setOnCheckedChangeListener(this);
        savePreviousMode.setChecked(CameraPreferences.getInstance().isSavePreviousMode());

        mStoragePathItem = (SettingTextView) findViewById(R.id.setting_storage_path_item);
        // Under scoped storage the custom path row is hidden, and clickStorageSdcard and
        // updateSdcardSwitch leave it alone from then on.
        if (StorageUtils.isScopedStorage()) {
            mStoragePathItem.setVisibility(View.GONE);
        } else {
            mStoragePathItem.setOnClickListener(this);
            mStoragePathItem.setText(getString(R.string.setting_storage_path_primary_text), CameraPreferences.getInstance().getStoragePath());
        }

        SettingSwitch floatingShutterSwitch = (SettingSwitch) findViewById(R.id.setting_floating_shutter_button_item);
        if (isSupportHoldShutterFunction) {
            floatingShutterSwitch.setOnCheckedChangeListener(this);
            floatingShutterSwitch.setChecked(CameraPreferences.getInstance().isFloatingShutterButton());
        } else {
            floatingShutterSwitch.setVisibility(View.GONE);
        }

        mSDCardSwitch = (SettingSwitch) findViewById(R.id.setting_sd_card_item);
        // The SD card switch is shown only when FileUtil.sdcardPath is non-empty.
        updateSdcardSwitch(!TextUtils.isEmpty(FileUtil.sdcardPath));

        SettingSwitch isTimeBurstSwitch = (SettingSwitch) findViewById(R.id.setting_timed_burst_item);
        isTimeBurstSwitch.setOnCheckedChangeListener(this);
        boolean isTimeBurst = CameraPreferences.getInstance().isTimeBurstEnabled();
        isTimeBurstSwitch.setChecked(isTimeBurst);
        mBurstCountItem = (LinearLayout) findViewById(R.id.setting_burst_count_item);
        mBurstIntervalItem = (LinearLayout) findViewById(R.id.setting_burst_interval_item);
        // Count and interval rows are shown only while timed burst is on. onCheckedChanged toggles
        // the same two rows when the switch changes.
        if (isTimeBurst) {
            mBurstCountItem.setVisibility(View.VISIBLE);
            mBurstIntervalItem.setVisibility(View.VISIBLE);
        } else {
            mBurstCountItem.setVisibility(View.GONE);
            mBurstIntervalItem.setVisibility(View.GONE);
        }
        mBurstCountItem.setOnClickListener(this);
        mBurstIntervalItem.setOnClickListener(this);
        mBurstCountSummary = (TextView) findViewById(R.id.setting_burst_count_summary);
        mBurstIntervalSummary = (TextView) findViewById(R.id.setting_burst_interval_summary);
        mBurstCountSummary.setText(BurstCountDialog.getBurstCountSummary(this));
        mBurstIntervalSummary.setText(TimedBurstDialogs.getTimedBurstIntervalEntry(this));

        SettingSwitch reviewPictureSwitch = (SettingSwitch) findViewById(R.id.setting_review_picture_item);
        reviewPictureSwitch.setOnCheckedChangeListener(this);
        reviewPictureSwitch.setChecked(CameraPreferences.getInstance().isReviewPicture());

        SettingSwitch nightItem = (SettingSwitch) findViewById(R.id.setting_night_item);
        nightItem.setOnCheckedChangeListener(this);
        nightItem.setChecked(AppSettings.getInstance().isDayNight());

        mAudioControlSwitch = (SettingSwitch) findViewById(R.id.setting_audio_control_item);
        mAudioControlSwitch.setOnCheckedChangeListener(this);
        // canControlByVoice takes this activity as context. Its result sets both the switch and
        // whether the sensitivity row is visible.
        boolean enabled = CameraPreferences.getInstance().canControlByVoice(this);
        mAudioControlSwitch.setChecked(enabled);

        mVoiceSensitivityItem = (SettingTextView) findViewById(R.id.setting_voice_sensitivity_item);
        mVoiceSensitivityItem.setOnClickListener(this);
        mVoiceSensitivityItem.setText(getString(R.string.setting_audio_control_sensitivity), NoiseSensitivityDialogs.getNoiseSensitivityEntry(this));
        mVoiceSensitivityItem.setVisibility(enabled ? View.VISIBLE : View.GONE);

        SettingSwitch languageOption = (SettingSwitch) findViewById(R.id.setting_language_options_item);
        // Unlike the other switches, the checked state is set before the listener is attached.
        languageOption.setChecked(CameraPreferences.getInstance().isUseEnglish());
        languageOption.setOnCheckedChangeListener(this);

        mNumText = (TextView) findViewById(R.id.main_gift_count);
        // mNumText was null until the line above, so this is the first time the gift badge can be
        // drawn.
        showNumText();

        SettingSwitch hideUpdateRemindSwitch = findViewById(R.id.setting_item_hide_update_reminder);
        hideUpdateRemindSwitch.setOnCheckedChangeListener(this);
        hideUpdateRemindSwitch.setChecked(UpdateManager.getInstance().isReminderHidden());

        findViewById(R.id.setting_item_reset).setOnClickListener(this);
        findViewById(R.id.setting_item_new_version).setOnClickListener(this);

        mHotAppView = findViewById(R.id.setting_hot_app);
        if (FeatureFlags.hotAppEnabled) {
            mHotAppView.setOnClickListener(this);
        } else {
            ViewUtil.setGone(mHotAppView, true);
        }

        findViewById(R.id.setting_item_feedback).setOnClickListener(this);
        findViewById(R.id.setting_item_rate_for_us).setOnClickListener(this);
        findViewById(R.id.setting_item_privacy).setOnClickListener(this);

        // Asynchronous check. The callback shows the new-version marker only when
        // info.hasNewVersion() is true.
        UpdateManager.getInstance().queryNewVersion(this, info -> {
            boolean hasNewVersion = info.hasNewVersion();
            findViewById(R.id.new_version_text).setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Shows a feature interstitial first. The runnable then flags a pending interstitial and
     * starts this screen for result with request code 1, carrying the mode under MODULE_NAME_KEY.
     */
    public static void open(Activity activity, CameraMode module) {
        AdsHelper.showFeatureInterstitial(activity, 1, new Runnable() {
            @Override
            public void run() {
                AdsHelper.setPendingInterstitial(true);
                Intent intent = new Intent(activity, SettingActivity.class);
                intent.putExtra(MODULE_NAME_KEY, module);
                activity.startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Returns early while the content is not inflated yet. A count of 0 makes the badge INVISIBLE,
     * which keeps its layout space, but the text is still set; for example, 3 shows a visible "3".
     */
    private void showNumText() {
        if (mNumText != null) {
            int giftCount = AppWallManager.getInstance().getGiftCount();
            if (giftCount == 0) {
                mNumText.setVisibility(View.INVISIBLE);
            } else {
                mNumText.setVisibility(View.VISIBLE);
            }
            mNumText.setText("" + giftCount);
        }
    }

    /**
     * Static and holding only a weak reference, so the listener registered with the AppWallManager
     * singleton does not keep this activity reachable. Calls that arrive after the activity is
     * collected or destroyed are dropped.
     */
    private static GiftListeners.AppWallDataListener createGiftCountListener(SettingActivity activity) {
        final WeakReference<SettingActivity> activityRef = new WeakReference<>(activity);
        return new GiftListeners.AppWallDataListener() {

            @Override
            public void onDataChanged() {
                SettingActivity target = activityRef.get();
                if (target != null && !target.isDestroyed()) {
                    target.showNumText();
                }
            }
        };
    }

    private void updateAlbumHide() {
        // Runs on the shared executor rather than the calling thread. It rebuilds the hidden album
        // list from the SD card root path and passes false to setHiddenAlbums.
        ExecutorHolder.getExecutor().execute(() -> AlbumDataManager.getInstance().setHiddenAlbums(AlbumHideHelper.getHiddenAlbumList(FileUtil.getSdcardRootPath()), false));
    }

    @Override
    protected void bindView(View target, Bundle savedInstanceState) {
        // moduleName and camera2Info must be set before loadView, because initView reads both once
        // inflation finishes.
        moduleName = (CameraMode) getIntent().getSerializableExtra(MODULE_NAME_KEY);
        camera2Info = CameraManager.getInstance().getCameraCapabilities();
        mToolbar = findViewById(R.id.toolbar);
        mContentScrollView = findViewById(R.id.content_scroll_view);
        loadView();
        // A toolbar navigation click goes to onClick. Its id matches no branch there, so it falls
        // to the final else and calls onBackPressed.
        mToolbar.setNavigationOnClickListener(this);
        // Registers a fresh weak listener each time bindView runs; it refreshes the gift count
        // badge when app wall data changes.
        AppWallManager.getInstance().addDataListener(createGiftCountListener(this));
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // No @Subscribe method on this screen: nothing to listen to.
        }
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        settingValueHelper = new SettingChangeChecker();
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    /**
     * Sets only what the switch and the path row show; no preference is written here. Outside
     * scoped storage, a pending permission request with no persisted URI permissions shows the
     * switch off even when saving to SD is stored as on. Example: needRequest true, saveInSdcard
     * true, empty persisted list, so the switch is unchecked and the path row is visible.
     */
    public void updateSdcardSwitch(boolean isEnable) {
        if (isEnable) {
            mSDCardSwitch.setOnCheckedChangeListener(this);
            mSDCardSwitch.setVisibility(View.VISIBLE);
            boolean requestPermission = CameraPreferences.getInstance().isNeedRequestPermission();
            boolean isWriteable = CameraPreferences.getInstance().isSaveInSdcard();
            if (requestPermission && !StorageUtils.isScopedStorage()) {
                List<UriPermission> persist = getContentResolver().getPersistedUriPermissions();
                boolean appImplHasPermission = isWriteable && !persist.isEmpty();
                isWriteable = appImplHasPermission;
            }
            mSDCardSwitch.setChecked(isWriteable);

            // Under scoped storage the path row stays hidden, so the method stops after setting
            // the switch.
            if (StorageUtils.isScopedStorage()) {
                return;
            }

            mStoragePathItem.setVisibility(isWriteable ? View.GONE : View.VISIBLE);
        } else {
            mSDCardSwitch.setVisibility(View.GONE);
            if (StorageUtils.isScopedStorage()) {
                return;
            }
            mStoragePathItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflation happens asynchronously, so initView and the layout transition setup run later in
     * the callback. updateNightMode runs at once, and it only touches the toolbar and
     * mContentView, which already exist.
     */
    public void loadView() {
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(this);
        asyncLayoutInflater.inflate(R.layout.activity_setting_content, mContentScrollView, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int time, @Nullable ViewGroup viewGroup) {
                if (viewGroup != null) {
                    // A ScrollView can hold only one direct child, so the old content is removed
                    // before the new one is added when the screen is rebuilt.
                    viewGroup.removeAllViews();
                    viewGroup.addView(view);
                    initView();
                    ((LinearLayout) findViewById(R.id.compat_linear_layout)).setLayoutTransition(new LayoutTransition());
                }
            }
        });
        updateNightMode();
    }

    /**
     * Overridden with an empty body, so calling recreate() on this activity does not restart it.
     * Locale and reset changes rebuild the content through loadView instead.
     */
    @Override
    public void recreate() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rereads the stored path after the folder screen returns, since that screen is what saves
        // it.
        if (requestCode == REQUEST_CODE_FOR_SELECT_FOLDER && resultCode == REQUEST_CODE_FOR_SELECT_FOLDER) {
            mStoragePathItem.setText(getString(R.string.setting_storage_path_primary_text), CameraPreferences.getInstance()
                    .getStoragePath());
        } else if (requestCode == REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION) {
            // Covers the return from the permission settings dialog started in
            // onPermissionsDenied. If RECORD_AUDIO is now granted, voice control is switched on
            // and saved; otherwise nothing changes.
            if (PermissionManager.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                mAudioControlSwitch.setChecked(true);
                CameraPreferences.getInstance().setCanVoiceControl(true);
                mVoiceSensitivityItem.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUEST_CODE_FOR_SD_CARD_PERMISSION) {

            // A null intent, such as when the folder picker is cancelled, leaves the switch and
            // preferences as they were.
            if (data == null) {
                return;
            }

            Uri treeUri = data.getData();
            try {
                if (!FileUtil.isValidSdcardUri(treeUri)) {
                    ToastUtils.showToast(SettingActivity.this, R.string.sdcard_path_tip_failed1);
                    return;
                }
                // Read and write access is persisted before the writability check, because
                // FileUtil.isSdcardWritable is checked only after the grant. If the check still
                // fails, the switch goes off and nothing is saved.
                getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (FileUtil.isSdcardWritable()) {
                    CameraPreferences.getInstance().setSaveInSdcard(true);
                    mSDCardSwitch.setChecked(true);
                    mStoragePathItem.setVisibility(View.GONE);
                    ToastUtils.showToast(SettingActivity.this, R.string.sdcard_path_tip_success);
                } else {
                    mSDCardSwitch.setChecked(false);
                }
            } catch (Exception e) {
                // Any exception thrown by the URI check, the grant or the writability check ends
                // in a failure toast.
                ToastUtils.showToast(SettingActivity.this, R.string.sdcard_path_tip_failed);
            }
        } else if (requestCode == REQUEST_CODE_FOR_PHOTO_STAMP_CODE && resultCode == -1) {
            if (mWatermarkSummaryTextView != null) {
                mWatermarkSummaryTextView.setText(getString(CameraPreferences.getInstance().isWriteStampWatermark()
                        ? R.string.setting_on
                        : R.string.setting_off));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK, together with whatever change intent SettingChangeChecker
        // builds, to the caller that used startActivityForResult.
        setResult(RESULT_OK, settingValueHelper.buildSettingChangedIntent());
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user presses are handled. The setChecked calls in initView, updateSdcardSwitch and
        // onActivityResult therefore update the display without writing preferences.
        if (buttonView.isPressed()) {
            int resource = buttonView.getId();
            if (resource == R.id.setting_front_mirror_item) {
                CameraPreferences.getInstance().setFrontCameraMirror(isChecked);
            } else if (resource == R.id.setting_volume_key_control_item) {
                CameraPreferences.getInstance().setVolumeKeyControl(isChecked);
            } else if (resource == R.id.setting_touch_shoot) {
                CameraPreferences.getInstance().setTouchTakeShoot(isChecked);
            } else if (resource == R.id.setting_vibration_feedback_item) {
                CameraPreferences.getInstance().setVibrationFeedback(isChecked);
            } else if (resource == R.id.setting_shutter_sound_item) {
                CameraPreferences.getInstance().setShutterEnabled(isChecked);
            } else if (resource == R.id.setting_countdown_beep_item) {
                CameraPreferences.getInstance().setTimerSoundEnabled(isChecked);
            } else if (resource == R.id.setting_focus_sound_item) {
                CameraPreferences.getInstance().setFocusSound(isChecked);
            } else if (resource == R.id.setting_sd_card_item) {
                clickStorageSdcard(buttonView, isChecked);
            } else if (resource == R.id.setting_night_item) {
                NightModeTheme nightModeTheme = (NightModeTheme) ThemeManager.getInstance().getNightModeTheme();
                // Switches the app theme to the night or day variant of the current night mode
                // theme.
                ThemeManager.getInstance().setCurrentTheme(isChecked ? nightModeTheme.nightTheme() : nightModeTheme.dayTheme());

                // HD preview is turned off while night mode is on, and the earlier value is kept
                // for later. Example: HD on, night enabled, so lastHd becomes true and HD goes
                // off; night disabled, so HD is set back to true.
                if (isChecked) {
                    boolean isHdPreview = CameraPreferences.getInstance().isHdPreview();
                    CameraPreferences.getInstance().setLastHdPreview(isHdPreview);
                    if (isHdPreview) {
                        CameraPreferences.getInstance().setHdPreview(false);
                    }
                } else {
                    boolean isLastHd = CameraPreferences.getInstance().isLastHdPreview();
                    CameraPreferences.getInstance().setHdPreview(isLastHd);
                }

                updateNightMode();
            } else if (resource == R.id.setting_audio_control_item) {
                // Without RECORD_AUDIO the switch is reset to off and a permission request is made
                // with request code 1. The preference stays unchanged until permission is
                // confirmed in onActivityResult.
                if (isChecked && !PermissionManager.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                    buttonView.setChecked(false);
                    PermissionManager.requestPermissions(new PermissionRequest.Builder(this, 1, Manifest.permission.RECORD_AUDIO)
                            .setDialogConfig(new PermissionDialogConfig(REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION, true, false))
                            .build());
                    return;
                }
                CameraPreferences.getInstance().setCanVoiceControl(isChecked);
                mVoiceSensitivityItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            } else if (resource == R.id.setting_review_picture_item) {
                CameraPreferences.getInstance().setReviewPicture(isChecked);
            } else if (resource == R.id.setting_floating_shutter_button_item) {
                CameraPreferences.getInstance().setFloatingShutterButton(isChecked);
            } else if (resource == R.id.setting_language_options_item) {
                CameraPreferences.getInstance().setUseEnglish(isChecked);
                RtlUtils.onLanguageChanged(this);

                // When checked, this forces English with no country; when unchecked, it uses
                // Locale.getDefault(). The preference saved above is the raw isChecked value.
                Locale myLocale = isChecked ? new Locale("en", "") : Locale.getDefault();
                Resources res = getResources();
                Configuration conf = res.getConfiguration();
                // The locale is set on the live Configuration object, and on API 24 and above also
                // as a single-entry LocaleList.
                conf.setLocale(myLocale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    conf.setLocales(new LocaleList(myLocale));
                }
                // Calls this activity's own override, which pushes the changed configuration into
                // Resources so that later getString calls use the new locale.
                onConfigurationChanged(conf);
                RtlUtils.refreshLocale(this, null);

                // Reinflates every row so the strings use the new locale. The toolbar title and
                // the app wall children are outside that content, so they are refreshed by hand.
                loadView();
                mToolbar.setTitle(R.string.camera_setting);
                AppWallAnimLayout appWallLayout = (AppWallAnimLayout) mToolbar.findViewById(R.id.app_wall_layout);
                for (int i = 0; i < appWallLayout.getChildCount(); i++) {
                    View view = appWallLayout.getChildAt(i);
                    view.requestLayout();
                }
            } else if (resource == R.id.setting_level_spirit) {
                CameraPreferences.getInstance().setLevelSpiritEnabled(isChecked);
            } else if (resource == R.id.setting_auto_level) {
                CameraPreferences.getInstance().setAutoLevel(isChecked);
                // The explanation dialog opens only when the switch is turned on and
                // isAutoLevelDialogShown() returns true.
                if (isChecked && CameraPreferences.getInstance().isAutoLevelDialogShown()) {
                    IllustrateDialog.showIllustrateDialog(this, R.string.setting_auto_level_illustrate_text);
                }
            } else if (resource == R.id.setting_save_previous_mode) {
                CameraPreferences.getInstance().setSavePreviousMode(isChecked);
            } else if (resource == R.id.setting_timed_burst_item) {
                CameraPreferences.getInstance().setTimeBurstEnabled(isChecked);
                mBurstCountItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mBurstIntervalItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            } else if (resource == R.id.setting_item_hide_update_reminder) {
                UpdateManager.getInstance().setReminderHidden(isChecked);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int resource = v.getId();
        // Rows 0 and 1 map to the main and secondary camera ids. The matching row is passed along
        // so the dialog can update its summary.
        if (resource == R.id.setting_photo_size0 || resource == R.id.setting_photo_size1) {
            boolean isPrimaryCameraId = resource == R.id.setting_photo_size0;
            PictureSizeDialog.showPictureSizeDialog(this, camera2Info,
                    isPrimaryCameraId ? CameraManager.getInstance().getMainCameraId()
                            : CameraManager.getInstance().getSecondaryCameraId(),
                    isPrimaryCameraId ? photoSizeItem0 : photoSizeItem1);
        } else if (resource == R.id.setting_video_resolution0 || resource == R.id.setting_video_resolution1) {
            boolean isPrimaryCameraId = resource == R.id.setting_video_resolution0;
            VideoSizeDialogs.showVideoSizeDialog(this, camera2Info,
                    isPrimaryCameraId ? CameraManager.getInstance().getMainCameraId()
                            : CameraManager.getInstance().getSecondaryCameraId(),
                    isPrimaryCameraId ? videoResolutionItem0 : videoResolutionItem1);
        } else if (resource == R.id.setting_storage_path_item) {
            // The result is handled by the REQUEST_CODE_FOR_SELECT_FOLDER branch of
            // onActivityResult.
            startActivityForResult(new Intent(this, SelectFolderActivity.class), REQUEST_CODE_FOR_SELECT_FOLDER);
        } else if (R.id.setting_photo_quality_item == resource) {
            TextView photoQualityTextView = (TextView) findViewById(R.id.setting_photo_quality_summary);
            PhotoQualityDialog.showPhotoQualityDialog(this, photoQualityTextView);
        } else if (R.id.setting_hot_app == resource) {
            AppWallManager.getInstance().showAppWall(this);
        } else if (R.id.setting_item_feedback == resource) {
            AndroidUtil.start(this, ActivityFeedback.class);
        } else if (R.id.setting_item_rate_for_us == resource) {
            AdsHelper.showRateDialog(this);
        } else if (R.id.setting_item_privacy == resource) {
            // Opens the policy screen with a title and two policy addresses, one English and one
            // Chinese.
            PrivacyPolicyActivity.open(this, new PrivacyPolicyBuilder()
                    .setTitle(getString(R.string.privacy_policy_title))
                    .setEnglishUrl("https://policy.example/camera/AppPrivacy.html")
                    .setChineseUrl("https://policy.example/camera/AppPrivacy_cn.html")
            );
        } else if (R.id.setting_shutter_btn_hold_function_item == resource) {
            ShutterHoldDialog.showShutterHoldDialog(this, mShutterBtnHoldFunctionItem);
        } else if (R.id.setting_audio_source_item == resource) {
            AudioSourceDialog.showAudioSourceDialog(this, mAudioSourceItem);
        } else if (resource == R.id.setting_burst_count_item) {
            BurstCountDialog.showBurstCountDialog(this, mBurstCountSummary);
        } else if (resource == R.id.setting_burst_interval_item) {
            TimedBurstDialogs.showTimedBurstIntervalDialog(this, mBurstIntervalSummary);
        } else if (resource == R.id.setting_item_new_version) {
            UpdateManager.getInstance().checkUpdate(this);
        } else if (resource == R.id.setting_watermark_item) {
            // The returned result arrives under REQUEST_CODE_FOR_PHOTO_STAMP_CODE, where the
            // watermark summary is refreshed.
            PhotoStampActivity.open(this);
        } else if (resource == R.id.setting_item_reset) {
            CommenMaterialDialog.Builder builder = DialogUtils.createBackgroundDialog(this);
            builder.title = getString(R.string.setting_reset_dialog_title);
            builder.negativeButtonText = getString(R.string.cancel);
            builder.positiveButtonText = getString(R.string.dialog_ok);
            builder.message = getString(R.string.setting_reset_dialog_msg);
            builder.positiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Night mode and language are read before resetDefaults, so the follow-up
                    // steps below are chosen by the values that were in effect before the reset.
                    boolean isNightMode = AppSettings.getInstance().isDayNight();
                    boolean useEnglish = CameraPreferences.getInstance().isUseEnglish();
                    CameraPreferences.getInstance().resetDefaults();

                    // If English was forced, the locale goes back to Locale.getDefault() in the
                    // same way as unchecking the language switch.
                    if (useEnglish) {
                        Locale myLocale = Locale.getDefault();
                        Resources res = getResources();
                        Configuration conf = res.getConfiguration();
                        conf.setLocale(myLocale);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            conf.setLocales(new LocaleList(myLocale));
                        }
                        onConfigurationChanged(conf);
                        RtlUtils.refreshLocale(SettingActivity.this, null);
                    }

                    // When night mode was on, the day theme is applied and HD preview is restored,
                    // matching what unchecking the night switch does.
                    if (isNightMode) {
                        NightModeTheme nightModeTheme = (NightModeTheme) ThemeManager.getInstance().getNightModeTheme();
                        ThemeManager.getInstance().setCurrentTheme(nightModeTheme.dayTheme());
                        // restore the HD preview state saved before night mode
                        boolean isLastHd = CameraPreferences.getInstance().isLastHdPreview();
                        CameraPreferences.getInstance().setHdPreview(isLastHd);
                        updateNightMode();
                    }

                    // Rebuilds all rows so they show the reset values. The toolbar title is set
                    // again because it sits outside the reinflated content.
                    loadView();
                    mToolbar.setTitle(R.string.camera_setting);
                }
            };
            CommenMaterialDialog.showCommenDialog(this, builder);
        } else if (resource == R.id.setting_voice_sensitivity_item) {
            NoiseSensitivityDialogs.showNoiseSensitivityDialog(this, mVoiceSensitivityItem);
        } else {
            // Reached by the toolbar navigation click and by any id not matched above.
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getResources().updateConfiguration(newConfig, dm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration attempt in bindView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Left empty. The audio switch was already reset to off before the request, so a grant here
     * does not turn it on.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {

    }

    /**
     * Shows a settings dialog for the denied request code, configured with
     * REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION, the same code that onActivityResult checks when
     * the user comes back.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        PermissionSettingsDialog.Builder appDetailsHelper = new PermissionSettingsDialog.Builder(this);
        appDetailsHelper.setDialogConfig(new PermissionDialogConfig(REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION, true, false))
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionManager with this activity as the callback target,
        // which ends in onPermissionsGranted or onPermissionsDenied.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Reads the current theme and applies its colors to the status bar, toolbar title, back icon,
     * content background and navigation bar. It runs on every loadView and after theme switches.
     */
    public void updateNightMode() {
        ThemeConfig themeConfig = (ThemeConfig) ThemeManager.getInstance().getCurrentTheme();
        StatusBarUtils.setStatusBarColor(this, themeConfig.getStatusBarColor());
        mToolbar.setTitleTextColor(themeConfig.getTitleTextColor());
        mToolbar.setNavigationIcon(themeConfig.isDarkTheme() ? R.drawable.vector_back_white : R.drawable.vector_back_black);
        // Light themes get a fixed light background color; all other themes get opaque black.
        mContentView.setBackgroundColor(themeConfig.isLightTheme() ? 0xfff6f7fc : 0xff000000);
        // The second argument is true for themes that are not dark.
        changeNavigationBarColor(themeConfig.getNavigationBarColor(), !themeConfig.isDarkTheme());
    }
}
