package com.prisario.photoeditor.adapter;

import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * The picker's list of picked photos, shown by {@link PhotoSelectAdapter}: the list itself (kept
 * by reference, reordered by dragging) and the delete button of an item.
 */
public interface PhotoSelectCallback {

    List<Photo> getPhotos();

    void onPhotoDeleteClick(int position);
}
