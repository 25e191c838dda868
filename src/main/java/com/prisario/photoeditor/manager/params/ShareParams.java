package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;

/**
 * What the share screen gets (its extra {@link #EXTRA_PARAMS}): how to go home from it.
 */
public class ShareParams implements Parcelable {

    public static final String EXTRA_PARAMS = "ShareParams";

    private IGoHomeDelegate goHomeDelegate;

    public ShareParams() {
    }

    protected ShareParams(Parcel in) {
        goHomeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    public ShareParams setGoHomeDelegate(IGoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(goHomeDelegate, flags);
    }

    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel in) {
            return new ShareParams(in);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };
}
