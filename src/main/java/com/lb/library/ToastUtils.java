package com.lb.library;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one still showing. Safe to call from any
 * thread; the toast is shown on the main thread.
 */
public abstract class ToastUtils {

    private static Toast sToast;

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    /**
     * Durations other than Toast.LENGTH_LONG show for the short time.
     */
    public static void showToast(Context context, String text, int duration) {
        final Context appContext = context.getApplicationContext();
        final int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(appContext, text, length);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MainHandler.getInstance().post(show);
        }
    }
}
