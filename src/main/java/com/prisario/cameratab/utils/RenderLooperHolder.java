/*
 * Lazily creates one process-wide HandlerThread and hands out its Looper for rendering work.
 * getInstance(true) builds the instance with double-checked locking on the volatile field.
 * getInstance(false) only returns an existing instance, so it can return null.
 */
package com.prisario.cameratab.utils;

import android.os.HandlerThread;
import android.os.Looper;

public class RenderLooperHolder {
    private static volatile RenderLooperHolder instance;
    private static HandlerThread thread;

    private RenderLooperHolder() {
        thread = new HandlerThread("PanoramaRealtimeRenderer");
        thread.start();
    }

    public static RenderLooperHolder getInstance(boolean lazy) {
        if (instance == null && lazy) {
            synchronized (RenderLooperHolder.class) {
                if (instance == null) {
                    instance = new RenderLooperHolder();
                }
            }
        }
        return instance;
    }

    public Looper getLooper() {
        // HandlerThread.getLooper blocks until the started thread has prepared its looper.
        return thread.getLooper();
    }
}
