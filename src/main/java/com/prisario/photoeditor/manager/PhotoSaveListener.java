package com.prisario.photoeditor.manager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.ToastUtils;

import photo.video.filter.hd.camera.R;

/**
 * Told by a save task how the save went: a saved picture is handed to the media scanner so the
 * gallery lists it; a failed save is reported to the user. Travels with the editor's params.
 */
public class PhotoSaveListener implements Parcelable {

    public PhotoSaveListener() {
    }

    protected PhotoSaveListener(Parcel in) {
    }

    public void onSaveSuccess(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public void onSaveFailed(Context context) {
        ToastUtils.showToast(context, R.string.save_failed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PhotoSaveListener> CREATOR = new Creator<PhotoSaveListener>() {
        @Override
        public PhotoSaveListener createFromParcel(Parcel in) {
            return new PhotoSaveListener(in);
        }

        @Override
        public PhotoSaveListener[] newArray(int size) {
            return new PhotoSaveListener[size];
        }
    };
}
