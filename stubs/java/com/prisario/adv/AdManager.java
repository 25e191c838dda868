package com.prisario.adv;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import adrequest.AdRequest;

/**
 * Stand-in for the maker's ad SDK (not available). No ad is ever loaded or shown: every request
 * completes at once, so the screens that wait for an ad go on straight away.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    private final AdvSettings settings = new AdvSettings();
    private Context context;
    private boolean externalLaunch;
    private boolean privacyAccepted;
    private boolean debug;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Context context, AdConfig config) {
        this.context = context.getApplicationContext();
        settings.setSwitches(config.switches);
    }

    public AdvSettings getSettings() {
        return settings;
    }

    /**
     * No ad is ever loaded.
     */
    public boolean isLoaded(String placement) {
        return false;
    }

    /**
     * Shows no ad and completes the request at once.
     */
    public void show(String placement, AdRequest request) {
        request.complete();
    }

    /**
     * Nothing is pending, as no ad is loaded: the callback runs at once.
     */
    public void showPending(Activity activity, Runnable onComplete) {
        if (onComplete != null) {
            onComplete.run();
        }
    }

    /**
     * Touches are watched for clicks on ads; none are on screen.
     */
    public void dispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public boolean isExternalLaunch() {
        return externalLaunch;
    }

    public void setExternalLaunch(boolean externalLaunch) {
        this.externalLaunch = externalLaunch;
    }

    /**
     * Personalised ads may be requested from now on.
     */
    public void onPrivacyAccepted() {
        privacyAccepted = true;
    }

    public void enableDebug() {
        debug = true;
    }
}
