/*
 * Keeps the camera app's settings in one shared instance built on BasePreferences. Each setting is
 * a get and set pair that maps to a string key, and the getter returns a fixed default when
 * nothing is stored. Per-camera settings append the camera id, or the front flag, to the key so
 * that each camera keeps its own value. Photo and video sizes are stored as "WIDTHxHEIGHT" text,
 * and savePhotoSize files each replaced size under its aspect-ratio class so it can be restored
 * later. resetDefaults removes a fixed list of keys, then recomputes the starting sizes for the
 * current and next camera from CameraManager's capabilities.
 */
package com.prisario.cameratab.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Size;

import app.camera.CameraCapabilities;
import app.camera.CameraManager;
import app.camera.CameraUtils;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.gallery.util.AppSettings;
import com.prisario.update.UpdateManager;
import com.lb.library.permission.PermissionManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import preference.BasePreferences;

public class CameraPreferences extends BasePreferences {

    /**
     * Volatile so that the first, unlocked check in getInstance sees a fully built object when
     * another thread has published it.
     */
    private static volatile CameraPreferences instance;

    /**
     * One store key per setting. Per-camera keys get the camera id appended where they are used,
     * so the flash state of camera "1" is stored as "FLASH_STATE_KEY1". Several settings use
     * string literals inside their methods instead of a field here.
     */
    private final String storagePathKey = "pref_storage_path";
    private final String imageQualityKey = "IMAGE_QUALITY_KEY";
    private final String flashStateKey = "FLASH_STATE_KEY";
    private final String torchStateKey = "TORCH_STATE_KEY";
    private final String shutterKey = "shutter";
    private final String timerKey = "new_pref_camera_timer_key";
    private final String cameraIdKey = "CAMERA_ID_KEY";
    private final String lastPhotoSizeKey = "LAST_PHOTO_SIZE_KEY";
    private final String photoSizeKey = "PHOTO_SIZE_KEY";
    private final String videoSizeKey = "VIDEO_SIZE_KEY";
    private final String shortVideoResolutionKey = "SHORT_VIDEO_RESOLUTION_KEY";
    private final String shortVideoDurationKey = "SHORT_VIDEO_DURATION_KEY";
    private final String holdShutterKey = "HOLD_SHUTTER_BTN_FUNCTION_KEY";
    private final String volumeKeyControlKey = "VOLUME_KEY_CONTROL_KEY";
    private final String moduleNameKey = "MODULE_NAME_KEY";
    private final String timerSoundKey = "timer_sound_effects";
    private final String frontMirrorKey = "front_camera_mirror";
    private final String lineTypeKey = "LINE_TYPE_KEY";
    private final String faceDetectionKey = "FACE_DETECTION_KEY";
    private final String reviewPictureKey = "review_picture";
    private final String hdPreviewKey = "pref_camera_hd_preview";
    private final String lastHdPreviewKey = "pref_camera_last_hd_preview";
    private final String touchShootKey = "touch_take_shoot";
    private String timeBurstCountKey = "TIME_BURST_COUNT_KEY";
    private String timeBurstIntervalKey = "TIME_BURST_INTERVAL_KEY";
    private final String recordLocationKey = "pref_camera_recordlocation_key";
    private final String locationAddressKey = "LOCATION_ADDRESS_KEY";
    private final String focusSoundKey = "pref_camera_focus_sound";
    private final String locationWatermarkKey = "write_location_watermark";
    private final String dateWatermarkKey = "write_date_watermark";
    private final String stampWatermarkKey = "WRITE_STAMP_WATERMARK_KEY";
    private String timeFormatKey = "time_format";
    private String dateFormatKey = "date_format";
    private String gpsFormatKey = "gps_format";
    private final String useEnglishKey = "USE_ENGLISH_KEY";
    private final String savePreviousModeKey = "SAVE_PREVIOUS_MODE_KEY";
    private final String levelSpiritKey = "LEVEL_SPIRIT_KEY";
    private final String beautyParamKey = "BEAUTY_PARAM_KEY";
    private final String favoriteFilterKey = "FAVORITE_FILTER_KEY";
    private final String vibrationFeedbackKey = "pref_vibration_feedback_key";
    private final String timeLapseFrameIntervalKey = "TIME_LAPSE_FRAME_INTERVAL_KEY";
    private final String timeLapseDurationKey = "TIME_LAPSE_DURATION_KEY";
    private final String canVoiceControlKey = "can_voice_control";
    private final String stampTextSizeKey = "stamp_text_size_key";
    private final String stampTextColorKey = "stamp_text_color_key";
    private final String customTextKey = "custom_text_key";
    private final String recorderAudioSourceKey = "RECORDER_AUDIO_SOURCE";
    private final String localVersionKey = "KEY_LOCAL_VERSION";

