package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Layout direction and the app's chosen locale. A locale chosen in the app (refreshLocale) is kept
 * for the whole process, applied to each activity as it is created (attachLocale) and again on
 * configuration changes (applyConfiguration).
 */
public abstract class RtlUtils {

    private static Locale sLocale;

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(getLocale()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The locale chosen in the app, else the application's current one, else the default.
     */
    public static Locale getLocale() {
        if (sLocale != null) {
            return sLocale;
        }
        Application application = ActivityTracker.getInstance().getApplication();
        if (application != null) {
            return application.getResources().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }

    /**
     * Adopts locale (or, when null, the one the context's resources now use) as the app's locale
     * and applies it to the application's resources.
     */
    public static void refreshLocale(Context context, Locale locale) {
        sLocale = locale != null ? locale : context.getResources().getConfiguration().getLocales().get(0);
        Application application = (Application) context.getApplicationContext();
        applyConfiguration(application, new Configuration(application.getResources().getConfiguration()));
    }

    /**
     * Re-applies the app's chosen locale to a new configuration of the application.
     */
    @SuppressWarnings("deprecation")
    public static void applyConfiguration(Application application, Configuration configuration) {
        if (sLocale == null) {
            return;
        }
        configuration.setLocale(sLocale);
        Resources resources = application.getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The base context of an activity as it is created, in the app's chosen locale.
     */
    public static Context attachLocale(Context base) {
        if (sLocale == null) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(sLocale);
        return base.createConfigurationContext(configuration);
    }

    /**
     * The other open activities were built with the old language; they are recreated.
     */
    public static void onLanguageChanged(Activity activity) {
        for (Activity other : ActivityTracker.getInstance().getActivities()) {
            if (other != activity && !other.isFinishing()) {
                other.recreate();
            }
        }
    }
}
