package com.prisario.base.activity;

import android.app.Application;

import com.lb.library.ActivityTracker;

/**
 * Registers the activity tracker on creation; once that is done the subclass's
 * startupAfterApplicationInitialized runs.
 */
public abstract class BApplication extends Application implements ActivityTracker.StartupCallback {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.getInstance().init(this, this);
    }

    @Override
    public abstract void startupAfterApplicationInitialized(Application context);
}
