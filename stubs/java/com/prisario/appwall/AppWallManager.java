package com.prisario.appwall;

import android.content.Context;

/**
 * Stand-in for the maker's cross-promotion gift wall (not available). It has no gifts to offer.
 */
public class AppWallManager {
    private static final AppWallManager instance = new AppWallManager();

    private AppWallConfig config = new AppWallConfig();

    private AppWallManager() {
    }

    public static AppWallManager getInstance() {
        return instance;
    }

    public void init(Context context, AppWallConfig config) {
        this.config = config;
    }
}
