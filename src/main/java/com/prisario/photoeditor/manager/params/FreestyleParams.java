package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

import com.prisario.photoeditor.model.draft.DraftEntity;

/**
 * What the freestyle collage starts with (its extra {@link #EXTRA_PARAMS}): the photos, where and
 * how the result is saved and shared, or a draft to reopen.
 */
public class FreestyleParams extends PhotosParams<FreestyleParams> {

    public static final String EXTRA_PARAMS = "FreestyleParams";

    private DraftEntity draftEntity;

    public FreestyleParams() {
    }

    protected FreestyleParams(Parcel in) {
        super(in);
        draftEntity = in.readParcelable(DraftEntity.class.getClassLoader());
    }

    public DraftEntity getDraftEntity() {
        return draftEntity;
    }

    public FreestyleParams setDraftEntity(DraftEntity draftEntity) {
        this.draftEntity = draftEntity;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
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
