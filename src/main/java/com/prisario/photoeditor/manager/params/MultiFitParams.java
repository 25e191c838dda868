package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

/**
 * What multi-fit starts with (its extra {@link #EXTRA_PARAMS}): the photos, each fitted on a square,
 * and where and how the results are saved and shared.
 */
public class MultiFitParams extends PhotosParams<MultiFitParams> {

    public static final String EXTRA_PARAMS = "MultiFitParams";

    public MultiFitParams() {
    }

    protected MultiFitParams(Parcel in) {
        super(in);
    }

    public static final Creator<MultiFitParams> CREATOR = new Creator<MultiFitParams>() {
        @Override
        public MultiFitParams createFromParcel(Parcel in) {
            return new MultiFitParams(in);
        }

        @Override
        public MultiFitParams[] newArray(int size) {
            return new MultiFitParams[size];
        }
    };
}
