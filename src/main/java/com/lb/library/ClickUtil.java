package com.lb.library;

import android.os.SystemClock;

/**
 * Click debouncing shared by all views.
 */
public abstract class ClickUtil {

    private static final long MIN_INTERVAL = 500;
    private static long sLastClickTime = -MIN_INTERVAL;

    /**
     * True when this click comes within 500 ms of the last accepted one and should be ignored.
     * An accepted click restarts the interval.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < MIN_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
