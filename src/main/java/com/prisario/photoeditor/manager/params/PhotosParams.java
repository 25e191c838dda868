package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/** The params of the editors that join several photos: the photos, and the folder the result goes to. */
public abstract class PhotosParams<T extends PhotosParams<T>> extends SaveShareParams<T> {

    private ArrayList<Photo> photos = new ArrayList<>();
    private String savePath;

    protected PhotosParams() {
    }

    protected PhotosParams(Parcel in) {
        super(in);
        photos = in.createTypedArrayList(Photo.CREATOR);
        savePath = in.readString();
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public T setPhotos(List<Photo> photos) {
        this.photos = new ArrayList<>(photos);
        return self();
    }

    /** The folder the picture is saved to; null for the default save folder. */
    public String getSavePath() {
        return savePath;
    }

    public T setSavePath(String savePath) {
        this.savePath = savePath;
        return self();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(photos);
        dest.writeString(savePath);
    }
}
