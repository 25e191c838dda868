package com.prisario.gallery.util;

/**
 * Item counts in the small space of a tile: up to 999 as they are, then "999+".
 */
public final class CountUtil {

    private CountUtil() {
    }

    public static String formatCount(int count) {
        return count > 999 ? "999+" : String.valueOf(count);
    }
}
