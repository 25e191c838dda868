package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import callback.GiftListeners;
import photo.video.filter.hd.camera.R;

/**
 * Stand-in for the maker's cross-promotion gift wall (not available). It has no gifts to offer:
 * the count is 0, its data never changes and the wall is a plain dialog saying it has no apps.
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
     * Shows the wall: a plain dialog under the entry's title, saying that it has no apps.
     */
    public void showAppWall(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.label_setting_hot_app)
                .setMessage(R.string.app_wall_empty)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
