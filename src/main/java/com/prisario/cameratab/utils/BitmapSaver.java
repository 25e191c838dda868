package com.prisario.cameratab.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.WindowManager;

import androidx.exifinterface.media.ExifInterface;

import com.lb.library.ActivityTracker;
import com.lb.library.IoUtils;
import com.prisario.cameratab.app.App;
import com.prisario.gallery.entity.ImageEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
     * Encodes the picture as JPEG at the quality setting. bitmap holds the sensor's pixels, which
     * are shown turned by orientation degrees; the stamp is drawn upright in that view, in the
     * bottom corner: the custom text, the place and, with the photo stamp on, the date and time
     * (right), and the watermark bitmap (left), scaled from screen width to the picture's width.
     */
    public static byte[] compress(Bitmap bitmap, int orientation, String locationText, long dateTaken,
                                  Bitmap stampBitmap, String customText) {
        CameraPreferences preferences = CameraPreferences.getInstance();
        List<String> lines = new ArrayList<>();
        if (!TextUtils.isEmpty(customText)) {
            lines.add(customText);
        }
        if (!TextUtils.isEmpty(locationText)) {
            for (String line : locationText.split("\n")) {
                lines.add(line);
            }
        }
        if (preferences.isWriteStampWatermark()) {
            String dateText = formatStampDate(dateTaken);
            if (!TextUtils.isEmpty(dateText)) {
                lines.add(dateText);
            }
        }
        if (!lines.isEmpty() || stampBitmap != null) {
            if (!bitmap.isMutable()) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            Canvas canvas = new Canvas(bitmap);
            boolean turned = orientation == 90 || orientation == 270;
            int width = turned ? bitmap.getHeight() : bitmap.getWidth();
            int height = turned ? bitmap.getWidth() : bitmap.getHeight();
            // Maps the upright picture onto the stored pixels.
            Matrix matrix = new Matrix();
            matrix.setRotate(-orientation);
            RectF bounds = new RectF(0, 0, width, height);
            matrix.mapRect(bounds);
            matrix.postTranslate(-bounds.left, -bounds.top);
            canvas.concat(matrix);
            int margin = Math.min(width, height) / 40;
            if (stampBitmap != null && App.screenWidth > 0) {
                float scale = (float) width / App.screenWidth;
                Matrix stampMatrix = new Matrix();
                stampMatrix.setScale(scale, scale);
                stampMatrix.postTranslate(margin, height - margin - stampBitmap.getHeight() * scale);
                canvas.drawBitmap(stampBitmap, stampMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            if (!lines.isEmpty()) {
                drawStampText(canvas, lines, width, height, margin, preferences);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, preferences.getImageQuality(), out);
        return out.toByteArray();
    }

    private static void drawStampText(Canvas canvas, List<String> lines, int width, int height, int margin,
                                      CameraPreferences preferences) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(preferences.getStampTextColor());
        // The size setting is in steps of 1/360 of the picture's shorter side.
        paint.setTextSize(preferences.getStampTextSize() * Math.min(width, height) / 360f);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        String style = preferences.getStampFontStyle();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float right = width - margin;
        float top = height - margin - lineHeight * lines.size();
        if ("shaded_background".equals(style)) {
            float textWidth = 0;
            for (String line : lines) {
                textWidth = Math.max(textWidth, paint.measureText(line));
            }
            Paint background = new Paint();
            background.setColor(0x80000000);
            float pad = lineHeight / 4;
            canvas.drawRect(right - textWidth - pad, top - pad, right + pad, top + lineHeight * lines.size() + pad, background);
        } else if ("shadowed".equals(style)) {
            paint.setShadowLayer(lineHeight / 8, lineHeight / 16, lineHeight / 16, Color.BLACK);
        }
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), right, top + lineHeight * i - metrics.ascent, paint);
        }
    }

    /**
     * The date and time after the stamp's formats: date "auto" (the device's short date), a
     * pattern such as "yyyy/MM/dd", or empty for none; time 1 (the device's clock), 12, 24 or 0 for
     * none.
     */
    private static String formatStampDate(long time) {
        CameraPreferences preferences = CameraPreferences.getInstance();
        Date date = new Date(time);
        StringBuilder text = new StringBuilder();
        String dateFormat = preferences.getDateFormat();
        if (!TextUtils.isEmpty(dateFormat)) {
            if ("auto".equals(dateFormat)) {
                text.append(DateFormat.getDateFormat(ActivityTracker.getInstance().getApplication()).format(date));
            } else {
                text.append(new SimpleDateFormat(dateFormat, Locale.getDefault()).format(date));
            }
        }
        int timeFormat = preferences.getTimeFormat();
        String timePattern = null;
        if (timeFormat == 1) {
            timePattern = DateFormat.is24HourFormat(ActivityTracker.getInstance().getApplication()) ? "HH:mm" : "hh:mm a";
        } else if (timeFormat == 12) {
            timePattern = "hh:mm a";
        } else if (timeFormat == 24) {
            timePattern = "HH:mm";
        }
        if (timePattern != null) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(new SimpleDateFormat(timePattern, Locale.getDefault()).format(date));
        }
        return text.toString();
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
