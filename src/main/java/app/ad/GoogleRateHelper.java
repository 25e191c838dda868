/*
 * Shows the Google Play in-app review flow when a ReviewInfo has been preloaded, and otherwise
 * falls back to AdActionHelper.onRateRequested, subject to the rate-enabled flag in AdSettings.
 * preloadReviewInfo must run first: it creates the ReviewManager and fetches a ReviewInfo
 * asynchronously. requestReview then uses that ReviewInfo once and clears it. Each request ends
 * with RateUtils.onRateFinished, called either straight away or when the flow completes.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lb.library.LogUtil;
import com.lb.library.RateUtils;

import advertise.AdActionHelper;

import com.google.android.gms.tasks.Task;

public class GoogleRateHelper {

    private ReviewManager reviewManager;

    private ReviewInfo reviewInfo;

    public void requestReview(final Activity activity, boolean manual) {
        // A manual request re-enables the flag before falling back; an automatic one falls back
        // only while the flag is still set.
        if (reviewManager == null || reviewInfo == null) {
            if (manual) {
                AdSettings.setAdRateEnabled(true);
                AdActionHelper.onRateRequested();
            } else if (AdSettings.isAdRateEnabled()) {
                AdActionHelper.onRateRequested();
            }
            RateUtils.onRateFinished(activity);
            return;
        }
        // The flag is cleared before launching, so that it reads false inside the completion
        // listener below.
        AdSettings.setAdRateEnabled(false);
        final long start = SystemClock.elapsedRealtime();
        Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
        if (LogUtil.DEBUG) {
            Log.e("GoogleRateHelper", "preloadReviewInfo launchReviewFlow:");
        }
        flow.addOnCompleteListener(task -> {
            if (LogUtil.DEBUG) {
                Log.e("GoogleRateHelper", "preloadReviewInfo launchReviewFlow succeed:" + task.isSuccessful());
            }
            // A flow that finishes within 1500 ms takes the same fallback. Because the flag was
            // cleared above, an automatic request then skips onRateRequested unless the flag was
            // set again in the meantime.
            if ((SystemClock.elapsedRealtime() - start) < 1500) {
                if (manual) {
                    AdSettings.setAdRateEnabled(true);
                    AdActionHelper.onRateRequested();
                } else if (AdSettings.isAdRateEnabled()) {
                    AdActionHelper.onRateRequested();
                }
            }
            RateUtils.onRateFinished(activity);
        });
        // This runs before the listener fires. preloadReviewInfo only fetches while reviewManager
        // is null, so later calls on this instance take the fallback path.
        reviewInfo = null;
    }

    public void preloadReviewInfo(Context context) {
        if (reviewManager == null) {
            reviewInfo = null;
            reviewManager = ReviewManagerFactory.create(context);
            reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                if (LogUtil.DEBUG) {
                    Log.e("GoogleRateHelper", "preloadReviewInfo onComplete succeed:" + task.isSuccessful());
                }
                // A failed request leaves reviewInfo null, so requestReview falls back instead of
                // launching.
                if (task.isSuccessful()) {
                    reviewInfo = (ReviewInfo) task.getResult();
                }
            });
        }
    }
}
