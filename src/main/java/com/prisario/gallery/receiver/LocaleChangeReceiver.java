package com.prisario.gallery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.greenrobot.eventbus.EventBus;

import event.DataChangedEvent;

/**
 * While the app is in front: when the language changes, the lists load again, since their date
 * titles are written in the language.
 */
public class LocaleChangeReceiver extends BroadcastReceiver {

    private static final LocaleChangeReceiver INSTANCE = new LocaleChangeReceiver();
    private boolean registered;

    public static LocaleChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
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
        EventBus.getDefault().post(new DataChangedEvent());
    }
}
