package com.prisario.gallery.util;

import android.text.format.DateFormat;

import java.util.Locale;

/**
 * Dates and durations as the gallery shows them.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /** A date with the time of day, e.g. "Mar 5, 2024 14:07". */
    public static String formatDate(long millis) {
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMdHHmm");
        return DateFormat.format(pattern, millis).toString();
    }

    /** A day, e.g. "Mar 5, 2024". */
    public static String format(long millis) {
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMd");
        return DateFormat.format(pattern, millis).toString();
    }

    /** A video length in m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, (millis + 500) / 1000);
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }
}
