package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.photoeditor.entity.Photo;
import com.welmerix.crop.CropConfig;

import filter.Filter;

/**
 * A photo of the freestyle collage: its file (a crop or mosaic result replaces it), the crop that
 * made it, its own adjust filter, and the picture decoded from the file.
 */
public class FreestylePhoto {

    /** Longest side a card's picture is decoded at. */
    private static final int MAX_SIZE = 1080;

    private final Photo photo;
    private String path;
    private CropConfig cropConfig;
    private Filter adjustFilter;
    private Bitmap bitmap;

    public FreestylePhoto(Context context, Photo photo) {
        this.photo = photo;
        this.path = photo.getData();
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getPath() {
        return path;
    }

    /** A new file for the photo (its picture is read again by the next load). */
    public void setPath(String path) {
        this.path = path;
        bitmap = null;
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    public Filter getAdjustFilter() {
        return adjustFilter;
    }

    public void setAdjustFilter(Filter adjustFilter) {
        this.adjustFilter = adjustFilter;
    }

    /** The picture, decoded from the file on first use (null when the file cannot be read). */
    public synchronized Bitmap getBitmap() {
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }
}
