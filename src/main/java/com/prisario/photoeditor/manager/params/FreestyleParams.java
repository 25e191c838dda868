package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.model.draft.DraftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the freestyle collage starts with (its extra {@link #EXTRA_PARAMS}): the photos, where and
 * how the result is saved and shared, or a draft to reopen.
 */
public class FreestyleParams implements Parcelable {

    public static final String EXTRA_PARAMS = "FreestyleParams";

    private ArrayList<Photo> photos = new ArrayList<>();
    private String saveParams;
    private PhotoSaveListener saveListener;
    private IGoShareDelegate shareDelegate;
    private IGoHomeDelegate homeDelegate;
    private DraftEntity draftEntity;

    public FreestyleParams() {
    }

    protected FreestyleParams(Parcel in) {
        photos = in.createTypedArrayList(Photo.CREATOR);
        saveParams = in.readString();
        saveListener = in.readParcelable(PhotoSaveListener.class.getClassLoader());
        shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
        homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
        draftEntity = in.readParcelable(DraftEntity.class.getClassLoader());
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public FreestyleParams setPhotos(List<Photo> photos) {
        this.photos = new ArrayList<>(photos);
        return this;
    }

    /** The folder the picture is saved to; null for the default save folder. */
    public String getSaveParams() {
        return saveParams;
    }

    public FreestyleParams setSaveParams(String saveParams) {
        this.saveParams = saveParams;
        return this;
    }

    public PhotoSaveListener getSaveListener() {
        return saveListener;
    }

    public FreestyleParams setSaveListener(PhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    public IGoShareDelegate getGoShareDelegate() {
        return shareDelegate;
    }

    public FreestyleParams setShareDelegate(IGoShareDelegate shareDelegate) {
        this.shareDelegate = shareDelegate;
        return this;
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return homeDelegate;
    }

    public FreestyleParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return this;
    }

    public DraftEntity getDraftEntity() {
        return draftEntity;
    }

    public FreestyleParams setDraftEntity(DraftEntity draftEntity) {
        this.draftEntity = draftEntity;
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
        dest.writeParcelable(draftEntity, flags);
    }

    public static final Creator<FreestyleParams> CREATOR = new Creator<FreestyleParams>() {
        @Override
        public FreestyleParams createFromParcel(Parcel in) {
            return new FreestyleParams(in);
        }

        @Override
        public FreestyleParams[] newArray(int size) {
            return new FreestyleParams[size];
        }
    };
}
