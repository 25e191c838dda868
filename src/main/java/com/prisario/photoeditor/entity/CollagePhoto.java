package com.prisario.photoeditor.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welmerix.crop.CropConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import filter.Filter;
import imageprocess.FilterProcessor;

/**
 * A photo placed in the collage: the picked photo, the file it currently shows (the original, or a
 * crop or mosaic of it), the crop settings, the filter applied (with the filter set it was chosen
 * from), the adjustments and the glitch effect, and the picture as loaded for display, filtered,
 * adjusted and glitched in that order.
 */
public class CollagePhoto {

    private final Context context;
    private final Photo photo;
    private String realPath;
    private CropConfig cropConfig;
    private Filter filter;
    private int filterSetPosition;
    private Filter adjustFilter;
    private Filter glitchFilter;
    private Bitmap original;
    private Bitmap bitmap;

    public CollagePhoto(Context context, Photo photo) {
        this.context = context.getApplicationContext();
        this.photo = photo;
        this.realPath = photo.getData();
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getRealPath() {
        return realPath;
    }

    /** Shows another file (a crop or mosaic of the photo); {@link #loadBitmap(int)} must run again. */
    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    public Filter getFilter() {
        return filter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    /** Applies the filter (null for none) to the loaded picture. */
    public synchronized void setFilter(Filter filter, int filterSetPosition) {
        this.filter = filter;
        this.filterSetPosition = filterSetPosition;
        applyFilter();
    }

    public Filter getAdjustFilter() {
        return adjustFilter;
    }

    /** Applies the adjustments (a filter.AdjustFilter; null for none) to the loaded picture. */
    public synchronized void setAdjustFilter(Filter adjustFilter) {
        this.adjustFilter = adjustFilter;
        applyFilter();
    }

    public Filter getGlitchFilter() {
        return glitchFilter;
    }

    /** Applies the glitch effect (null for none) to the loaded picture. */
    public synchronized void setGlitchFilter(Filter glitchFilter) {
        this.glitchFilter = glitchFilter;
        applyFilter();
    }

    /** The picture as shown: loaded and filtered; null until loaded or when the file is unreadable. */
    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Decodes the file with its longest side at most maxSize (a power-of-two subsample) and applies
     * the filter. Runs off the main thread.
     */
    public synchronized void loadBitmap(int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        original = decode(options);
        applyFilter();
    }

    private Bitmap decode(BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(realPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private void applyFilter() {
        bitmap = original;
        for (Filter f : new Filter[]{filter, adjustFilter, glitchFilter}) {
            if (bitmap == null || f == null) {
                continue;
            }
            FilterProcessor processor = new FilterProcessor(context);
            processor.setFilter(f);
            processor.setImage(bitmap);
            bitmap = processor.render(false);
        }
    }
}
