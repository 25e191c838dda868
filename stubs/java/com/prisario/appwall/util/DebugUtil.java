package com.prisario.appwall.util;

import com.lb.library.LogUtil;

/**
 * Stand-in for the maker's gift wall (not available): whether it logs; it follows the app's
 * debug switch.
 */
public class DebugUtil {

    public static boolean isDebug() {
        return LogUtil.DEBUG;
    }
}
