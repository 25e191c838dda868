package com.lb.library;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Build;

/**
 * Device checks that need no Context.
 */
public abstract class DeviceUtil {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A tablet: the shortest side of the screen is at least 600dp.
     */
    public static boolean isPad() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    /**
     * Translucent status bars exist from KitKat on.
     */
    public static boolean isTranslucentStatusSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * From N on an activity may run in multi-window mode, where its window does not start at the
     * screen origin; positions are then taken in window coordinates.
     */
    public static boolean shouldUseWindowLocation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * The device has a front-facing camera to mirror.
     */
    @SuppressWarnings("deprecation")
    public static boolean supportsMirror() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Camera HALs from P on release a just-opened camera safely, so no delay is needed before
     * pausing.
     */
    public static boolean skipPauseDelay() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
