package com.lb.library;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.FrameMetrics;
import android.view.Window;

/**
 * FrameMetrics needs API 24, so callers must check the version before registering.
 */
@SuppressLint("NewApi")
class FrameMetricsListener implements Window.OnFrameMetricsAvailableListener {

    /**
     * The owner is not kept.
     */
    FrameMetricsListener(WindowFrameLogger owner) {
    }

    @Override
    public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        // Metrics are nanoseconds; dividing by 1000000 truncates to whole milliseconds, e.g.
        // 16700000 becomes 16.
        Log.e(WindowFrameLogger.TAG, "measure + layout=" + frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION) / 1000000
                + ",     delay=" + frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION) / 1000000
                + ",     anim=" + frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION) / 1000000
                + ",     touch= " + frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION) / 1000000
                + ",     draw=" + frameMetrics.getMetric(FrameMetrics.DRAW_DURATION) / 1000000
                + ",     total=" + frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION) / 1000000
        );
    }
}