    private final int version = 1;

    private CameraPreferences() {
        // Private so that getInstance is the only way to build one. The store name passed up is
        // fixed.
        super("camera_preferences_version2");
    }

    public String getStampFontStyle() {
        // Style text, default "plain". resetDefaults removes this key, which brings the default
        // back.
        return getString("STAMP_FONT_STYLE", "plain");
    }

    public void setStampFontStyle(String style) {
        setString("STAMP_FONT_STYLE", style);
    }

    public boolean isNeedShowFavoriteTips() {
        // The key is a public static field declared lower in the class. It is set when the class
        // loads, so it is ready before any instance exists.
        return getBoolean(needShowFavoriteTipsKey, true);
    }

    public void setNeedShowFavoriteTips(boolean needShow) {
        setBoolean(needShowFavoriteTipsKey, needShow);
    }

    public boolean isVignetteEnabled() {
        return getBoolean("is_vignette_enable", false);
    }

    public void setVignetteEnabled(boolean enable) {
        setBoolean("is_vignette_enable", enable);
    }

    public int getAwbMode(String cameraId) {
        // Per-camera key, so camera "0" reads "AWB_MODE0". With nothing stored, the mode is 1.
        return getInt("AWB_MODE" + cameraId, 1);
    }

    public void setAwbMode(String cameraId, int mode) {
        setInt("AWB_MODE" + cameraId, mode);
    }

    public boolean isBlurEnabled() {
        return getBoolean("is_blur_enable", false);
    }

    public void setBlurEnabled(boolean enable) {
        setBoolean("is_blur_enable", enable);
    }

    public boolean isReductionEnabled() {
        return getBoolean("camera_reduction_enable", false);
    }

    public void setReductionEnabled(boolean enable) {
        setBoolean("camera_reduction_enable", enable);
    }

    public boolean isStraightenEnabled() {
        return getBoolean("is_straighten_enable", false);
    }

    public void setStraightenEnabled(boolean enable) {
        setBoolean("is_straighten_enable", enable);
    }

    public boolean isAudioSourceIllustrateShown() {
        // Defaults to true, so the dialog counts as still to show until it is set false.
        // resetDefaults removes the key and restores true.
        return getBoolean("audio_source_illustrate_dialog_show_key", true);
    }

    public void setAudioSourceIllustrateShown(boolean audioSourceIllustrateDialogShow) {
        setBoolean("audio_source_illustrate_dialog_show_key", audioSourceIllustrateDialogShow);
    }

    public boolean isAutoLevel() {
        return getBoolean("auto_level_key", false);
    }

    public void setAutoLevel(boolean autoLevel) {
        setBoolean("auto_level_key", autoLevel);
    }

    public boolean isAutoLevelDialogShown() {
        return getBoolean("auto_level_dialog_show_key", true);
    }

    public void setAutoLevelDialogShown(boolean autoLevelDialogShow) {
        setBoolean("auto_level_dialog_show_key", autoLevelDialogShow);
    }

    public String getCustomText() {
        // An empty string, not null, when no custom text is saved.
        return getString(customTextKey, "");
    }

    public void setCustomText(String customText) {
        setString(customTextKey, customText);
    }

    public int getStampTextColor() {
        // Packed ARGB colour int, default Color.WHITE.
        return getInt(stampTextColorKey, Color.WHITE);
    }

    public void setStampTextColor(int stampTextColor) {
        setInt(stampTextColorKey, stampTextColor);
    }

    public int getStampTextSize() {
        return getInt(stampTextSizeKey, 9);
    }

    public void setStampTextSize(int stampTextSize) {
        setInt(stampTextSizeKey, stampTextSize);
    }

    public int getRecorderAudioSource() {
        // Defaults to MediaRecorder.AudioSource.CAMCORDER. The stored int is returned as is, so a
        // setter must store an AudioSource constant.
        return getInt(recorderAudioSourceKey, MediaRecorder.AudioSource.CAMCORDER);
    }

