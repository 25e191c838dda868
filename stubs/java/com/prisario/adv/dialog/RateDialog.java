package com.prisario.adv.dialog;

import android.app.Activity;

import adconfig.DialogStyle;

/**
 * Stand-in for the maker's ad SDK (not available): its rate-us dialog. Nothing is shown; the
 * listener hears at once that the user neither agreed nor rated.
 */
public class RateDialog {

    public interface OnRateListener {
        void onResult(boolean ok, boolean rated);
    }

    public static void showRateDialog(Activity activity, DialogStyle style, boolean fromExit, boolean force,
                                      OnRateListener listener) {
        listener.onResult(false, false);
    }
}
