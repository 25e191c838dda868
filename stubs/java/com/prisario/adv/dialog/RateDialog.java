package com.prisario.adv.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import adconfig.DialogStyle;
import photo.video.filter.hd.camera.R;

/**
 * Stand-in for the maker's ad SDK (not available): its rate-us dialog, a plain dialog asking to
 * rate. Rate opens the app's page in the store (the web page where no store app is) and the
 * listener hears (ok, rated); Later or cancel, (false, false).
 */
public class RateDialog {

    public interface OnRateListener {
        void onResult(boolean ok, boolean rated);
    }

    public static void showRateDialog(Activity activity, DialogStyle style, boolean fromExit, boolean force,
                                      OnRateListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_rate, (dialog, which) -> {
                    String page = "details?id=" + activity.getPackageName();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/" + page)));
                    }
                    listener.onResult(true, true);
                })
                .setNegativeButton(R.string.rate_dialog_later, (dialog, which) -> listener.onResult(false, false))
                .setOnCancelListener(dialog -> listener.onResult(false, false))
                .show();
    }
}
