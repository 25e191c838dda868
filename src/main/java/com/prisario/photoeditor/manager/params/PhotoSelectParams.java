package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IPhotoSelectListener;

/**
 * What the photo picker is asked for (its extra {@link #EXTRA_PARAMS}): at most how many photos,
 * the select mode the listener routes by (0 editor, 1 collage, 2 freestyle, 3 stitch, 4 multi-fit,
 * 5 template, 6 return one photo, -1 from the shop) and the listener told when the user is done.
 */
public class PhotoSelectParams implements Parcelable {

    public static final String EXTRA_PARAMS = "PhotoSelectParams";

    private int maxCount = 1;
    private int selectMode;
    private IPhotoSelectListener selectListener;

    public PhotoSelectParams() {
    }

    protected PhotoSelectParams(Parcel in) {
        maxCount = in.readInt();
        selectMode = in.readInt();
        selectListener = in.readParcelable(IPhotoSelectListener.class.getClassLoader());
    }

    public int getMaxCount() {
        return maxCount;
    }

    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public PhotoSelectParams setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public IPhotoSelectListener getSelectListener() {
        return selectListener;
    }

    public PhotoSelectParams setSelectListener(IPhotoSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxCount);
        dest.writeInt(selectMode);
        dest.writeParcelable(selectListener, flags);
    }

    public static final Creator<PhotoSelectParams> CREATOR = new Creator<PhotoSelectParams>() {
        @Override
        public PhotoSelectParams createFromParcel(Parcel in) {
            return new PhotoSelectParams(in);
        }

        @Override
        public PhotoSelectParams[] newArray(int size) {
            return new PhotoSelectParams[size];
        }
    };
}
