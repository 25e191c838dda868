/*
 * Carries two double angles and an int index across a Parcel. writeToParcel and the Parcel
 * constructor must use the same order (pitch, roll, then index), or values land in the wrong
 * fields.
 */
package com.prisario.cameratab.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoLevelClipData implements Parcelable {
	public double pitchAngle;
	public double rollAngle;
	public int clipIndex;

	public AutoLevelClipData() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.pitchAngle);
		dest.writeDouble(this.rollAngle);
		dest.writeInt(this.clipIndex);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in exactly the order writeToParcel wrote, so adding a field means changing both
	 * methods together.
	 */
	protected AutoLevelClipData(Parcel in) {
		this.pitchAngle = in.readDouble();
		this.rollAngle = in.readDouble();
		this.clipIndex = in.readInt();
	}

	public static final Creator<AutoLevelClipData> CREATOR = new Creator<AutoLevelClipData>() {
		@Override
		public AutoLevelClipData createFromParcel(Parcel source) {
			return new AutoLevelClipData(source);
		}

		@Override
		public AutoLevelClipData[] newArray(int size) {
			return new AutoLevelClipData[size];
		}
	};
}
