package com.welmerix.crop;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a picture was cropped, handed back with the cropped file so the crop can be edited again:
 * the kept rectangle in fractions of the original picture (0..1), its rotation in degrees and
 * whether it was flipped.
 */
public class CropConfig implements Parcelable {

    private RectF cropRect = new RectF(0, 0, 1, 1);
    private int rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public CropConfig() {
    }

    protected CropConfig(Parcel in) {
        cropRect = in.readParcelable(RectF.class.getClassLoader());
        rotation = in.readInt();
        flipHorizontal = in.readByte() != 0;
        flipVertical = in.readByte() != 0;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(cropRect, flags);
        dest.writeInt(rotation);
        dest.writeByte((byte) (flipHorizontal ? 1 : 0));
        dest.writeByte((byte) (flipVertical ? 1 : 0));
    }

    public static final Creator<CropConfig> CREATOR = new Creator<CropConfig>() {
        @Override
        public CropConfig createFromParcel(Parcel in) {
            return new CropConfig(in);
        }

        @Override
        public CropConfig[] newArray(int size) {
            return new CropConfig[size];
        }
    };
}
