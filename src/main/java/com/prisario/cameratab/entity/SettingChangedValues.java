package com.prisario.cameratab.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one flag per setting, and every flag starts false. The parcel stores each flag as a single
 * byte, in field declaration order.
 */
public class SettingChangedValues implements Parcelable {
	public boolean gridChanged = false;
	public boolean timerChanged = false;
	public boolean flashChanged = false;
	public boolean filterChanged = false;
	public boolean focusChanged = false;
	public boolean resolutionChanged = false;
	public boolean qualityChanged = false;
	public boolean locationChanged = false;
	public boolean mirrorChanged = false;
	public boolean watermarkChanged = false;
	public boolean soundChanged = false;
	public boolean levelChanged = false;
	public boolean ratioChanged = false;
	public boolean stabilizationChanged = false;
	public boolean exposureChanged = false;
	public boolean whiteBalanceChanged = false;
	public boolean isoChanged = false;
	public boolean hdrChanged = false;

	public SettingChangedValues() {
	}

	/**
	 * Each flag is written as 1 for true and 0 for false. A new flag has to be added both here and
	 * in the reading constructor at the same position, or every later flag is read from the wrong
	 * byte.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(this.gridChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.timerChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.flashChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.filterChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.focusChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.resolutionChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.qualityChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.locationChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.mirrorChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.watermarkChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.soundChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.levelChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.ratioChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.stabilizationChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.exposureChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.whiteBalanceChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isoChanged ? (byte) 1 : (byte) 0);
		dest.writeByte(this.hdrChanged ? (byte) 1 : (byte) 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Any nonzero byte reads as true. Reads must follow the write order exactly, because the
	 * parcel carries no names, only positions.
	 */
	protected SettingChangedValues(Parcel in) {
		this.gridChanged = in.readByte() != 0;
		this.timerChanged = in.readByte() != 0;
		this.flashChanged = in.readByte() != 0;
		this.filterChanged = in.readByte() != 0;
		this.focusChanged = in.readByte() != 0;
		this.resolutionChanged = in.readByte() != 0;
		this.qualityChanged = in.readByte() != 0;
		this.locationChanged = in.readByte() != 0;
		this.mirrorChanged = in.readByte() != 0;
		this.watermarkChanged = in.readByte() != 0;
		this.soundChanged = in.readByte() != 0;
		this.levelChanged = in.readByte() != 0;
		this.ratioChanged = in.readByte() != 0;
		this.stabilizationChanged = in.readByte() != 0;
		this.exposureChanged = in.readByte() != 0;
		this.whiteBalanceChanged = in.readByte() != 0;
		this.isoChanged = in.readByte() != 0;
		this.hdrChanged = in.readByte() != 0;
	}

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
