package compat;

import android.os.Build;
import android.view.WindowManager;

public abstract class WindowAttributesCompat {

    /**
     * Sets layoutInDisplayCutoutMode; no-op before P, where the attribute does not exist.
     */
    public static void setCutoutMode(WindowManager.LayoutParams attributes, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = mode;
        }
    }
}
