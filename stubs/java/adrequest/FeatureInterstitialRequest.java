package adrequest;

import android.app.Activity;

/**
 * Stand-in for the maker's ad SDK (not available): the interstitial before a feature screen
 * (settings, the more panel), for a group and a page.
 */
public class FeatureInterstitialRequest extends AdRequest {
    private final String group;
    private final String page;
    private int timeout;
    private int position;

    public FeatureInterstitialRequest(Activity activity, String group, String page) {
        super(activity);
        this.group = group;
        this.page = page;
    }

    /**
     * Seconds the request may wait for an ad to load.
     */
    public FeatureInterstitialRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public FeatureInterstitialRequest setPosition(int position) {
        this.position = position;
        return this;
    }

    public FeatureInterstitialRequest setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
        return this;
    }
}
