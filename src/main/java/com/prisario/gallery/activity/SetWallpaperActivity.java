package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import androidx.exifinterface.media.ExifInterface;

import com.lb.library.ToastUtils;
import com.prisario.gallery.entity.ImageEntity;

import executor.ExecutorHolder;
import photo.video.filter.hd.camera.R;

/**
 * Makes a photo the wallpaper of the home screen, the lock screen or both: decoded at about the
 * screen's size, turned upright, and handed to the WallpaperManager off the main thread.
 */
public final class SetWallpaperActivity {

    private SetWallpaperActivity() {
    }

    public static void setHomeScreen(Activity activity, ImageEntity entity) {
        setWallpaper(activity, entity, WallpaperManager.FLAG_SYSTEM);
    }

    public static void setLockScreen(Activity activity, ImageEntity entity) {
        setWallpaper(activity, entity, WallpaperManager.FLAG_LOCK);
    }

    public static void setBothScreen(Activity activity, ImageEntity entity) {
        setWallpaper(activity, entity, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
    }

    private static void setWallpaper(Activity activity, ImageEntity entity, int which) {
        ExecutorHolder.getExecutor().execute(() -> {
            boolean ok = false;
            try {
                Bitmap bitmap = decode(activity, entity.getPath());
                if (bitmap != null) {
                    WallpaperManager.getInstance(activity).setBitmap(bitmap, null, true, which);
                    ok = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean done = ok;
            activity.runOnUiThread(() -> ToastUtils.showToast(activity, done ? R.string.wallpaper_set : R.string.wallpaper_failed));
        });
    }

    private static Bitmap decode(Activity activity, String path) throws Exception {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int target = Math.max(metrics.widthPixels, metrics.heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (target > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degrees = new ExifInterface(path).getRotationDegrees();
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
