package com.prisario.cameratab.utils;

import android.content.Intent;
import android.util.Size;

import b7.FileUtils;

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
		mode = CameraManager.getInstance().getCameraId();
		this.previewSize = AppSettings.getInstance().getPhotoSize(mode, false);
		this.pictureSize = AppSettings.getInstance().getVideoSize(mode);
		this.saveDirectory = FileUtils.getSaveDirectory();
		this.booleanSettingH = AppSettings.getInstance().isFaceDetection();
		this.booleanSettingG = AppSettings.getInstance().isVibrationFeedback();
		this.booleanSettingI = AppSettings.getInstance().isFloatingShutterButton();
		this.intSetting = AppSettings.getInstance().getTimeLapseFrameInterval();
		this.storageSetting = AppSettings.getInstance().getTimeLapseDuration();
		this.booleanSettingJ = AppSettings.getInstance().isTimeBurstEnabled();
		this.booleanSettingK = AppSettings.getInstance().isVignetteEnabled();
		this.booleanSettingL = AppSettings.getInstance().isIsoAuto();
		this.booleanSettingM = AppSettings.getInstance().isAutoLevel();
	}

	/**
	 * Each flag is true when the current value differs from the snapshot. The flags are filled
	 * from the settings exactly as assigned, e.g. gridChanged from the photo size. The result
	 * travels under the extra "SETTING_CHANGED_VALUE".
	 */
	public Intent buildSettingChangedIntent() {
		SettingChangedValues settingChangedValues = new SettingChangedValues();
		settingChangedValues.gridChanged = !previewSize.equals(AppSettings.getInstance().getPhotoSize(mode, false));
		settingChangedValues.timerChanged = !pictureSize.equals(AppSettings.getInstance().getVideoSize(mode));
		settingChangedValues.filterChanged = !saveDirectory.equals(FileUtils.getSaveDirectory());
		settingChangedValues.resolutionChanged = (this.booleanSettingH != AppSettings.getInstance().isFaceDetection());
		settingChangedValues.levelChanged = (this.booleanSettingG != AppSettings.getInstance().isVibrationFeedback());
		settingChangedValues.ratioChanged = (this.booleanSettingI != AppSettings.getInstance().isFloatingShutterButton());
		// True if either the frame interval or the duration changed.
		settingChangedValues.stabilizationChanged = ((this.intSetting != AppSettings.getInstance().getTimeLapseFrameInterval()) || (!AppSettings.getInstance().getTimeLapseDuration().equals(this.storageSetting)));
		settingChangedValues.exposureChanged = (this.booleanSettingJ != AppSettings.getInstance().isTimeBurstEnabled());
		settingChangedValues.whiteBalanceChanged = (this.booleanSettingK != AppSettings.getInstance().isVignetteEnabled());
		settingChangedValues.isoChanged = (this.booleanSettingL != AppSettings.getInstance().isIsoAuto());
		settingChangedValues.mirrorChanged = (this.booleanSettingM != AppSettings.getInstance().isAutoLevel());
		Intent intent = new Intent();
		intent.putExtra("SETTING_CHANGED_VALUE", settingChangedValues);
		return intent;
	}
}
