package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import callback.GiftListeners;

/**
 * Stand-in for the maker's cross-promotion gift wall (not available). It has no gifts to offer:
 * the count is 0, the wall never opens and its data never changes.
 */
public class AppWallManager {
    private static final AppWallManager instance = new AppWallManager();

    private final List<GiftListeners.AppWallDataListener> dataListeners = new ArrayList<>();
    private AppWallConfig config = new AppWallConfig();

    private AppWallManager() {
    }

    public static AppWallManager getInstance() {
        return instance;
    }

    public void init(Context context, AppWallConfig config) {
        this.config = config;
    }

    public AppWallConfig getConfig() {
        return config;
    }

    public int getGiftCount() {
        return 0;
    }

    public void addDataListener(GiftListeners.AppWallDataListener listener) {
        dataListeners.add(listener);
    }

    /**
     * There are no gifts, so there is no wall to open.
     */
    public void showAppWall(Activity activity) {
    }
}
