package com.lb.library;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import compat.WindowAttributesCompat;

/**
 * Lets activity content extend into the display cutout area.
 */
public abstract class DisplayCutoutHelper {

    // Adds the Huawei notch flag through the vendor LayoutParamsEx class, looked up by reflection
    private static void addHuaweiCutoutFlag(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, 0x00010000);
        } catch (Exception e) {
            Log.e("test", "other Exception");
        }
    }

    /**
     * P and later use the platform cutout mode. O to O_MR1 only applies the vendor flag. Below O
     * nothing changes.
     */
    public static void applyDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            applyCutoutMode(activity.getWindow());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (DeviceUtil.isHuawei()) {
                addHuaweiCutoutFlag(activity.getWindow());
            }
        }
    }

    /**
     * Directly set display cutout window mode
     */
    private static void applyCutoutMode(Window win) {
        if (win == null) return;
        WindowManager.LayoutParams attributes = win.getAttributes();
        WindowAttributesCompat.setCutoutMode(attributes, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        // Reassigned so the window applies the changed mode.
        win.setAttributes(attributes);
    }

}
