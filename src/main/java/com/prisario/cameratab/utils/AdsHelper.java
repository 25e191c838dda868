/*
 * Static helpers route the app's ad, privacy, rating and app-wall calls into shared singletons,
 * chiefly AdManager, and keep two flags of their own. initAds, or initAdConfig for the reduced
 * setup, records in adFlag whether the main interstitial and app-open switches are on.
 * showFeatureInterstitial later reads that flag to choose its request values. pendingInterstitial
 * is raised through setPendingInterstitial and consumed once by showPendingInterstitial, and
 * showing the main or exit interstitial also clears it. The external-launch flag set for camera or
 * view intents is cleared again after the exit interstitial is requested.
 */
package com.prisario.cameratab.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.prisario.adv.AdConfig;
import com.prisario.adv.AdManager;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.camera.activity.ActivityFeedback;
import com.prisario.gallery.util.AppSettings;
import com.prisario.privacy.PrivacyListener;
import com.prisario.privacy.PrivacyParams;
import com.prisario.privacy.PrivacyPolicy;
import com.lb.library.AndroidUtil;
import com.lb.library.Callbacks;
import com.lb.library.LogUtil;

import adconfig.AdActivityOptions;
import adconfig.AdSwitches;
import adconfig.CommonOptions;
import adconfig.DialogStyle;
import adconfig.PlacementList;

import adrequest.ExitInterstitialRequest;
import adrequest.FeatureInterstitialRequest;
import adrequest.MainInterstitialRequest;

public abstract class AdsHelper {
    public static boolean enabled = true;
    /**
     * Mirrors the eligible argument of initAds, and initAdConfig resets it to false. While it is
     * true, feature interstitials are requested with "none" and position 0.
     */
    public static boolean adFlag = false;
    private static boolean pendingInterstitial = false;

    /**
     * Shows nothing itself. For a non-null intent whose action is VIEW, IMAGE_CAPTURE or
     * STILL_IMAGE_CAMERA, it only marks the launch as external in AdManager. Any other intent
     * leaves that flag as it was.
     */
    public static void showAdOnExternalIntent(Intent intent) {
        if (intent != null && ("android.intent.action.VIEW".equals(intent.getAction()) || "android.media.action.IMAGE_CAPTURE".equals(intent.getAction()) || "android.media.action.STILL_IMAGE_CAMERA".equals(intent.getAction()))) {
            AdManager manager = AdManager.getInstance();
            if (!manager.isExternalLaunch()) {
                AdManager.getInstance().setExternalLaunch(true);
            }
        }
    }

    public static void showPrivacyDialog(final Activity activity) {
        // Forces the policy dialog even if it was answered before. Result 0 tells AdManager that
        // consent was given, result 1 ends the activity, and any other result is ignored.
        PrivacyPolicy.show(activity, new PrivacyParams().setForceShow(true).setListener(new PrivacyListener() {
            @Override
            public void onResult(int i) {
                if (i == 0) {
                    AdManager manager = AdManager.getInstance();
                    manager.onPrivacyAccepted();
                } else if (i == 1) {
                    AndroidUtil.end(activity);
                }
            }
        }));
    }

    /**
     * Applies the same switch values as initAds with eligible false: slot 6 and the main
     * interstitial placement are turned off through a settings update.
     */
    public static void initAdConfig() {
        adFlag = false;
        AdManager.getInstance().getSettings().update(new Callbacks.Consumer() {
            @Override
            public void accept(Object o) {
                applyAdFlags((AdSwitches) o);
            }

            public void applyAdFlags(AdSwitches switches) {
                switches.setSlotEnabled(6, false).setPlacementEnabled("ADMOB_INTERSTITIAL_MAIN", false);
            }
        });
    }

    public static void showRateDialog(Activity activity) {
        // Dark styling follows AppSettings' isDayNight. The result callback is empty, so the
        // outcome of the dialog is not acted on.
        RateDialog.showRateDialog(activity, new DialogStyle().setDarkMode(AppSettings.getInstance().isDayNight()), false, false, (bOk, bRated) -> {
        });
    }

    public static void initAds(Context context, boolean eligible) {
        adFlag = eligible;
        AppWallManager.getInstance().init(context, new AppWallConfig().setAutoShow(false));
        // Switches and placements are tied to eligible. When it is false, slot 6, the
        // "enter_app_open_ad" key and the main interstitial placement are disabled, and that
        // placement is not registered. Banner, feature interstitial and native placements are
        // added in both cases.
        AdManager.getInstance().init(context, new AdConfig()
                .withCommonOptions(options -> ((CommonOptions) options).setLimit(5))
                .withActivityOptions(options -> ((AdActivityOptions) options).addExcludedActivity(ActivityFeedback.class))
                .withSwitches(options -> ((AdSwitches) options).setEnabled(true).setSlotEnabled(6, eligible)
                        .setKeyEnabled("enter_app_open_ad", eligible).setOptionEnabled(2, true)
                        .setPlacementEnabled("ADMOB_INTERSTITIAL_MAIN", eligible))
                .withPlacements(options -> {
                    PlacementList intercept = (PlacementList) options;
                    intercept.add("ADMOB_BANNER").add("ADMOB_INTERSTITIAL_FEATURES").add("ADMOB_NATIVE");
                    if (eligible) {
                        intercept.add("ADMOB_INTERSTITIAL_MAIN");
                    }
                }));
        if (LogUtil.DEBUG) {
            AdManager.getInstance().enableDebug();
        }
    }

    public static void dispatchTouch(Activity activity, MotionEvent ev) {
        AdManager.getInstance().dispatchTouchEvent(activity, ev);
    }

    public static void setPendingInterstitial(boolean pending) {
        pendingInterstitial = pending;
    }

    public static void showMainInterstitial(Activity activity, Runnable onFinish) {
        // Cleared before showing, so a later showPendingInterstitial does not bring up a second
        // ad.
        setPendingInterstitial(false);
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_MAIN", new MainInterstitialRequest(activity).setShowLoading(true).setOnFinish(onFinish));
    }

    public static void showExitInterstitial(Activity activity, Runnable afterDismiss) {
        setPendingInterstitial(false);
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_EXIT", new ExitInterstitialRequest(activity)
                .setDialogStyle(new DialogStyle().setDarkMode(AppSettings.getInstance().isDayNight())).setOnDismiss(afterDismiss));
        // Reset after the exit request, so the next launch is judged afresh by
        // showAdOnExternalIntent.
        AdManager.getInstance().setExternalLaunch(false);
    }

    public static void showFeatureInterstitial(Activity activity, int pos, Runnable onFinish) {
        // With adFlag true the request uses "none" and position 0 whatever pos is. Otherwise it
        // uses "camera" and the caller's pos.
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_FEATURES",
                new FeatureInterstitialRequest(activity, adFlag ? "none" : "camera", "main").setTimeout(20).setPosition(adFlag ? 0 : pos).setOnComplete(onFinish));
    }

    public static void showPendingInterstitial(Activity activity) {
        if (pendingInterstitial) {
            // Cleared before showPending, so each raise of the flag leads to at most one call.
            pendingInterstitial = false;
            AdManager.getInstance().showPending(activity, null);
        }
    }
}
