package com.prisario.gallery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import media.MediaStoreManager;

/**
 * While the app is in front: when a storage volume comes or goes, or the media scanner finishes,
 * the lists are read again.
 */
public class DataChangeReceiver extends BroadcastReceiver {

    private static final DataChangeReceiver INSTANCE = new DataChangeReceiver();
    private boolean registered;

    public static DataChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            filter.addDataScheme("file");
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MediaStoreManager.getInstance().refresh();
    }
}