    public void setRecorderAudioSource(int audioSource) {
        setInt(recorderAudioSourceKey, audioSource);
    }

    public float getExposureCompensation(String cameraId) {
        // Per-camera float with a default of 0f, so a camera never adjusted reads as no
        // compensation.
        return getFloat("EXPOSURE_COMPENSATION" + cameraId, 0f);
    }

    public void setExposureCompensation(String cameraId, float value) {
        setFloat("EXPOSURE_COMPENSATION" + cameraId, value);
    }

    public boolean isNeedRequestPermission() {
        return getBoolean("need_request_permission", false);
    }

    public void setNeedRequestPermission(boolean needRequest) {
        setBoolean("need_request_permission", needRequest);
    }

    public boolean isWriteStampWatermark() {
        // Location permission gates the stamp watermark. Without it this returns false whatever is
        // stored, but the stored flag is kept and counts again once permission is granted.
        if (!LocationHelper.getInstance().hasLocationPermission(com.lb.library.ActivityTracker.getInstance().getApplication())) {
            return false;
        }
        return getBoolean(stampWatermarkKey, false);
    }

    public void setWriteStampWatermark(boolean writeStampWatermark) {
        setBoolean(stampWatermarkKey, writeStampWatermark);
    }

    public String getTimeLapseDuration() {
        // Stored as text. The default is the infinity sign rather than a number, so readers must
        // handle a value that is not numeric.
        return getString(timeLapseDurationKey, "∞");
    }

    public void setTimeLapseDuration(String timeLapseDuration) {
        setString(timeLapseDurationKey, timeLapseDuration);
    }

    public int getTimeLapseFrameInterval() {
        // The default is (int)(1000 / 7.5F) = (int)133.33 = 133. Any stored value is capped at
        // 60000, so a stored 90000 reads back as 60000 and 500 reads back unchanged.
        return Math.min(getInt(timeLapseFrameIntervalKey, (int) (1000/7.5F)), 60000);
    }

    public void setTimeLapseFrameInterval(int timeLapseFrameInterval) {
        setInt(timeLapseFrameIntervalKey, timeLapseFrameInterval);
    }

    public void setCanVoiceControl(boolean canControl) {
        setBoolean(canVoiceControlKey, canControl);
    }

    public boolean canControlByVoice(Context context) {
        // True only when the stored flag is on and RECORD_AUDIO is granted. setCanVoiceControl
        // alone does not make this true.
        return getBoolean(canVoiceControlKey, false) && PermissionManager.hasPermissions(context, Manifest.permission.RECORD_AUDIO);
    }

