package storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.lb.library.ActivityTracker;

/**
 * What the app may do with shared storage: read media, and (from Android 11, where storage is
 * scoped) reach every file, which moving files into the trash and back needs.
 */
public abstract class ScopedStorageHelper {

    /**
     * Full access to photos and videos (not only the items picked on Android 14).
     */
    public static boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return granted(Manifest.permission.READ_MEDIA_IMAGES) && granted(Manifest.permission.READ_MEDIA_VIDEO);
        }
        return granted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Every file of shared storage may be moved or deleted: the all-files access of Android 11 and
     * later, the write permission before.
     */
    public static boolean hasAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Scoped storage does not stand in the way: it does not apply (before Android 11) or the app
     * has all-files access.
     */
    public static boolean isScopedStorageGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
    }

    /**
     * The media can be read and the files moved.
     */
    public static boolean isStorageAccessible() {
        return hasStoragePermission() && hasAllFilesAccess();
    }

    private static boolean granted(String permission) {
        Context context = ActivityTracker.getInstance().getApplication();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
