package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an editor does to show the share screen once it has queued its picture: by default it runs
 * the editor's runnable at once, which opens the share screen. Travels with the editor's params.
 */
public class IGoShareDelegate implements Parcelable {

    public IGoShareDelegate() {
    }

    protected IGoShareDelegate(Parcel in) {
    }

    public void goShare(Activity activity, Runnable runnable) {
        runnable.run();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<IGoShareDelegate> CREATOR = new Creator<IGoShareDelegate>() {
        @Override
        public IGoShareDelegate createFromParcel(Parcel in) {
            return new IGoShareDelegate(in);
        }

        @Override
        public IGoShareDelegate[] newArray(int size) {
            return new IGoShareDelegate[size];
        }
    };
}
