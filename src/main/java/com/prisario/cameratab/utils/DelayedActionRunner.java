/*
 * Runs a task timed from the last markShown call. schedule first waits until maxWait has passed
 * since that call, ticking once a second, and then until minDelay has passed. The wait ends early
 * when an app-open or main interstitial ad is loaded or the network is unavailable. All state is
 * handled on a main-looper Handler, and each schedule or cancelPending drops whatever was pending,
 * so at most one task waits at a time.
 */
package com.prisario.cameratab.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.prisario.adv.AdManager;
import com.lb.library.NetworkUtils;

import executor.ExecutorHolder;

public class DelayedActionRunner {
    private final Context context;
    private long delayMillis;
    private long lastShownTime;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                // Countdown tick: arg1 is the elapsed seconds, arg2 the total seconds to wait
                if (DelayedActionRunner.this.shouldSkipAd() || message.arg1 >= message.arg2) {
                    DelayedActionRunner.this.runAfterDelay((Runnable) message.obj);
                    return;
                } else {
                    sendMessageDelayed(obtainMessage(0, message.arg1 + 1, message.arg2, message.obj), 1000L);
                    return;
                }
            }
            if (message.what == 1) {
                ((Runnable) message.obj).run();
            }
        }
    };

    public DelayedActionRunner(Context context) {
        this.context = context;
    }

    private void runAfterDelay(Runnable task) {
        // Example: with delayMillis 1000 and 400 ms since markShown, the task is posted 600 ms
        // later. Once 1000 ms have passed, it runs at once.
        long remaining = this.delayMillis - (SystemClock.elapsedRealtime() - this.lastShownTime);
        if (remaining > 0) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1, task), remaining);
        } else {
            task.run();
        }
    }

    private boolean shouldSkipAd() {
        // True means waiting longer is pointless, so both schedule and each tick move straight on
        // to the minDelay step.
        return AdManager.getInstance().isLoaded("ADMOB_APP_OPEN") || AdManager.getInstance().isLoaded("ADMOB_INTERSTITIAL_MAIN") || !NetworkUtils.isNetworkAvailable(this.context);
    }

    public void cancelPending() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public void markShown() {
        this.lastShownTime = SystemClock.elapsedRealtime();
    }

    public void schedule(final Runnable task, long minDelay, long maxWait) {
        if (!ExecutorHolder.isMainThread()) {
            // Re-posts itself to the main thread, so the fields and handler messages are only
            // touched there.
            this.handler.post(() -> schedule(task, minDelay, maxWait));
            return;
        }
        // Drops any earlier task and tick chain before the new one starts.
        this.handler.removeCallbacksAndMessages(null);
        this.delayMillis = minDelay;
        // lastShownTime starts at 0, so before any markShown this is the time since boot, which
        // usually exceeds maxWait.
        long elapsed = SystemClock.elapsedRealtime() - this.lastShownTime;
        if (elapsed >= maxWait || shouldSkipAd()) {
            runAfterDelay(task);
            return;
        }
        int totalSeconds = (int) (maxWait / 1000);
        int elapsedSeconds = (int) (elapsed / 1000);
        // Both seconds counts truncate, so this case is hit when elapsed and maxWait fall in the
        // same whole second. For example, maxWait 5500 and elapsed 5200 both give 5. Below 1000 ms
        // both counts are 0, and the task is posted for the rest of minDelay.
        if (elapsedSeconds >= totalSeconds) {
            if (maxWait < 1000) {
                this.handler.postDelayed(task, this.delayMillis - (SystemClock.elapsedRealtime() - this.lastShownTime));
                return;
            }
            runAfterDelay(task);
            return;
        }
        Message message = this.handler.obtainMessage(0, elapsedSeconds + 1, totalSeconds, task);
        // Aligns ticks to whole seconds since markShown. Example: with 2500 ms elapsed and maxWait
        // 5000, the first tick (arg1 3 of 5) fires after 500 ms. Ticks then repeat each second
        // until arg1 reaches 5.
        this.handler.sendMessageDelayed(message, 1000 - (elapsed % 1000));
    }
}
