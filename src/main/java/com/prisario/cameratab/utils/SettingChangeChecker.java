package com.prisario.cameratab.utils;

import android.content.Intent;
import android.util.Size;

import com.lb.library.FileUtil;

import com.prisario.cameratab.entity.SettingChangedValues;

import app.camera.CameraManager;

/**
 * Snapshots a set of settings at construction. buildSettingChangedIntent reports which of them
 * differ from the current values.
 */
public class SettingChangeChecker {

	private final boolean booleanSettingG;
	private final boolean booleanSettingH;
	private final boolean booleanSettingI;


	private final boolean booleanSettingJ;
	private final boolean booleanSettingK;
	private final boolean booleanSettingL;
	private final boolean booleanSettingM;
	private final String mode;
	private final Size pictureSize;
	private final String saveDirectory;
	private final Size previewSize;
	private final String storageSetting;
	private final int intSetting;

	/**
	 * The camera id is read once, so both size comparisons use this id even if the camera changes
	 * later.
	 */
	public SettingChangeChecker() {
		mode = CameraManager.getInstance().getCurrentCameraId();
		this.previewSize = CameraPreferences.getInstance().getPhotoSize(mode, false);
		this.pictureSize = CameraPreferences.getInstance().getVideoSize(mode);
		this.saveDirectory = FileUtil.getSaveDirectory();
		this.booleanSettingH = CameraPreferences.getInstance().isFaceDetection();
		this.booleanSettingG = CameraPreferences.getInstance().isVibrationFeedback();
		this.booleanSettingI = CameraPreferences.getInstance().isFloatingShutterButton();
		this.intSetting = CameraPreferences.getInstance().getTimeLapseFrameInterval();
		this.storageSetting = CameraPreferences.getInstance().getTimeLapseDuration();
		this.booleanSettingJ = CameraPreferences.getInstance().isTimeBurstEnabled();
		this.booleanSettingK = CameraPreferences.getInstance().isVignetteEnabled();
		this.booleanSettingL = CameraPreferences.getInstance().isBlurEnabled();
		this.booleanSettingM = CameraPreferences.getInstance().isAutoLevel();
	}

	/**
	 * Each flag is true when the current value differs from the snapshot. The flags are filled
	 * from the settings exactly as assigned, e.g. gridChanged from the photo size. The result
	 * travels under the extra "SETTING_CHANGED_VALUE".
	 */
	public Intent buildSettingChangedIntent() {
		SettingChangedValues settingChangedValues = new SettingChangedValues();
		settingChangedValues.gridChanged = !previewSize.equals(CameraPreferences.getInstance().getPhotoSize(mode, false));
		settingChangedValues.timerChanged = !pictureSize.equals(CameraPreferences.getInstance().getVideoSize(mode));
		settingChangedValues.filterChanged = !saveDirectory.equals(FileUtil.getSaveDirectory());
		settingChangedValues.resolutionChanged = (this.booleanSettingH != CameraPreferences.getInstance().isFaceDetection());
		settingChangedValues.levelChanged = (this.booleanSettingG != CameraPreferences.getInstance().isVibrationFeedback());
		settingChangedValues.ratioChanged = (this.booleanSettingI != CameraPreferences.getInstance().isFloatingShutterButton());
		// True if either the frame interval or the duration changed.
		settingChangedValues.stabilizationChanged = ((this.intSetting != CameraPreferences.getInstance().getTimeLapseFrameInterval()) || (!CameraPreferences.getInstance().getTimeLapseDuration().equals(this.storageSetting)));
		settingChangedValues.exposureChanged = (this.booleanSettingJ != CameraPreferences.getInstance().isTimeBurstEnabled());
		settingChangedValues.whiteBalanceChanged = (this.booleanSettingK != CameraPreferences.getInstance().isVignetteEnabled());
		settingChangedValues.isoChanged = (this.booleanSettingL != CameraPreferences.getInstance().isBlurEnabled());
		settingChangedValues.mirrorChanged = (this.booleanSettingM != CameraPreferences.getInstance().isAutoLevel());
		Intent intent = new Intent();
		intent.putExtra("SETTING_CHANGED_VALUE", settingChangedValues);
		return intent;
	}
}
