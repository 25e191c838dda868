/*
 * Holds eighteen boolean flags, each false by default, and moves them across a Parcel as one byte
 * value per flag. writeToParcel and the Parcel constructor walk the fields in the same fixed
 * order. A Parcel carries no field names, so each value's position is the only thing that ties it
 * to its flag. Adding, removing or reordering a flag must be done the same way in both methods, or
 * every later flag would be read from its neighbour's value.
 */
package com.prisario.cameratab.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingChangedValues implements Parcelable {
	/**
	 * All flags start false, so an instance made with the no-argument constructor reports that
	 * nothing changed until a caller sets a flag.
	 */
	public boolean photoSizeChanged = false;
	public boolean videoSizeChanged = false;
	public boolean popupResolutionChanged = false;
	public boolean saveDirectoryChanged = false;
	public boolean gridLineChanged = false;
	public boolean faceDetectionChanged = false;
	public boolean hdrReductionChanged = false;
	public boolean straightenChanged = false;
	public boolean autoLevelChanged = false;
	public boolean pictureModeChanged = false;
	public boolean collagePanelToggled = false;
	public boolean vibrationChanged = false;
	public boolean floatingShutterChanged = false;
	public boolean timeLapseChanged = false;
	public boolean timedBurstChanged = false;
	public boolean vignetteChanged = false;
	public boolean blurChanged = false;
	public boolean watermarkPanelToggled = false;

	public SettingChangedValues() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each flag is written as 1 for true and 0 for false, in declaration order from
		// photoSizeChanged to watermarkPanelToggled.
		dest.writeByte(this.photoSizeChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.videoSizeChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.popupResolutionChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.saveDirectoryChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.gridLineChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.faceDetectionChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.hdrReductionChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.straightenChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.autoLevelChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.pictureModeChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.collagePanelToggled ? (byte) 1 : (byte) 0);
		dest.writeByte(this.vibrationChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.floatingShutterChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.timeLapseChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.timedBurstChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.vignetteChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.blurChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.watermarkPanelToggled ? (byte) 1 : (byte) 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected SettingChangedValues(Parcel in) {
		// Any nonzero byte reads back as true, so only 0 restores false. The reads match the
		// writes one for one, so the eighteenth read fills the eighteenth flag.
		this.photoSizeChanged = in.readByte() != 0;
		this.videoSizeChanged = in.readByte() != 0;
		this.popupResolutionChanged = in.readByte() != 0;
		this.saveDirectoryChanged = in.readByte() != 0;
		this.gridLineChanged = in.readByte() != 0;
		this.faceDetectionChanged = in.readByte() != 0;
		this.hdrReductionChanged = in.readByte() != 0;
		this.straightenChanged = in.readByte() != 0;
		this.autoLevelChanged = in.readByte() != 0;
		this.pictureModeChanged = in.readByte() != 0;
		this.collagePanelToggled = in.readByte() != 0;
		this.vibrationChanged = in.readByte() != 0;
		this.floatingShutterChanged = in.readByte() != 0;
		this.timeLapseChanged = in.readByte() != 0;
		this.timedBurstChanged = in.readByte() != 0;
		this.vignetteChanged = in.readByte() != 0;
		this.blurChanged = in.readByte() != 0;
		this.watermarkPanelToggled = in.readByte() != 0;
	}

	/**
	 * The Parcelable mechanism looks up this static field to rebuild instances. It hands the
	 * Parcel to the protected constructor and allocates typed arrays of the requested size.
	 */
	public static final Creator<SettingChangedValues> CREATOR = new Creator<SettingChangedValues>() {
		@Override
		public SettingChangedValues createFromParcel(Parcel source) {
			return new SettingChangedValues(source);
		}

		@Override
		public SettingChangedValues[] newArray(int size) {
			return new SettingChangedValues[size];
		}
	};
}
