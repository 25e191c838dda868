package com.lb.library;

import android.app.Activity;
import android.content.Context;

/**
 * Records the end of a rating flow.
 */
public abstract class RateUtils {

    private static final String PREFS = "lb_rate";

    /**
     * Stores that the user went through a rating flow, and when.
     */
    public static void onRateFinished(Activity activity) {
        activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("rate_finished", true)
                .putLong("rate_finished_time", System.currentTimeMillis())
                .apply();
    }
}
