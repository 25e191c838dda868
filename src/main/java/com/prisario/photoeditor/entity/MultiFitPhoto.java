package com.prisario.photoeditor.entity;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import adjustfilter.AdjustableFilter;
import filter.Filter;
import filtergroup.FilterChain;
import imageprocess.FilterProcessor;

/**
 * A photo of the multi-fit, with the filters the configure applies to every photo (filter, adjust,
 * glitch), as a transformation the image loader runs on the loaded picture.
 */
public class MultiFitPhoto {

    private final Photo photo;
    private final MultiFitConfigure configure;

    public MultiFitPhoto(Photo photo, MultiFitConfigure configure) {
        this.photo = photo;
        this.configure = configure;
    }

    public Photo getPhoto() {
        return photo;
    }

    /** The photo's file. */
    public String getRealPath() {
        return photo.getData();
    }

    /** The configure's filters as they are now, for the loader (cached per filter state). */
    public Transformation<Bitmap> getTransformation() {
        return new FilterTransformation(filterKey(configure));
    }

    /** The picture with the configure's filters applied (the picture itself when none changes it). */
    public static Bitmap applyFilters(Bitmap bitmap, MultiFitConfigure configure) {
        Bitmap result = bitmap;
        for (Filter filter : new Filter[]{configure.getFilter(), configure.getAdjustFilter(), configure.getGlitchFilter()}) {
            if (filter != null) {
                FilterProcessor processor = new FilterProcessor(null);
                processor.setFilter(filter);
                processor.setImage(result);
                result = processor.render(false);
            }
        }
        return result;
    }

    private static String filterKey(MultiFitConfigure configure) {
        StringBuilder key = new StringBuilder("multifit");
        for (Filter filter : new Filter[]{configure.getFilter(), configure.getAdjustFilter(), configure.getGlitchFilter()}) {
            key.append('|');
            appendKey(key, filter);
        }
        return key.toString();
    }

    /** Which filter, at what strength (each item of a chain too). */
    private static void appendKey(StringBuilder key, Filter filter) {
        if (filter == null) {
            return;
        }
        key.append(filter.getClass().getName()).append(':').append(filter.getName())
                .append(':').append(filter.getProgress()).append(':').append(System.identityHashCode(filter));
        if (filter instanceof AdjustableFilter) {
            key.append(':').append(((AdjustableFilter) filter).getValue());
        } else if (filter instanceof FilterChain) {
            for (Filter item : ((FilterChain) filter).getFilters()) {
                key.append('[');
                appendKey(key, item);
                key.append(']');
            }
        }
    }

    private class FilterTransformation extends BitmapTransformation {

        private final String key;

        FilterTransformation(String key) {
            this.key = key;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return applyFilters(toTransform, configure);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FilterTransformation && ((FilterTransformation) o).key.equals(key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(key.getBytes(StandardCharsets.UTF_8));
        }
    }
}
