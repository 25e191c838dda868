package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSaveListener;

/**
 * What the single-photo editor starts with (its extra {@link #EXTRA_PARAMS}): the photo, an
 * optional second picture, the mode (2 = decorate with the group at savePath), the folder the
 * result is saved to, and how it is saved and shared.
 */
public class EditorParams implements Parcelable {

    public static final String EXTRA_PARAMS = "EditorParams";

    private String photoPath;
    private String secondaryPath;
    private int mode;
    private String savePath;
    private PhotoSaveListener saveListener;
    private IGoShareDelegate shareDelegate;
    private IGoHomeDelegate homeDelegate;

    public EditorParams() {
    }

    protected EditorParams(Parcel in) {
        photoPath = in.readString();
        secondaryPath = in.readString();
        mode = in.readInt();
        savePath = in.readString();
        saveListener = in.readParcelable(PhotoSaveListener.class.getClassLoader());
        shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
        homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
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

    public PhotoSaveListener getSaveListener() {
        return saveListener;
    }

    public EditorParams setSaveListener(PhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    public IGoShareDelegate getGoShareDelegate() {
        return shareDelegate;
    }

    public EditorParams setShareDelegate(IGoShareDelegate shareDelegate) {
        this.shareDelegate = shareDelegate;
        return this;
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return homeDelegate;
    }

    public EditorParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoPath);
        dest.writeString(secondaryPath);
        dest.writeInt(mode);
        dest.writeString(savePath);
        dest.writeParcelable(saveListener, flags);
        dest.writeParcelable(shareDelegate, flags);
        dest.writeParcelable(homeDelegate, flags);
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
