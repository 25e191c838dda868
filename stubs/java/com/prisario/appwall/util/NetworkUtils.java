package com.prisario.appwall.util;

import com.lb.library.ActivityTracker;

/**
 * Stand-in for the maker's gift wall (not available): its network check, the app's own.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        return com.lb.library.NetworkUtils.isNetworkAvailable(ActivityTracker.getInstance().getApplication());
    }
}
