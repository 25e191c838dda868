package com.prisario.photoeditor.model.draft;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A saved draft: its type (1 collage, 2 freestyle), name or date text, creation and update times,
 * its folder (config, thumb and pictures inside), the folder saved pictures go to, and its cover.
 * Drafts are equal by folder.
 */
public class DraftEntity implements Parcelable {

    private int type;
    private String name;
    private String dateText;
    private long createTime;
    private long updateTime;
    private String path;
    private String savePath;
    private String coverPath;

    public DraftEntity() {
    }

    protected DraftEntity(Parcel in) {
        type = in.readInt();
        name = in.readString();
        dateText = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        path = in.readString();
        savePath = in.readString();
        coverPath = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DraftEntity && Objects.equals(path, ((DraftEntity) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(dateText);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(path);
        dest.writeString(savePath);
        dest.writeString(coverPath);
    }

    public static final Creator<DraftEntity> CREATOR = new Creator<DraftEntity>() {
        @Override
        public DraftEntity createFromParcel(Parcel in) {
            return new DraftEntity(in);
        }

        @Override
        public DraftEntity[] newArray(int size) {
            return new DraftEntity[size];
        }
    };
}
