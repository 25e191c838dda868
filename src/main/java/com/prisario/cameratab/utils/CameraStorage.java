/*
 * Helpers for saving captured media: inserting a MediaStore row that describes a finished JPEG or
 * MP4 file, reporting the free bytes in the save directory, and writing a byte array to a path
 * either raw or through an ExifInfo writer. The methods share no state, and saveData falls back to
 * saveFile when no EXIF info is given. Failures are swallowed or logged rather than thrown, so
 * callers see a null Uri, a negative code, or a file that was silently not written.
 */
package com.prisario.cameratab.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileOutputStream;

import com.lb.library.FileUtil;
import com.lb.library.IoUtils;
import exif.ExifInfo;

public abstract class CameraStorage {
    // mediaType: 1 = picture, 3 = video
    public static Uri insertMediaRecord(ContentResolver resolver,
                                        String title, long dateTaken, Location location,
                                        int orientation, long size, String path,
                                        int width, int height, int mediaType, long duration) {
        ContentValues values = new ContentValues(11);
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        // Only pictures get ".jpg" appended to the display name; for video the title is used
        // unchanged.
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, mediaType == 1 ? title + ".jpg" : title);

        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        // Any mediaType other than 1 is treated as video here and in the insert target below: MIME
        // type video/mp4 and the Video collection Uri.
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mediaType == 1 ? "image/jpeg" : "video/mp4");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        values.put(MediaStore.Images.ImageColumns.SIZE, size);
        values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        if (mediaType == 3) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        try {
            // Returns the content Uri of the new row; any Throwable from the provider is swallowed
            // and the method falls through to return null.
            return resolver.insert(mediaType == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Returns free bytes, or a negative code: -2 while storage is being checked, -1 when it is not
     * mounted, -3 when the save directory cannot be stat'ed.
     */
    public static long getAvailableStorageBytes() {
        String state = Environment.getExternalStorageState();
        if ("checking".equals(state)) {
            return -2L;
        }
        if (!"mounted".equals(state))
            return -1L;
        try {
            StatFs dir = new StatFs(FileUtil.getSaveDirectory());
            // Both factors are longs, so large volumes do not overflow int; e.g. 1000 free blocks
            // of 4096 bytes gives 4,096,000.
            return dir.getAvailableBlocksLong() * dir.getBlockSizeLong();
        } catch (Exception exp) {
            Log.i("CameraStorage", "Fail to access external storage", exp);
        }
        return -3L;
    }

    /**
     * Writes the whole array, replacing any existing file; errors are only printed, and the stream
     * is closed in finally even after a failed open or write.
     */
    public static void saveFile(String path, byte[] data) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);
            outputStream.write(data);
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            IoUtils.close(outputStream);
        }
    }

    /**
     * With EXIF info, writeExif writes the data to the path and its exceptions are logged, not
     * rethrown; with null, the bytes are written unchanged.
     */
    public static void saveData(String path, byte[] data, ExifInfo exif) {
        if (exif != null) {
            try {
                exif.writeExif(data, path);
            } catch (Exception exp) {
                Log.e("CameraStorage", "Failed to write data", exp);
            }
        } else {
            saveFile(path, data);
        }
    }
}