    public void resetDefaults() {
        // Removing a key makes its getter fall back to its default. Keys not in this list keep
        // their values: per-camera flash, exposure, ISO and AWB, the module name, the first-enter
        // flag and the favourite filters. The photo, video and short-video sizes are overwritten
        // below instead.
        removeKeys(imageQualityKey, "save_in_sdcard", vibrationFeedbackKey, shutterKey,
                timerSoundKey, focusSoundKey, "floating_shutter_button_key", levelSpiritKey, hdPreviewKey, faceDetectionKey,
                volumeKeyControlKey, timeLapseFrameIntervalKey, timeBurstCountKey, holdShutterKey, frontMirrorKey,
                storagePathKey, "SAVE_PREVIOUS_MODE_KEY", timeLapseDurationKey, "TIME_BURST_KEY", timeBurstIntervalKey, recordLocationKey,
                locationWatermarkKey, dateWatermarkKey, canVoiceControlKey, timeFormatKey, dateFormatKey,
                "USE_ENGLISH_KEY", reviewPictureKey, "auto_level_key", "STAMP_FONT_STYLE", "VOICE_CONTROL_SENSITIVITY_KEY"
                , stampTextSizeKey, stampTextColorKey, "auto_level_dialog_show_key", customTextKey, recorderAudioSourceKey,
                gpsFormatKey, touchShootKey, "audio_source_illustrate_dialog_show_key");

        // Also resets settings held by two other singletons: day/night off and the update reminder
        // not hidden.
        AppSettings.getInstance().setDayNight(false);
        UpdateManager.getInstance().setReminderHidden(false);

        // Sizes come from the live camera. The legacy capability lists are written for the next
        // camera id and the other lists for the current one.
        CameraCapabilities capability = CameraManager.getInstance().getCameraCapabilities();
        String currentCameraId = CameraManager.getInstance().getCurrentCameraId();
        String oppositeCameraId = CameraManager.getInstance().getNextCameraId();
        if (capability.pictureSizesLegacy != null) {
            // Picks a size for ratio 1.3333334F (4:3) from the picture sizes, with the video sizes
            // also passed in. updateLastSize false stores exactly this size, while the size it
            // replaces is filed under its own ratio.
            Size startConfigurePhotoSize = CameraUtils.chooseSizeByRatio(capability.pictureSizesLegacy, 1.3333334F,
                    capability.videoSizesLegacy);
            getInstance().savePhotoSize(startConfigurePhotoSize.getWidth(), startConfigurePhotoSize.getHeight(),
                    oppositeCameraId, false);
        }
        if (capability.pictureSizes != null) {
            Size startConfigurePhotoSize = CameraUtils.chooseSizeByRatio(capability.pictureSizes, 1.3333334F,
                    capability.videoSizes);
            getInstance().savePhotoSize(startConfigurePhotoSize.getWidth(), startConfigurePhotoSize.getHeight(),
                    currentCameraId, false);
        }
        // The short-video ratio is 16:9 (1.7777778F) when one-shot is supported and 4:3 otherwise,
        // chosen separately for each camera.
        if (capability.supportsOneShotLegacy) {
            getInstance().setShortVideoResolution(1.7777778F, oppositeCameraId);
        } else {
            getInstance().setShortVideoResolution(1.3333334F, oppositeCameraId);
        }
        if (capability.supportsOneShot) {
            getInstance().setShortVideoResolution(1.7777778F, currentCameraId);
        } else {
            getInstance().setShortVideoResolution(1.3333334F, currentCameraId);
        }
        // Prefer the second size when the largest one is above 720p
        List<Size> videoSizes = capability.sceneModesLegacy;
        // Only the first two entries are read. If the first has height 1080, the second entry is
        // saved; at height 720 the first is saved, since 720 is not above 720.
        if (videoSizes != null) {
            if (videoSizes.get(0).getHeight() > 720) {
                getInstance().setVideoSize(videoSizes.get(1), oppositeCameraId);
            } else {
                getInstance().setVideoSize(videoSizes.get(0), oppositeCameraId);
            }
        }
        videoSizes = capability.sceneModes;
        if (videoSizes != null) {
            if (videoSizes.get(0).getHeight() > 720) {
                getInstance().setVideoSize(videoSizes.get(1), currentCameraId);
            } else {
                getInstance().setVideoSize(videoSizes.get(0), currentCameraId);
            }
        }
    }

    public void setTouchTakeShoot(boolean touchTakeShoot) {
        setBoolean(touchShootKey, touchTakeShoot);
    }

    public boolean isTouchTakeShoot() {
        return getBoolean(touchShootKey, false);
    }

