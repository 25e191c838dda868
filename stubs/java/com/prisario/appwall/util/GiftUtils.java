package com.prisario.appwall.util;

import android.content.pm.PackageManager;

import com.lb.library.ActivityTracker;
import com.prisario.appwall.GiftEntity;

/**
 * Stand-in for the maker's gift wall (not available): a gift is worth offering only while its app
 * is not installed.
 */
public class GiftUtils {

    public static boolean isAvailable(GiftEntity gift) {
        try {
            ActivityTracker.getInstance().getApplication().getPackageManager().getPackageInfo(gift.getPackageName(), 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
