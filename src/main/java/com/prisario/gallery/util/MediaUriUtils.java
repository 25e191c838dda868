package com.prisario.gallery.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uris of gallery files for other apps: the media store's Uri of a file, or else one of the app's
 * file provider.
 */
public final class MediaUriUtils {

    private MediaUriUtils() {
    }

    /** The media store Uri of the file, or the file provider's when the store does not know it. */
    public static Uri getMediaUri(Context context, String path) {
        Uri files = MediaStore.Files.getContentUri("external");
        try (Cursor c = context.getContentResolver().query(files, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (c != null && c.moveToFirst()) {
                return ContentUris.withAppendedId(files, c.getLong(0));
            }
        } catch (RuntimeException e) {
            // No media store row: fall back to the file provider.
        }
        return getFileUri(context, path);
    }

    public static Uri getFileUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    /**
     * True when the path lies in the app's own storage (the app's files folders), which is not
     * part of the shared gallery; {@code orSelf} also counts those folders themselves.
     */
    public static boolean isPrivacyPath(Context context, String path, boolean orSelf) {
        if (path == null) {
            return false;
        }
        File external = context.getExternalFilesDir(null);
        String[] roots = {context.getFilesDir().getAbsolutePath(), external == null ? null : external.getAbsolutePath()};
        for (String root : roots) {
            if (root != null && (path.startsWith(root + File.separator) || orSelf && path.equals(root))) {
                return true;
            }
        }
        return false;
    }
}
