package compat;

import android.os.Build;

public final class ApiCompat {

    private ApiCompat() {
    }

    /** Android 4.4 (API 19) or later. */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
