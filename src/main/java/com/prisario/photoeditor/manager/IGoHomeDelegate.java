package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an editor does to go home once its work is kept (saved as a draft): by default it runs the
 * editor's own runnable at once, which closes the editor screens. Travels with the editor's params.
 */
public class IGoHomeDelegate implements Parcelable {

    public IGoHomeDelegate() {
    }

    protected IGoHomeDelegate(Parcel in) {
    }

    public void goHome(Activity activity, Runnable runnable) {
        runnable.run();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<IGoHomeDelegate> CREATOR = new Creator<IGoHomeDelegate>() {
        @Override
        public IGoHomeDelegate createFromParcel(Parcel in) {
            return new IGoHomeDelegate(in);
        }

        @Override
        public IGoHomeDelegate[] newArray(int size) {
            return new IGoHomeDelegate[size];
        }
    };
}
