package com.lb.library;

import android.util.Log;

/**
 * Debug switches and error logging.
 */
public abstract class LogUtil {

    /**
     * Debug build: extra logging and debug-only behaviour.
     */
    public static boolean DEBUG = false;
    /**
     * Use the test server for remote configs.
     */
    public static boolean testServer = false;
    /**
     * Use the test folders for cached configs.
     */
    public static boolean testStorage = false;

    public static void logException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
