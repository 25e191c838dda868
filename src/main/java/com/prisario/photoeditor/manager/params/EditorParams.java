package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

/**
 * What the single-photo editor starts with (its extra {@link #EXTRA_PARAMS}): the photo, an
 * optional second picture, the mode (2 = decorate with the group at savePath), the folder the
 * result is saved to, and how it is saved and shared.
 */
public class EditorParams extends SaveShareParams<EditorParams> {

    public static final String EXTRA_PARAMS = "EditorParams";

    private String photoPath;
    private String secondaryPath;
    private int mode;
    private String savePath;

    public EditorParams() {
    }

    protected EditorParams(Parcel in) {
        super(in);
        photoPath = in.readString();
        secondaryPath = in.readString();
        mode = in.readInt();
        savePath = in.readString();
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public EditorParams setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        return this;
    }

    public String getSecondaryPath() {
        return secondaryPath;
    }

    public EditorParams setSecondaryPath(String secondaryPath) {
        this.secondaryPath = secondaryPath;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public EditorParams setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public EditorParams setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(photoPath);
        dest.writeString(secondaryPath);
        dest.writeInt(mode);
        dest.writeString(savePath);
    }

    public static final Creator<EditorParams> CREATOR = new Creator<EditorParams>() {
        @Override
        public EditorParams createFromParcel(Parcel in) {
            return new EditorParams(in);
        }

        @Override
        public EditorParams[] newArray(int size) {
            return new EditorParams[size];
        }
    };
}
