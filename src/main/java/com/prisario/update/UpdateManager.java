package com.prisario.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.lb.library.ActivityTracker;

/**
 * App updates through Play's in-app update (UpdateManager2): a flexible update is offered when a
 * camera screen starts fresh, unless the user hid the reminder; the settings row asks on demand.
 */
public class UpdateManager {
    private static final int REQUEST_CODE_UPDATE = 0x55;
    private static final String PREFS = "app_update";
    private static final String KEY_REMINDER_HIDDEN = "reminder_hidden";

    private static final UpdateManager instance = new UpdateManager();

    private final UpdateManager2 playUpdate = new UpdateManager2();

    /**
     * Tells whether a newer version can be installed.
     */
    public interface NewVersionCallback {
        void onResult(NewVersion info);
    }

    public static class NewVersion {
        private final boolean hasNewVersion;

        NewVersion(boolean hasNewVersion) {
            this.hasNewVersion = hasNewVersion;
        }

        public boolean hasNewVersion() {
            return hasNewVersion;
        }
    }

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return instance;
    }

    /**
     * On a fresh start (no saved state) and with the reminder shown, offers a flexible update
     * when Play has one.
     */
    public void checkUpdate(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null || isReminderHidden()) {
            return;
        }
        checkUpdate(activity);
    }

    /**
     * Offers a flexible update when Play has one.
     */
    public void checkUpdate(Activity activity) {
        playUpdate.checkForUpdate(info -> {
            if (isUpdateAvailable(info) && !activity.isFinishing() && !activity.isDestroyed()) {
                playUpdate.startUpdateFlow(info, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE_UPDATE);
            }
        });
    }

    public void queryNewVersion(Activity activity, NewVersionCallback callback) {
        playUpdate.checkForUpdate(info -> {
            if (!activity.isDestroyed()) {
                callback.onResult(new NewVersion(isUpdateAvailable(info)));
            }
        });
    }

    public boolean isReminderHidden() {
        return getPreferences().getBoolean(KEY_REMINDER_HIDDEN, false);
    }

    public void setReminderHidden(boolean hidden) {
        getPreferences().edit().putBoolean(KEY_REMINDER_HIDDEN, hidden).apply();
    }

    private static boolean isUpdateAvailable(AppUpdateInfo info) {
        return info != null && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE);
    }

    private SharedPreferences getPreferences() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
