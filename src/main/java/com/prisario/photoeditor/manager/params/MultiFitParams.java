package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSaveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * What multi-fit starts with (its extra {@link #EXTRA_PARAMS}): the photos, each fitted on a square,
 * and where and how the results are saved and shared.
 */
public class MultiFitParams implements Parcelable {

    public static final String EXTRA_PARAMS = "MultiFitParams";

    private ArrayList<Photo> photos = new ArrayList<>();
    private String saveParams;
    private PhotoSaveListener saveListener;
    private IGoShareDelegate shareDelegate;
    private IGoHomeDelegate homeDelegate;

    public MultiFitParams() {
    }

    protected MultiFitParams(Parcel in) {
        photos = in.createTypedArrayList(Photo.CREATOR);
        saveParams = in.readString();
        saveListener = in.readParcelable(PhotoSaveListener.class.getClassLoader());
        shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
        homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public MultiFitParams setPhotos(List<Photo> photos) {
        this.photos = new ArrayList<>(photos);
        return this;
    }

    /** The folder the picture is saved to; null for the default save folder. */
    public String getSaveParams() {
        return saveParams;
    }

    public MultiFitParams setSaveParams(String saveParams) {
        this.saveParams = saveParams;
        return this;
    }

    public PhotoSaveListener getSaveListener() {
        return saveListener;
    }

    public MultiFitParams setSaveListener(PhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    public IGoShareDelegate getGoShareDelegate() {
        return shareDelegate;
    }

    public MultiFitParams setShareDelegate(IGoShareDelegate shareDelegate) {
        this.shareDelegate = shareDelegate;
        return this;
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return homeDelegate;
    }

    public MultiFitParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(photos);
        dest.writeString(saveParams);
        dest.writeParcelable(saveListener, flags);
        dest.writeParcelable(shareDelegate, flags);
        dest.writeParcelable(homeDelegate, flags);
    }

    public static final Creator<MultiFitParams> CREATOR = new Creator<MultiFitParams>() {
        @Override
        public MultiFitParams createFromParcel(Parcel in) {
            return new MultiFitParams(in);
        }

        @Override
        public MultiFitParams[] newArray(int size) {
            return new MultiFitParams[size];
        }
    };
}
