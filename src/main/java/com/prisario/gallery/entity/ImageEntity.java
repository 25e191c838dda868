package com.prisario.gallery.entity;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One photo or video as the media store lists it. Two entities are equal when their paths are
 * equal, so a list can find or remove an item that was loaded again. Dates are in milliseconds.
 */
public class ImageEntity implements Parcelable {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 3;

    private long mediaId;
    private String path;
    private String uri;
    private int mediaType = MEDIA_TYPE_IMAGE;
    private String mimeType;
    private String folderPath;
    private int bucketId;
    private String bucketName;
    private long dateAdded;
    private long dateModified;
    private long dateTaken;
    private int width;
    private int height;
    private long size;
    private long duration;
    private int orientation;
    private double latitude;
    private double longitude;
    private String address;
    private String description;
    private long trashTime;
    private boolean favorite;

    public ImageEntity() {
    }

    protected ImageEntity(Parcel in) {
        mediaId = in.readLong();
        path = in.readString();
        uri = in.readString();
        mediaType = in.readInt();
        mimeType = in.readString();
        folderPath = in.readString();
        bucketId = in.readInt();
        bucketName = in.readString();
        dateAdded = in.readLong();
        dateModified = in.readLong();
        dateTaken = in.readLong();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        duration = in.readLong();
        orientation = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        description = in.readString();
        trashTime = in.readLong();
        favorite = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mediaId);
        dest.writeString(path);
        dest.writeString(uri);
        dest.writeInt(mediaType);
        dest.writeString(mimeType);
        dest.writeString(folderPath);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeLong(dateAdded);
        dest.writeLong(dateModified);
        dest.writeLong(dateTaken);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeInt(orientation);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeLong(trashTime);
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    public boolean isImage() {
        return mediaType != MEDIA_TYPE_VIDEO;
    }

    public boolean isPicture() {
        return isImage();
    }

    public boolean isVideo() {
        return mediaType == MEDIA_TYPE_VIDEO;
    }

    /**
     * The date shown for the item: when it was taken, else when it was last changed, else added.
     */
    public long getDateTime() {
        if (dateTaken > 0) {
            return dateTaken;
        }
        return dateModified > 0 ? dateModified : dateAdded;
    }

    /**
     * Files outside the primary shared storage (a memory card, or an item known only by its Uri)
     * are not reachable through the app's FileProvider, so they are shared by their media Uri.
     */
    public boolean isContentUriRequired() {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        return !path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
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

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * When the item was moved to the trash; 0 outside the trash.
     */
    public long getTrashTime() {
        return trashTime;
    }

    public void setTrashTime(long trashTime) {
        this.trashTime = trashTime;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageEntity)) {
            return false;
        }
        ImageEntity other = (ImageEntity) o;
        return TextUtils.equals(path, other.path) && (path != null || TextUtils.equals(uri, other.uri));
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : (uri != null ? uri.hashCode() : 0);
    }
}
