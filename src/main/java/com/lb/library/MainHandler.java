package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/**
 * The process-wide Handler of the main thread: post, postDelayed and removeCallbacks run there.
 */
public class MainHandler extends Handler {

    private static volatile MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }
}
