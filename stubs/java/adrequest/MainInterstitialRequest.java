package adrequest;

import android.app.Activity;

/**
 * Stand-in for the maker's ad SDK (not available): the interstitial between the splash and the
 * main screen.
 */
public class MainInterstitialRequest extends AdRequest {
    private boolean showLoading;

    public MainInterstitialRequest(Activity activity) {
        super(activity);
    }

    public MainInterstitialRequest setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public MainInterstitialRequest setOnFinish(Runnable onFinish) {
        this.onComplete = onFinish;
        return this;
    }
}
