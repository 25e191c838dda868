/*
 * Ties the app's data sources to its visible life, using the started and resumed activity counts
 * that ActivityTracker reports. Comparing each event's started count with the previous one, it
 * registers the data-change, locale and media-store receivers when the first activity starts and
 * unregisters them when the last one stops. Comparing resumed counts, it reloads or refreshes the
 * media store when the app returns to the foreground, depending on how long it was away.
 */
package com.prisario.gallery.util;

import android.app.Application;
import android.os.SystemClock;

import com.prisario.cameratab.activity.SplashActivity;
import com.prisario.gallery.receiver.DataChangeReceiver;
import com.prisario.gallery.receiver.LocaleChangeReceiver;
import com.lb.library.ActivityTracker;

import media.MediaStoreManager;

public class AppForegroundListener implements ActivityTracker.LifecycleListener {
    private int lastResumedCount;
    private int lastStartedCount;
    /**
     * True until the first 0-to-1 resume, which has no background time to measure against.
     */
    private boolean firstLaunch = true;
    private long lastBackgroundTime;

    @Override
    public void onEvent(ActivityTracker.EventInfo state) {
        int startedCount = state.getStartedCount();
        int lastStarted = this.lastStartedCount;
        // Acts only when the count changes, so repeated events with the same count register
        // nothing twice.
        if (!(lastStarted == startedCount)) {
            if (lastStarted == 0 && startedCount == 1) {
                Application application = ActivityTracker.getInstance().getApplication();
                DataChangeReceiver.getInstance().register(application);
                LocaleChangeReceiver.getInstance().register(application);
                MediaStoreManager.getInstance().register(application);
            } else if (this.lastStartedCount == 1 && startedCount == 0) {
                Application application = ActivityTracker.getInstance().getApplication();
                MediaStoreManager.getInstance().unregister(application);
                DataChangeReceiver.getInstance().unregister(application);
                LocaleChangeReceiver.getInstance().unregister(application);
            }
            this.lastStartedCount = startedCount;
        }
        int resumedCount = state.getResumedCount();
        int lastResumed = this.lastResumedCount;
        if (!(lastResumed == resumedCount)) {
            if (lastResumed == 0 && resumedCount == 1) {
                if (this.firstLaunch) {
                    // When the splash screen is the first resumed activity, no reload runs here,
                    // yet the flag is still cleared.
                    if (!(state.getContext() instanceof SplashActivity)) {
                        MediaStoreManager.getInstance().reload();
                    }
                    this.firstLaunch = false;
                } else {
                    // Full reload after five minutes in the background, lighter refresh after three seconds
                    long elapsed = SystemClock.elapsedRealtime() - this.lastBackgroundTime;
                    // Away 2 s gives 2000 and does nothing; away 10 s gives a refresh; away 6
                    // minutes gives 360000 and a full reload.
                    if (elapsed > 300000) {
                        MediaStoreManager.getInstance().reload();
                    } else if (elapsed > 3000) {
                        MediaStoreManager.getInstance().refresh();
                    }
                }
            } else if (this.lastResumedCount == 1 && resumedCount == 0) {
                // Recorded when the last resumed activity pauses and read on the next 0-to-1
                // resume.
                this.lastBackgroundTime = SystemClock.elapsedRealtime();
            }
            this.lastResumedCount = resumedCount;
        }
    }
}
