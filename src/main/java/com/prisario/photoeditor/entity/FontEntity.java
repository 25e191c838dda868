package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A text font: its language group ("Local" for fonts bundled with the app), preview picture,
 * download URL, where the download is saved and unzipped (preview + font file), and its place in
 * the user's font order. Fonts are equal by download path.
 */
public class FontEntity implements Parcelable {

    private String language;
    private String thumbPath;
    private String downloadPath;
    private String savePath;
    private String unzipPath;
    private int sort;

    public FontEntity() {
    }

    protected FontEntity(Parcel in) {
        language = in.readString();
        thumbPath = in.readString();
        downloadPath = in.readString();
        savePath = in.readString();
        unzipPath = in.readString();
        sort = in.readInt();
    }

    public String getLanguage() {
        return language;
    }

    public String getThumbPath() {
        return thumbPath;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FontEntity && Objects.equals(downloadPath, ((FontEntity) o).downloadPath);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(downloadPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeString(thumbPath);
        dest.writeString(downloadPath);
        dest.writeString(savePath);
        dest.writeString(unzipPath);
        dest.writeInt(sort);
    }

    public static final Creator<FontEntity> CREATOR = new Creator<FontEntity>() {
        @Override
        public FontEntity createFromParcel(Parcel in) {
            return new FontEntity(in);
        }

        @Override
        public FontEntity[] newArray(int size) {
            return new FontEntity[size];
        }
    };
}
