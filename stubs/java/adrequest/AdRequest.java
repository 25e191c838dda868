package adrequest;

import android.app.Activity;

/**
 * Stand-in for the maker's ad SDK (not available): a request to show an ad over an activity and
 * what runs once the ad is over. No ad ever shows here, so the ad manager completes the request
 * at once.
 */
public abstract class AdRequest {
    protected final Activity activity;
    protected Runnable onComplete;

    protected AdRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs what the caller waits for; no ad was shown.
     */
    public void complete() {
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
