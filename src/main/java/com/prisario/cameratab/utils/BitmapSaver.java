package com.prisario.cameratab.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.exifinterface.media.ExifInterface;

import com.lb.library.IoUtils;
import com.prisario.gallery.entity.ImageEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bitmap and picture helpers: JPEG encoding of a shot with its photo stamp (date and time, place,
 * custom text, watermark), saving and merging bitmaps, screen brightness for the HD preview and
 * the front fill light, and the number formats of exposure times and coordinates.
 */
public abstract class BitmapSaver {
    private static final Pattern VIDEO_LOCATION = Pattern.compile("([+-]\\d+(?:\\.\\d+)?)([+-]\\d+(?:\\.\\d+)?)");

    /**
     * Encodes the picture as JPEG at the quality setting, with the photo stamp drawn on it (see
     * CaptureUtils.addWatermark; the place, date and time only with the photo stamp setting on).
     */
    public static byte[] compress(Bitmap bitmap, int orientation, String locationText, long dateTaken,
                                  Bitmap stampBitmap, String customText) {
        CameraPreferences preferences = CameraPreferences.getInstance();
        bitmap = CaptureUtils.addWatermark(bitmap, orientation, dateTaken, locationText,
                preferences.isWriteStampWatermark(), stampBitmap, customText);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, preferences.getImageQuality(), out);
        return out.toByteArray();
    }

    /**
     * Writes the bitmap to path (JPEG at quality 95, PNG lossless); recycle frees it afterwards.
     * False when it could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, format == Bitmap.CompressFormat.PNG ? 100 : 95, out);
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.close(out);
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    /**
     * The bitmap scaled to exactly width x height.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The bitmap cut out by the mask's opaque part (stretched to the mask's size), with the layer
     * drawn over it.
     */
    public static Bitmap mergeBitmaps(Bitmap bitmap, Bitmap mask, Bitmap layer) {
        if (mask == null) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, mask.getWidth(), mask.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        if (layer != null) {
            canvas.drawBitmap(layer, null, new RectF(0, 0, mask.getWidth(), mask.getHeight()), paint);
        }
        return result;
    }

    /**
     * Full screen brightness on this screen (while the HD preview is on), or the user's
     * brightness again.
     */
    public static void setActive(Activity activity, boolean active) {
        setFullBrightness(activity, active);
    }

    /**
     * The HD preview setting was switched: the screen brightness follows at once.
     */
    public static void applyHdPreview(Activity activity, boolean hd) {
        setFullBrightness(activity, hd);
    }

    /**
     * The front camera's screen fill light: full brightness while it is lit.
     */
    public static void setFillLight(Activity activity, boolean on) {
        setFullBrightness(activity, on);
    }

    private static void setFullBrightness(Activity activity, boolean full) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = full ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Seconds of an exposure time written as a fraction ("1/30") or a number ("2"); 0 when it is
     * neither.
     */
    public static float parseSeconds(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            int slash = value.indexOf('/');
            if (slash > 0) {
                return Float.parseFloat(value.substring(0, slash).trim()) / Float.parseFloat(value.substring(slash + 1).trim());
            }
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Seconds of a night-mode exposure time such as "1/8" or "4".
     */
    public static float parseExposureTime(String value) {
        return parseSeconds(value);
    }

    /**
     * A coordinate in degrees, minutes and seconds, e.g. 40.7128 gives 40°42'46".
     */
    public static String formatCoordinate(double coordinate) {
        String[] parts = Location.convert(Math.abs(coordinate), Location.FORMAT_SECONDS).split(":");
        int seconds = Math.round(Float.parseFloat(parts[2].replace(',', '.')));
        return (coordinate < 0 ? "-" : "") + parts[0] + "°" + parts[1] + "'" + seconds + "\"";
    }

    /**
     * The place a video was recorded at, as the recorder wrote it (e.g. "+37.4219-122.0840/"); null
     * when it has none.
     */
    public static String getVideoLocation(ImageEntity entity) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(entity.getPath());
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /**
     * Opens a map app at the place the picture (EXIF GPS) or video was taken.
     */
    public static void showOnMap(ImageEntity entity, Activity activity) {
        double[] latLong = null;
        if (entity.isImage()) {
            try {
                latLong = new ExifInterface(entity.getPath()).getLatLong();
            } catch (IOException ignored) {
            }
        } else {
            String location = getVideoLocation(entity);
            if (location != null) {
                Matcher matcher = VIDEO_LOCATION.matcher(location);
                if (matcher.find()) {
                    latLong = new double[]{Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2))};
                }
            }
        }
        if (latLong == null) {
            return;
        }
        String point = latLong[0] + "," + latLong[1];
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
