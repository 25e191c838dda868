package com.prisario.gallery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;

/**
 * Finds similar photos: each photo of the albums gets a difference hash (a 9x8 grey thumbnail,
 * one bit per pair of neighbours left to right), and photos whose hashes differ in at most
 * {@link #MAX_DISTANCE} bits fall into one group. Runs on the calling thread.
 */
public class SimilarPhotoScaner {

    /** Told how the scan goes, from the scanning thread. */
    public interface ScanListener {
        /** Comparing, percent done. */
        void onCompareProgress(int percent);

        /** Hashed i photos of total. */
        void onHashProgress(int i, int total);

        /** The groups of similar photos (two or more each). */
        void finish(List<ImageGroupEntity> entities);
    }

    static final int MAX_DISTANCE = 5;

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public void scan(Context context, List<GroupEntity> groups, ScanListener listener) {
        cancelled = false;
        Set<ImageEntity> unique = new LinkedHashSet<>(AlbumDataManager.getInstance().getMediaByGroups(groups, AlbumDataManager.TYPE_IMAGE));
        List<ImageEntity> photos = new ArrayList<>();
        List<Long> hashes = new ArrayList<>();
        int total = unique.size();
        int done = 0;
        for (ImageEntity entity : unique) {
            if (cancelled) {
                return;
            }
            Long hash = hash(entity.getPath());
            if (hash != null) {
                photos.add(entity);
                hashes.add(hash);
            }
            listener.onHashProgress(++done, total);
        }
        boolean[] grouped = new boolean[photos.size()];
        List<ImageGroupEntity> result = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            if (cancelled) {
                return;
            }
            listener.onCompareProgress(photos.size() <= 1 ? 100 : i * 100 / (photos.size() - 1));
            if (grouped[i]) {
                continue;
            }
            ImageGroupEntity group = null;
            for (int j = i + 1; j < photos.size(); j++) {
                if (!grouped[j] && Long.bitCount(hashes.get(i) ^ hashes.get(j)) <= MAX_DISTANCE) {
                    if (group == null) {
                        group = new ImageGroupEntity();
                        group.getImages().add(photos.get(i));
                        grouped[i] = true;
                    }
                    group.getImages().add(photos.get(j));
                    grouped[j] = true;
                }
            }
            if (group != null) {
                result.add(group);
            }
        }
        for (int i = 0; i < result.size(); i++) {
            result.get(i).setTitle(context.getString(R.string.set_index, i + 1));
        }
        listener.onCompareProgress(100);
        listener.finish(result);
    }

    /** The difference hash of a picture, or null when it cannot be decoded. */
    static Long hash(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= 32) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 9, 8, true);
        long hash = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                hash <<= 1;
                if (grey(small.getPixel(x, y)) > grey(small.getPixel(x + 1, y))) {
                    hash |= 1;
                }
            }
        }
        return hash;
    }

    private static int grey(int color) {
        return (((color >> 16) & 0xFF) * 299 + ((color >> 8) & 0xFF) * 587 + (color & 0xFF) * 114) / 1000;
    }
}
