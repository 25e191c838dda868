package com.prisario.gallery.util;

import java.text.NumberFormat;

/**
 * Counts as the gallery shows them, with the locale's digit grouping ("1,234").
 */
public final class SizeUtil {

    private SizeUtil() {
    }

    public static String formatSize(int count) {
        return NumberFormat.getIntegerInstance().format(count);
    }
}
