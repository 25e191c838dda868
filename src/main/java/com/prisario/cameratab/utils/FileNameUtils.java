/*
 * Builds timestamped file names and adds a counter suffix when several names fall within the same
 * second.
 */
package com.prisario.cameratab.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class FileNameUtils {
    /**
     * Shared by all three formats and all callers, so the counter only sees repeats of the last
     * formatted name, whichever format produced it.
     */
    private static String lastName = "";
    private static String lastBaseName = "";
    private static int nameCount;

    public static String imageNameFormat = "'IMG'_yyyyMMdd_HHmmss";
    public static String videoNameFormat = "'VID'_yyyyMMdd_HHmmss";
    public static String panoNameFormat = "'PANO'_yyyyMMdd_HHmmss";

    public static String formatFileName(String format, long date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        String result = sdf.format(date);
        if (result.equals(lastBaseName)) {
            // 秒级时间内文件名避免重复
            nameCount++;
            // The second name within a second becomes base_1, the third base_2; a different base
            // resets the counter to 0.
            lastName = result + "_" + nameCount;
        } else {
            nameCount = 0;
            lastBaseName = result;
            lastName = sdf.format(date);
        }
        return lastName;
    }
}
