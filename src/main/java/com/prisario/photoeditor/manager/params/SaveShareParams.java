package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSaveListener;

/**
 * What every editor's params carry besides the editor's own input: who hears of the saved picture,
 * and the delegates that open the share screen and go home from it. T is the params class itself,
 * so that the setters chain.
 */
public abstract class SaveShareParams<T extends SaveShareParams<T>> implements Parcelable {

    private PhotoSaveListener saveListener;
    private IGoShareDelegate shareDelegate;
    private IGoHomeDelegate homeDelegate;

    protected SaveShareParams() {
    }

    protected SaveShareParams(Parcel in) {
        saveListener = in.readParcelable(PhotoSaveListener.class.getClassLoader());
        shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
        homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
    }

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    public PhotoSaveListener getSaveListener() {
        return saveListener;
    }

    public T setSaveListener(PhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return self();
    }

    public IGoShareDelegate getGoShareDelegate() {
        return shareDelegate;
    }

    public T setShareDelegate(IGoShareDelegate shareDelegate) {
        this.shareDelegate = shareDelegate;
        return self();
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return homeDelegate;
    }

    public T setHomeDelegate(IGoHomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return self();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes these fields; a subclass writes its own after them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(saveListener, flags);
        dest.writeParcelable(shareDelegate, flags);
        dest.writeParcelable(homeDelegate, flags);
    }
}
