/*
 * Callback contract for acting on the photos chosen in PhotoSelectActivity; it is Parcelable, so
 * an implementation can be written to a Parcel.
 */
package com.prisario.photoeditor.manager;

import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

public interface IPhotoSelectListener extends Parcelable {

    void onPhotoSelected(PhotoSelectActivity activity, boolean requestEditor,int requestCode, List<Photo> selectedList);
}
