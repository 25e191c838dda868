package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

/**
 * What the stitch editor starts with (its extra {@link #EXTRA_PARAMS}): the photos joined into one
 * long picture, and where and how it is saved and shared.
 */
public class StitchParams extends PhotosParams<StitchParams> {

    public static final String EXTRA_PARAMS = "StitchParams";

    public StitchParams() {
    }

    protected StitchParams(Parcel in) {
        super(in);
    }

    public static final Creator<StitchParams> CREATOR = new Creator<StitchParams>() {
        @Override
        public StitchParams createFromParcel(Parcel in) {
            return new StitchParams(in);
        }

        @Override
        public StitchParams[] newArray(int size) {
            return new StitchParams[size];
        }
    };
}
