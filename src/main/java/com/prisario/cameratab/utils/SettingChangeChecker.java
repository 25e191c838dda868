/*
 * Takes a snapshot of camera and storage settings at construction and later reports which of them
 * differ. Construct it before the settings may change, then call buildSettingChangedIntent
 * afterwards. Each flag compares a stored value with a fresh read from CameraPreferences or
 * FileUtil. The photo and video sizes are read again for the camera ID stored at construction, so
 * switching cameras in between is not itself reported.
 */
package com.prisario.cameratab.utils;

import android.content.Intent;
import android.util.Size;

import com.lb.library.FileUtil;

import com.prisario.cameratab.entity.SettingChangedValues;

import app.camera.CameraManager;

public class SettingChangeChecker {

	private final boolean vibrationFeedback;
	private final boolean faceDetection;
	private final boolean floatingShutter;


	/**
	 * Snapshot fields, each final and set once in the constructor.
	 */
	private final boolean timeBurstEnabled;
	private final boolean vignetteEnabled;
	private final boolean blurEnabled;
	private final boolean autoLevel;
	/**
	 * Keys the size lookups both when the snapshot is taken and when it is compared.
	 */
	private final String cameraId;
	private final Size videoSize;
	private final String saveDirectory;
	private final Size photoSize;
	private final String timeLapseDuration;
	private final int timeLapseFrameInterval;

	public SettingChangeChecker() {
		// The camera ID is read first because the photo and video sizes depend on it. The false
		// argument to getPhotoSize matches the one used in the comparison.
		cameraId = CameraManager.getInstance().getCurrentCameraId();
		this.photoSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
		this.videoSize = CameraPreferences.getInstance().getVideoSize(cameraId);
		this.saveDirectory = FileUtil.getSaveDirectory();
		this.faceDetection = CameraPreferences.getInstance().isFaceDetection();
		this.vibrationFeedback = CameraPreferences.getInstance().isVibrationFeedback();
		this.floatingShutter = CameraPreferences.getInstance().isFloatingShutterButton();
		this.timeLapseFrameInterval = CameraPreferences.getInstance().getTimeLapseFrameInterval();
		this.timeLapseDuration = CameraPreferences.getInstance().getTimeLapseDuration();
		this.timeBurstEnabled = CameraPreferences.getInstance().isTimeBurstEnabled();
		this.vignetteEnabled = CameraPreferences.getInstance().isVignetteEnabled();
		this.blurEnabled = CameraPreferences.getInstance().isBlurEnabled();
		this.autoLevel = CameraPreferences.getInstance().isAutoLevel();
	}

	/**
	 * Each flag is true when the current value differs from the snapshot. The flags are filled
	 * from the settings exactly as assigned, e.g. photoSizeChanged from the photo size. The result
	 * travels under the extra "SETTING_CHANGED_VALUE".
	 */
	public Intent buildSettingChangedIntent() {
		SettingChangedValues settingChangedValues = new SettingChangedValues();
		// Sizes and the directory are compared with equals called on the snapshot value.
		settingChangedValues.photoSizeChanged = !photoSize.equals(CameraPreferences.getInstance().getPhotoSize(cameraId, false));
		settingChangedValues.videoSizeChanged = !videoSize.equals(CameraPreferences.getInstance().getVideoSize(cameraId));
		settingChangedValues.saveDirectoryChanged = !saveDirectory.equals(FileUtil.getSaveDirectory());
		settingChangedValues.faceDetectionChanged = (this.faceDetection != CameraPreferences.getInstance().isFaceDetection());
		settingChangedValues.vibrationChanged = (this.vibrationFeedback != CameraPreferences.getInstance().isVibrationFeedback());
		settingChangedValues.floatingShutterChanged = (this.floatingShutter != CameraPreferences.getInstance().isFloatingShutterButton());
		// Time lapse counts as changed if either the frame interval or the duration string
		// differs. For example, the same interval with a new duration still sets the flag.
		settingChangedValues.timeLapseChanged = ((this.timeLapseFrameInterval != CameraPreferences.getInstance().getTimeLapseFrameInterval()) || (!CameraPreferences.getInstance().getTimeLapseDuration().equals(this.timeLapseDuration)));
		settingChangedValues.timedBurstChanged = (this.timeBurstEnabled != CameraPreferences.getInstance().isTimeBurstEnabled());
		settingChangedValues.vignetteChanged = (this.vignetteEnabled != CameraPreferences.getInstance().isVignetteEnabled());
		settingChangedValues.blurChanged = (this.blurEnabled != CameraPreferences.getInstance().isBlurEnabled());
		settingChangedValues.autoLevelChanged = (this.autoLevel != CameraPreferences.getInstance().isAutoLevel());
		Intent intent = new Intent();
		intent.putExtra("SETTING_CHANGED_VALUE", settingChangedValues);
		return intent;
	}
}