    public static CameraPreferences getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (CameraPreferences.class) {
                if (instance == null) {
                    instance = new CameraPreferences();
                }
            }
        }
        return instance;
    }

    public boolean isVibrationFeedback() {
        return (getBoolean(vibrationFeedbackKey, false));
    }

    public void setVibrationFeedback(boolean vibrationFeedback) {
        setBoolean(vibrationFeedbackKey, vibrationFeedback);
    }

    public String getExposureTime(String cameraId) {
        // Manual exposure time, ISO and focus distance are kept as text per camera. Null means
        // nothing was saved for that camera.
        return getString("EXPOSURE_TIME" + cameraId, null);
    }

    public void setExposureTime(String cameraId, String exposureTime) {
        setString("EXPOSURE_TIME" + cameraId, exposureTime);
    }

    public String getIso(String cameraId) {
        return getString("ISO" + cameraId, null);
    }

    public void setIso(String cameraId, String iso) {
        setString("ISO" + cameraId, iso);
    }

    public String getFocusDistance(String cameraId) {
        return getString("FOCUS_DISTANCE" + cameraId, null);
    }

    public void setFocusDistance(String cameraId, String distance) {
        setString("FOCUS_DISTANCE" + cameraId, distance);
    }

    public int getColorTemperature(String cameraId) {
        // Per-camera int with a default of 50.
        return getInt("COLOR_TEMPERATURE" + cameraId, 50);
    }

    public void setColorTemperature(String cameraId, int temperature) {
        setInt("COLOR_TEMPERATURE" + cameraId, temperature);
    }

    public String getModuleName() {
        // Default is CameraMode.PHOTO.name(), the text "PHOTO".
        return getString(moduleNameKey, CameraMode.PHOTO.name());
    }

    public void setModuleName(String name) {
        setString(moduleNameKey, name);
    }

    public void removeModuleName() {
        // After removal, getModuleName returns the PHOTO default again.
        removeKeys(moduleNameKey);
    }

    public int getTimeBurstCount() {
        // Default burst count is 2. The interval below defaults to 0.
        return getInt(timeBurstCountKey, 2);
    }

    public void setTimeBurstCount(int count) {
        setInt(timeBurstCountKey, count);
    }

    public int getTimeBurstInterval() {
        return getInt(timeBurstIntervalKey, 0);
    }

    public void setTimeBurstInterval(int interval) {
        setInt(timeBurstIntervalKey, interval);
    }

    public int getGpsFormat() {
        // GPS format defaults to 0, date format to the text "auto" and time format to 1.
        // resetDefaults clears all three.
        return getInt(gpsFormatKey, 0);
    }

    public void setGpsFormat(int gpsFormat) {
        setInt(gpsFormatKey, gpsFormat);
    }

    public String getDateFormat() {
        return getString(dateFormatKey, "auto");
    }

    public void setDateFormat(String dateFormat) {
        setString(dateFormatKey, dateFormat);
    }

    public int getTimeFormat() {
        return getInt(timeFormatKey, 1);
    }

    public void setTimeFormat(int timeFormat) {
        setInt(timeFormatKey, timeFormat);
    }

    public boolean isTimeBurstEnabled() {
        // Uses a literal key that is not held in a field. resetDefaults clears it by the same
        // literal.
        return getBoolean("TIME_BURST_KEY", false);
    }

    public void setTimeBurstEnabled(boolean burst) {
        setBoolean("TIME_BURST_KEY", burst);
    }

    public void setUseEnglish(boolean useEnglish) {
        setBoolean(useEnglishKey, useEnglish);
    }

    public boolean isUseEnglish() {
        return getBoolean(useEnglishKey, false);
    }

    public boolean isSaveInSdcard() {
        return getBoolean("save_in_sdcard", false);
    }

    public void setSaveInSdcard(boolean saveInSdcard) {
        setBoolean("save_in_sdcard", saveInSdcard);
    }

    public String getTorchState(String cameraId) {
        // Per-camera key with the camera id appended. The torch defaults to "FLASH_VALUE_OFF",
        // while flash below defaults to "FLASH_VALUE_AUTO".
        return getString(torchStateKey + cameraId, "FLASH_VALUE_OFF");
    }

    public void setTorchState(String cameraId, String torchState) {
        setString(torchStateKey + cameraId, torchState);
    }

    public String getFlashState(String cameraId) {
        return getString(flashStateKey + cameraId, "FLASH_VALUE_AUTO");
    }

    public void setFlashState(String cameraId, String flashState) {
        setString(flashStateKey + cameraId, flashState);
    }

    public void setTimerDelay(int interval) {
        setInt(timerKey, interval);
    }

    public int getTimerDelay() {
        return getInt(timerKey, 0);
    }

    public boolean isShutterEnabled() {
        // On unless switched off. The timer-sound and level settings below also default to true.
        return (getBoolean(shutterKey, true));
    }

    public void setShutterEnabled(boolean enable) {
        setBoolean(shutterKey, enable);
    }

    public String getModuleItems() {
        // Comma-separated list of mode names, with three by default. getMoreModuleItems keeps a
        // second list with seven. Neither list is cleared by resetDefaults.
        return (getString("module_items_key", "PANORAMA,PHOTO,VIDEO"));
    }

    public void setModuleItems(String items) {
        setString("module_items_key", items);
    }

    public String getMoreModuleItems() {
        return (getString("more_module_items_key", "BEAUTY,NIGHT,SHORT_VIDEO,TIMELAPSE,PRO,SQUARE,FOOD"));
    }

    public void setMoreModuleItems(String items) {
        setString("more_module_items_key", items);
    }

    public boolean isTimerSoundEnabled() {
        return (getBoolean(timerSoundKey, true));
    }

    public void setTimerSoundEnabled(boolean enable) {
        setBoolean(timerSoundKey, enable);
    }

    public boolean isFocusSound() {
        return (getBoolean(focusSoundKey, false));
    }

    public void setFocusSound(boolean focusSound) {
        setBoolean(focusSoundKey, focusSound);
    }

    public boolean isReviewPicture() {
        return (getBoolean(reviewPictureKey, false));
    }

    public void setReviewPicture(boolean reviewPicture) {
        setBoolean(reviewPictureKey, reviewPicture);
    }

    public void setFloatingShutterButton(boolean enabled) {
        setBoolean("floating_shutter_button_key", enabled);
    }

    public boolean isFloatingShutterButton() {
        return (getBoolean("floating_shutter_button_key", false));
    }

    public String getVoiceControlSensitivity() {
        // Sensitivity is kept as text, default "0". resetDefaults removes it.
        return getString("VOICE_CONTROL_SENSITIVITY_KEY", "0");
    }

    public void setVoiceControlSensitivity(String sensitivity) {
        setString("VOICE_CONTROL_SENSITIVITY_KEY", sensitivity);
    }

    public boolean isLevelSpiritEnabled() {
        return (getBoolean(levelSpiritKey, true));
    }

    public void setLevelSpiritEnabled(boolean enable) {
        setBoolean(levelSpiritKey, enable);
    }

    public boolean isHdPreview() {
        return (getBoolean(hdPreviewKey, false));
    }

    public void setHdPreview(boolean enable) {
        setBoolean(hdPreviewKey, enable);
    }

    public boolean isLastHdPreview() {
        // Separate from the HD preview key and not cleared by resetDefaults, so it survives a
        // reset.
        return (getBoolean(lastHdPreviewKey, false));
    }

    public void setLastHdPreview(boolean enable) {
        setBoolean(lastHdPreviewKey, enable);
    }

    public boolean isHdr() {
        return getBoolean("HDR_KEY", false);
    }

    public void setHdr(boolean enable) {
        setBoolean("HDR_KEY", enable);
    }

    /**
     * Face smoothing in the saved pictures of the photo-like modes (FilterChainBuilder); off until
     * switched on.
     */
    public boolean isFaceBeautyEnabled() {
        return getBoolean("FACE_BEAUTY_KEY", false);
    }

    public boolean isFaceDetection() {
        return (getBoolean(faceDetectionKey, false));
    }

    public void setFaceDetection(boolean enable) {
        setBoolean(faceDetectionKey, enable);
    }

    public boolean isVolumeKeyControl() {
        return getBoolean(volumeKeyControlKey, false);
    }

    public void setVolumeKeyControl(boolean volumeKeyControl) {
        setBoolean(volumeKeyControlKey, volumeKeyControl);
    }

    public boolean isHoldShutterFunction() {
        // Defaults to true. The key is cleared by resetDefaults.
        return getBoolean(holdShutterKey, true);
    }

    public void setHoldShutterFunction(boolean holdShutterFunction) {
        setBoolean(holdShutterKey, holdShutterFunction);
    }

    // Parses a "WIDTHxHEIGHT" string
    private Size parseSize(String value) {
        // Returns null for null input or for text with no 'x'. The text is split at the first 'x',
        // so "1920x1080" gives 1920 by 1080. Both parts go through Integer.parseInt, which throws
        // NumberFormatException if either is not a decimal integer.
        if (value == null) {
            return null;
        }
        int index = value.indexOf('x');
        if (index != -1) {
            String w = value.substring(0, index);
            String h = value.substring(index + 1);
            return new Size(Integer.parseInt(w), Integer.parseInt(h));
        }
        return null;
    }

    public boolean isFrontCameraMirror() {
        // Mirroring of the front camera is on unless switched off.
        return getBoolean(frontMirrorKey, true);
    }

    public void setFrontCameraMirror(boolean frontCameraMirror) {
        setBoolean(frontMirrorKey, frontCameraMirror);
    }

    public int getLineType() {
        return getInt(lineTypeKey, 0);
    }

    public void setLineType(int lineType) {
        setInt(lineTypeKey, lineType);
    }

    public int getImageQuality() {
        // Default quality is 85. The key is cleared by resetDefaults.
        return (getInt(imageQualityKey, 85));
    }

    public void setImageQuality(int quality) {
        setInt(imageQualityKey, quality);
    }

    public void savePhotoSize(int w, int h, String currentCameraId, boolean updateLastSize) {
        // The float division is correctly rounded, so an exact 4:3 pair such as 4000x3000 gives
        // the same float as the constant 1.3333334F. A ratio that is near but not exact falls
        // through to "Full".
        float ratio = (float) w / (float) h;
        // Reads the size being replaced before it is overwritten below. The key always ends in
        // "false", the same key getPhotoSize reads when allSize is false.
        String oldPhotoSize = getString(photoSizeKey + currentCameraId + "false", null);
        String lastSize;
        if (w == h) {
            lastSize = getLastPhotoSize("1x1", currentCameraId);
        } else if (ratio == 1.3333334F) {
            lastSize = getLastPhotoSize("4x3", currentCameraId);
        } else if (ratio == 1.7777778F) {
            lastSize = getLastPhotoSize("16x9", currentCameraId);
        } else {
            lastSize = getLastPhotoSize("Full", currentCameraId);
        }
        // With updateLastSize true and a remembered size of the same class, the remembered size is
        // stored instead of w by h. For example, saving 4000x3000 when "3264x2448" was kept for
        // 4x3 stores "3264x2448".
        if (lastSize != null && updateLastSize) {
            setString(photoSizeKey + currentCameraId + "false", lastSize);
        } else {
            setString(photoSizeKey + currentCameraId + "false", w + "x" + h);
        }

        // Remember the replaced size under its aspect ratio
        if (!TextUtils.isEmpty(oldPhotoSize)) {
            // The old size is classed the same way as the new one. "1920x1080" gives 1.7777778F
            // and becomes this camera's last 16x9 size, which a later 16:9 save with
            // updateLastSize true restores.
            Size oldSize = parseSize(oldPhotoSize);
            if (oldSize.getWidth() == oldSize.getHeight()) {
                setLastPhotoSize("1x1", oldPhotoSize, currentCameraId);
            } else if ((float) oldSize.getWidth() / (float) oldSize.getHeight() == 1.3333334F) {
                setLastPhotoSize("4x3", oldPhotoSize, currentCameraId);
            } else if ((float) oldSize.getWidth() / (float) oldSize.getHeight() == 1.7777778F) {
                setLastPhotoSize("16x9", oldPhotoSize, currentCameraId);
            } else {
                setLastPhotoSize("Full", oldPhotoSize, currentCameraId);
            }
        }

    }

    public Size getPhotoSize(String cameraId, boolean allSize) {
        // The key is the prefix, the camera id and the boolean as text, for example
        // "PHOTO_SIZE_KEY0false". savePhotoSize writes only the "false" form.
        String sizeStr = getString(photoSizeKey + cameraId + allSize, null);
        return parseSize(sizeStr);
    }

    public void setEditLocation(String location) {
        setString("EDIT_LOCATION", location);
    }

    public String getEditLocation() {
        return getString("EDIT_LOCATION", null);
    }

    public String getLastPhotoSize(String photoSize, String currentCameraId) {
        // Key such as "LAST_PHOTO_SIZE_KEY0:4x3": one remembered size per camera and ratio class,
        // or null if none.
        return getString(lastPhotoSizeKey + currentCameraId + ":" + photoSize, null);
    }

    public void setLastPhotoSize(String lastSizeType, String photoSize, String currentCameraId) {
        setString(lastPhotoSizeKey + currentCameraId + ":" + lastSizeType, photoSize);
    }

    public void setVideoSize(Size videoSize, String currentCameraId) {
        // Size.toString gives "WIDTHxHEIGHT", the form that parseSize reads back in getVideoSize.
        setString(videoSizeKey + currentCameraId, videoSize.toString());
    }

    public Size getVideoSize(String currentCameraId) {
        String videoSize = getString(videoSizeKey + currentCameraId, null);
        return parseSize(videoSize);
    }

    public void setShortVideoResolution(float shortVideoResolution, String currentCameraId) {
        setFloat(shortVideoResolutionKey + currentCameraId, shortVideoResolution);
    }

    public float getShortVideoResolution(String currentCameraId) {
        // 0f means no ratio is stored for this camera.
        return getFloat(shortVideoResolutionKey + currentCameraId, 0f);
    }

    public int getShortVideoDuration() {
        // Default duration is 15.
        return getInt(shortVideoDurationKey, 15);
    }

    public void setShortVideoDuration(int timer) {
        setInt(shortVideoDurationKey, timer);
    }

    public String getCameraId() {
        // Falls back to defaultCameraId, "0", when no camera id is stored.
        return (getString(cameraIdKey, defaultCameraId));
    }

    public void setCameraId(String cameraId) {
        setString(cameraIdKey, cameraId);
    }

    public boolean isLocationRecordEnabled(Context context) {
        // Fine-location permission is checked on every call. If it is denied, this returns false
        // even when recording was switched on.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        return getBoolean(recordLocationKey, false);
    }

    public void setRecordLocation(boolean recordLocation) {
        setBoolean(recordLocationKey, recordLocation);
    }

    public boolean isSavePreviousMode() {
        return getBoolean("SAVE_PREVIOUS_MODE_KEY", true);
    }

    public void setSavePreviousMode(boolean savePreviousMode) {
        setBoolean("SAVE_PREVIOUS_MODE_KEY", savePreviousMode);
    }

    /**
     * The camera's save folder (FileUtil.getSaveDirectory): DCIM/Camera on the SD card when saving
     * there is on; else, when useDefaultDirectory() is true, the saved path is ignored and DCIM/Camera
     * is returned. The same folder is also the fallback when no path is saved.
     */
    public String getStoragePath() {
        return com.lb.library.FileUtil.getSaveDirectory();
    }

    public void setStoragePath(String path) {
        // Stored under the key that resetDefaults removes.
        setString(storagePathKey, path);
    }

    public String getExternalSdcardUri() {
        return getString("externalSdcardUri", "");
    }

    public void setExternalSdcardUri(String externalSdcardUri) {
        setString("externalSdcardUri", externalSdcardUri);
    }

    public String getLocationAddress() {
        return getString(locationAddressKey, null);
    }

    public void setLocationAddress(String address) {
        setString(locationAddressKey, address);
    }

    public boolean isFirstEnter() {
        // Defaults to true. resetDefaults does not clear it, so a reset does not restore it.
        return getBoolean("FIRST_ENTER", true);
    }

    public void setFirstEnter(boolean firstEnter) {
        setBoolean("FIRST_ENTER", firstEnter);
    }

    public void setBeautyParam(boolean front, int beautyParam) {
        // The key joins the prefix with the boolean, so front and back keep separate values under
        // "BEAUTY_PARAM_KEYtrue" and "BEAUTY_PARAM_KEYfalse". The getter defaults to 40.
        setInt(beautyParamKey + front, beautyParam);
    }

    public int getBeautyParam(boolean front) {
        return getInt(beautyParamKey + front, 40);
    }

    public int getSceneMode(String currentCameraId) {
        // Per-camera scene mode with a default of 0.
        return getInt("SCENE_MODE" + currentCameraId, 0);
    }

    public void setSceneMode(String currentCameraId, int sceneMode) {
        setInt("SCENE_MODE" + currentCameraId, sceneMode);
    }

    public Set getFavoriteFilters() {
        // Raw Set of favourite filter entries. An empty HashSet is the default when none are
        // stored.
        return getStringSet(favoriteFilterKey, new HashSet());
    }

    public void setFavoriteFilters(Set favoriteFilters) {
        setStringSet(favoriteFilterKey, favoriteFilters);
    }

    /**
     * Public static key; the getter below defaults to true when nothing is stored.
     */
    public static String needShowFilterAddToFavoriteKey = "NeedShowFilterAddToFavorite";

    public boolean isNeedShowFilterAddToFavorite() {
        return getBoolean(needShowFilterAddToFavoriteKey, true);
    }

    public void setNeedShowFilterAddToFavorite(boolean value) {
        setBoolean(needShowFilterAddToFavoriteKey, value);
    }

    public static String needShowFavoriteTipsKey = "NeedShowFavoriteTips";
    /**
     * Camera id used by getCameraId when no camera id has been stored.
     */
    public static String defaultCameraId = "0";

    public void onCleared() {

    }
}
