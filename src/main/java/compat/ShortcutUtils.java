package compat;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Whether the launcher can pin shortcuts the app asks for.
 */
public final class ShortcutUtils {

    private ShortcutUtils() {
    }

    public static boolean isShortcutSupported(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }
}
