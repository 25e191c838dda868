package com.lb.library;

import android.app.Activity;
import android.content.Intent;

/**
 * Starting and ending activities.
 */
public abstract class AndroidUtil {

    public static void start(Activity activity, Class<? extends Activity> target) {
        startActivity(activity, new Intent(activity, target));
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Finishes the activity unless it is already finishing.
     */
    public static void end(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
