package adrequest;

import android.app.Activity;

import adconfig.DialogStyle;

/**
 * Stand-in for the maker's ad SDK (not available): the interstitial shown when the user leaves
 * the app.
 */
public class ExitInterstitialRequest extends AdRequest {
    private DialogStyle dialogStyle;

    public ExitInterstitialRequest(Activity activity) {
        super(activity);
    }

    public ExitInterstitialRequest setDialogStyle(DialogStyle dialogStyle) {
        this.dialogStyle = dialogStyle;
        return this;
    }

    public ExitInterstitialRequest setOnDismiss(Runnable onDismiss) {
        this.onComplete = onDismiss;
        return this;
    }
}
