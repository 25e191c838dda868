package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import photo.video.filter.hd.camera.R;

/**
 * Stand-in for the maker's privacy-policy library (not available): a plain consent dialog with
 * Accept (result 0) and Decline (result 1). Once accepted it is not asked again and the listener
 * hears 0 at once.
 */
public class PrivacyPolicy {
    private static final String PREFS = "privacy_policy";
    private static final String KEY_ACCEPTED = "accepted";

    public static void show(Activity activity, PrivacyParams params) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_ACCEPTED, false)) {
            notifyResult(params, 0);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_policy_title)
                .setMessage(R.string.privacy_policy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_policy_accept, (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
                    notifyResult(params, 0);
                })
                .setNegativeButton(R.string.privacy_policy_decline, (dialog, which) -> notifyResult(params, 1))
                .show();
    }

    private static void notifyResult(PrivacyParams params, int result) {
        if (params.listener != null) {
            params.listener.onResult(result);
        }
    }
}
