package com.lb.library;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status bar colour and icon mode.
 */
public abstract class StatusBarUtils {

    /**
     * light = dark icons for a light status bar background.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        Window window = activity.getWindow();
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Sets both system bars at once. With layoutFullscreen the content is laid out behind the
     * status bar (and navigation bar), e.g. a transparent status bar (colour 0) over a photo.
     */
    public static void setStatusBar(Activity activity, boolean lightStatusBar, int statusBarColor,
                                    boolean layoutFullscreen, boolean lightNavigationBar, int navigationBarColor) {
        Window window = activity.getWindow();
        setStatusBarColor(activity, statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        WindowCompat.setDecorFitsSystemWindows(window, !layoutFullscreen);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(lightStatusBar);
        controller.setAppearanceLightNavigationBars(lightNavigationBar);
    }

    /**
     * Makes the view (a spacer under a translucent status bar) exactly as tall as the status bar.
     */
    public static void fitStatusBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = getStatusBarHeight(view.getResources());
            view.setLayoutParams(params);
        }
    }

    private static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
