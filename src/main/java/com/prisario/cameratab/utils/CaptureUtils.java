package com.prisario.cameratab.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.lb.library.ActivityTracker;
import com.prisario.cameratab.app.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The photo stamp drawn into a picture, and the HD preview's screen state.
 */
public abstract class CaptureUtils {

    /**
     * Draws the photo stamp into the picture and returns it (a mutable copy when it was not
     * mutable). bitmap holds the sensor's pixels, shown turned by orientation degrees; the stamp is
     * drawn upright in that view, in the bottom corners: the custom text and, with writeStamp, the
     * place and the date and time after the stamp's formats (right), and the watermark bitmap
     * (left), scaled from screen width to the picture's width.
     */
    public static Bitmap addWatermark(Bitmap bitmap, int orientation, long dateTaken, String locationText,
                                      boolean writeStamp, Bitmap watermark, String customText) {
        CameraPreferences preferences = CameraPreferences.getInstance();
        List<String> lines = new ArrayList<>();
        if (!TextUtils.isEmpty(customText)) {
            lines.add(customText);
        }
        if (writeStamp && !TextUtils.isEmpty(locationText)) {
            for (String line : locationText.split("\n")) {
                lines.add(line);
            }
        }
        if (writeStamp) {
            String dateText = formatStampDate(dateTaken);
            if (!TextUtils.isEmpty(dateText)) {
                lines.add(dateText);
            }
        }
        if (lines.isEmpty() && watermark == null) {
            return bitmap;
        }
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
        if (watermark != null && App.screenWidth > 0) {
            float scale = (float) width / App.screenWidth;
            Matrix stampMatrix = new Matrix();
            stampMatrix.setScale(scale, scale);
            stampMatrix.postTranslate(margin, height - margin - watermark.getHeight() * scale);
            canvas.drawBitmap(watermark, stampMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if (!lines.isEmpty()) {
            drawStampText(canvas, lines, width, height, margin, preferences);
        }
        return bitmap;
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
     * The HD preview's screen state on the review screen: full brightness kept while it is shown
     * (as on the camera screen, see BitmapSaver.setActive), or the user's brightness again.
     */
    public static void setKeepScreenOn(Activity activity, boolean on) {
        BitmapSaver.setActive(activity, on);
    }
}
