package com.lb.library;

/**
 * Log tag of the frame-timing output (see FrameMetricsListener).
 */
public class WindowFrameLogger {

    public static final String TAG = "WindowFrameLogger";
}
