/*
 * Window and inset helpers for screens drawn under the system bars, with all heights in pixels. On
 * API 28 and up, setFullScreen looks for a display cutout until one is found. Finding one sets the
 * static notchHandled flag, which makes getTopInset report the status bar height from then on. The
 * status bar height is cached in a static after its first lookup. The listener given to
 * setFullScreen is called once the window setup is done, which can be on a later frame.
 */
package com.prisario.cameratab.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.prisario.cameratab.activity.CameraActivity;
import com.lb.library.DensityUtils;
import com.lb.library.DeviceUtil;

public abstract class StatusBarUtils {
    public static boolean notchHandled;
    public static int statusBarHeight;

    public interface OnReadyListener {
        void onReady();
    }

    public static int getTopInset(Context context) {
        // Returns a non-zero value only after a cutout was found or when translucent status is
        // supported.
        if (notchHandled | DeviceUtil.isTranslucentStatusSupported()) {
            return getStatusBarHeight(context);
        }
        return 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Falls back to 46 dp when the system dimension is not positive.
        int m = context.getResources().getDimensionPixelSize(resourceId);
        if (m > 0) {
            return m;
        }
        return DensityUtils.dpToPx(context, 46.0f);
    }

    public static int getStatusBarHeight(Context context) {
        // 0 means the height has not been read yet. After the 30 dp fallback the value is
        // positive, so the lookup runs only once per process and is shared by all contexts.
        if (statusBarHeight == 0) {
            try {
                // Read the system status bar height resource via reflection
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object obj = clazz.newInstance();
                int id = Integer.parseInt(clazz.getField("status_bar_height").get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(id);
            } catch (Exception ex) {
            }
            if (statusBarHeight <= 0) {
                statusBarHeight = DensityUtils.dpToPx(context, 30.0f);
            }
        }
        return statusBarHeight;
    }

    public static int getToolbarHeight(Context context) {
        // The 48 dp bar height plus the status bar height, or 48 dp alone when getTopInset returns
        // 0.
        return DensityUtils.dpToPx(context, 48.0f) + getTopInset(context);
    }

    public static void setFullScreen(Activity activity, OnReadyListener listener, View... padViews) {
        final Window window = activity.getWindow();
        if (DeviceUtil.isTranslucentStatusSupported()) {
            applyTopPadding(activity, padViews);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            boolean isCamera = activity instanceof CameraActivity;
            // The camera activity keeps its own window flags and status bar colour.
            if (!isCamera) {
                window.addFlags(Integer.MIN_VALUE);
                window.clearFlags(67108864);
                window.setStatusBarColor(0);
            }
            final View decor = window.getDecorView();
            if (!notchHandled) {
                // Posted so it runs after the decor view is attached, because reading root insets
                // before that can give null.
                decor.post(new Runnable() {
                    @Override
                    public void run() {
                        WindowInsets insets = decor.getRootWindowInsets();
                        DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
                        if (cutout != null) {
                            StatusBarUtils.notchHandled = true;
                            StatusBarUtils.applyTopPadding(activity, padViews);
                            if (!(activity instanceof CameraActivity)) {
                                decor.setSystemUiVisibility(9216);
                            }
                        } else {
                            // With no cutout, notchHandled stays false, so the next call to
                            // setFullScreen checks again.
                            window.addFlags(1024);
                        }
                        if (listener != null) {
                            listener.onReady();
                        }
                    }
                });
                return;
            } else {
                // Once a cutout is known, the same padding and visibility are applied directly and
                // the listener runs synchronously.
                applyTopPadding(activity, padViews);
                if (!isCamera) {
                    decor.setSystemUiVisibility(9216);
                }
                if (listener != null) {
                    listener.onReady();
                    return;
                }
                return;
            }
        } else {
            // Below API 28 there is no cutout check, and the listener is called immediately.
            window.addFlags(1024);
            if (listener != null) {
                listener.onReady();
            }
        }
    }

    public static void setTransparentBars(Activity activity) {
        Window w = activity.getWindow();
        w.clearFlags(67108864);
        w.clearFlags(134217728);
        // Lets content extend under both bars, whose colours are then set transparent.
        w.getDecorView().setSystemUiVisibility(1792);
        w.addFlags(Integer.MIN_VALUE);
        w.setStatusBarColor(0);
        w.setNavigationBarColor(0);
        if (Build.VERSION.SDK_INT >= 26) {
            w.addFlags(256);
            w.addFlags(512);
        }
    }

    /**
     * Replaces each view's top padding with the status bar height and its bottom padding with 0,
     * keeping left and right. Repeat calls give the same result, and a null array or null entries
     * are skipped.
     */
    public static void applyTopPadding(Activity activity, View... views) {
        if (views == null) {
            return;
        }
        int statusBarHeight2 = getStatusBarHeight(activity);
        for (View view : views) {
            if (view != null) {
                view.setPadding(view.getPaddingLeft(), statusBarHeight2, view.getPaddingRight(), 0);
            }
        }
    }
}
