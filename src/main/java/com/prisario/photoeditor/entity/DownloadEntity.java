package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A resource that comes as a zip: its download URL, where the zip is saved and where it is
 * unzipped. Two of the same kind are equal when their download paths are.
 */
public abstract class DownloadEntity implements Parcelable {

    private String downloadPath;
    private String savePath;
    private String unzipPath;

    protected DownloadEntity() {
    }

    protected DownloadEntity(Parcel in) {
        downloadPath = in.readString();
        savePath = in.readString();
        unzipPath = in.readString();
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(downloadPath, ((DownloadEntity) o).downloadPath);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(downloadPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes these paths; a subclass writes its own fields after them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadPath);
        dest.writeString(savePath);
        dest.writeString(unzipPath);
    }
}
