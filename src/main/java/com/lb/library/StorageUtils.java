package com.lb.library;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * Storage model checks.
 */
public abstract class StorageUtils {

    /**
     * Scoped storage applies from Android 10 (Q) on.
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Under scoped storage the app can only save to the default camera folder, so a chosen folder
     * is ignored.
     */
    public static boolean useDefaultDirectory() {
        return isScopedStorage();
    }

    /**
     * Free bytes on the primary external storage, 0 when it cannot be read.
     */
    public static long getAvailableSize() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            return statFs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
