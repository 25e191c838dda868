/*
 * Fills a popup menu list for one media item, appending entries in a fixed order. Some entries
 * depend on the item: its favorite state picks the label, images get rotate, and images that are
 * not GIFs get the set_up_photos and print entries. A show-on-map entry is added when an image's
 * EXIF holds both GPS latitude and longitude, or when a video has a non-empty location string from
 * BitmapSaver.
 */
package com.prisario.gallery.util;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.prisario.cameratab.utils.BitmapSaver;
import com.prisario.gallery.entity.ImageEntity;

import java.io.IOException;
import java.util.List;

import photo.video.filter.hd.camera.R;

import popup.MenuItem;

public abstract class ImageMenuBuilder {
    public static void addMenuItems(List items, ImageEntity entity) {
        items.add(MenuItem.create(R.string.main_rename));
        items.add(MenuItem.create(entity.isFavorite() ? R.string.remove_collection : R.string.collection));
        if (entity.isImage()) {
            items.add(MenuItem.createSubMenu(R.string.main_rotate));
        }
        items.add(MenuItem.create(R.string.move_to));
        items.add(MenuItem.create(R.string.copy_to));
        items.add(MenuItem.create(R.string.play_slide_show));
        if (entity.isImage() && !AlbumNameUtil.isGif(entity)) {
            items.add(MenuItem.create(R.string.set_up_photos));
        }
        items.add(MenuItem.create(R.string.open_with));
        ExifInterface exifInterface = null;
        try {
            // Only images are parsed, so for videos exifInterface stays null and both GPS reads
            // give null.
            if (entity.isImage()) {
                exifInterface = new ExifInterface(entity.getPath());
            }
            String longitude = null;
            String attribute = exifInterface != null ? exifInterface.getAttribute("GPSLatitude") : null;
            if (exifInterface != null) {
                longitude = exifInterface.getAttribute("GPSLongitude");
            }
            // Both coordinates must be non-empty: an image with latitude alone gets no map entry,
            // and the video branch never applies to images.
            if (!TextUtils.isEmpty(attribute) && !TextUtils.isEmpty(longitude)) {
                items.add(MenuItem.create(R.string.show_on_map));
            } else if (!entity.isImage() && !TextUtils.isEmpty(BitmapSaver.getVideoLocation(entity))) {
                items.add(MenuItem.create(R.string.show_on_map));
            }
        } catch (IOException ignored) {
        }
        if (entity.isImage() && !AlbumNameUtil.isGif(entity)) {
            items.add(MenuItem.create(R.string.print));
        }
    }
}
