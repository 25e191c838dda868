package com.prisario.photoeditor.entity;

import android.os.Parcel;


/**
 * A text font: its language group ("Local" for fonts bundled with the app), preview picture,
 * download URL, where the download is saved and unzipped (preview + font file), and its place in
 * the user's font order. Fonts are equal by download path ({@link DownloadEntity}).
 */
public class FontEntity extends DownloadEntity {

    private String language;
    private String thumbPath;
    private int sort;

    public FontEntity() {
    }

    protected FontEntity(Parcel in) {
        super(in);
        language = in.readString();
        thumbPath = in.readString();
        sort = in.readInt();
    }

    public String getLanguage() {
        return language;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(language);
        dest.writeString(thumbPath);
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
