package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album: a media store bucket (a folder, id 0) or one of the albums the app builds itself,
 * told apart by the ids below. Equal when the id and the bucket id are equal.
 */
public class GroupEntity implements Parcelable {

    /** The camera's own folder, as the camera's preview opens it. */
    public static final int ID_CAMERA = 1;
    /** Items marked as favourites. */
    public static final int ID_FAVORITE = 2;
    /** Every video. */
    public static final int ID_VIDEO = 3;
    /** Every photo and video. */
    public static final int ID_ALL = 4;
    /** The places tile, opening the albums grouped by address. */
    public static final int ID_LOCATION = 6;
    /** The items taken at one address. */
    public static final int ID_ADDRESS = 8;
    /** The divider row of the album list (not an album). */
    public static final int ID_DIVIDER = 10;
    /** The trash. */
    public static final int ID_TRASH = 13;

    public static final int ALBUM_TYPE_NORMAL = 1;
    /** Shown above the divider: the app's own albums and pinned folders. */
    public static final int ALBUM_TYPE_TOP = 2;

    private int id;
    private int bucketId;
    private String bucketName;
    private String albumPath;
    private String path;
    private int count;
    private boolean pin;
    private int albumType = ALBUM_TYPE_NORMAL;
    private long lastModify;
    private long dateTaken;
    private String address;

    public GroupEntity() {
    }

    public GroupEntity(int id, String bucketName) {
        this.id = id;
        this.bucketName = bucketName;
    }

    public GroupEntity(int id, String bucketName, String albumPath) {
        this(id, bucketName);
        this.albumPath = albumPath;
    }

    protected GroupEntity(Parcel in) {
        id = in.readInt();
        bucketId = in.readInt();
        bucketName = in.readString();
        albumPath = in.readString();
        path = in.readString();
        count = in.readInt();
        pin = in.readByte() != 0;
        albumType = in.readInt();
        lastModify = in.readLong();
        dateTaken = in.readLong();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeString(albumPath);
        dest.writeString(path);
        dest.writeInt(count);
        dest.writeByte((byte) (pin ? 1 : 0));
        dest.writeInt(albumType);
        dest.writeLong(lastModify);
        dest.writeLong(dateTaken);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel in) {
            return new GroupEntity(in);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /**
     * The album's folder.
     */
    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    /**
     * The cover: the chosen picture, else the newest item.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isPin() {
        return pin;
    }

    public void setPin(boolean pin) {
        this.pin = pin;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    /**
     * When the folder last changed, in milliseconds.
     */
    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    /**
     * When the newest item was taken, in milliseconds.
     */
    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroupEntity)) {
            return false;
        }
        GroupEntity other = (GroupEntity) o;
        return id == other.id && bucketId == other.bucketId;
    }

    @Override
    public int hashCode() {
        return 31 * id + bucketId;
    }
}
