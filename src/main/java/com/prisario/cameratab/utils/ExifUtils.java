/*
 * Reads EXIF metadata from image bytes and turns the orientation tag into a rotation.
 */
package com.prisario.cameratab.utils;

import android.util.Log;

import java.io.IOException;

import exif.ExifInfo;

public abstract class ExifUtils {
    /**
     * 获取EXIF信息
     */
    public static ExifInfo readExif(byte[] data) {
        ExifInfo exif = new ExifInfo();
        try {
            // On an IOException the warning is logged and the ExifInfo is still returned, so
            // callers never get null.
            exif.readExif(data);
        } catch (IOException e) {
            Log.w("CameraExif", "Failed to read EXIF data", e);
        }
        return exif;
    }

    public static int getExifRotation(ExifInfo exif) {
        Integer value = exif.getTagIntValue(ExifInfo.TAG_ORIENTATION);
        // No orientation tag means no rotation, so 0.
        if (value == null) {
            return 0;
        }
        return ExifInfo.getRotationForOrientationValue(value.shortValue());
    }
}
