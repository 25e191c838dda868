/*
 * Application subclass that installs ContextSupport once the base context is attached and
 * reapplies RtlUtils on every configuration change. Post-initialization startup is handed to
 * AppStartup. The static screen sizes are shared state; WatermarkControl reads screenHeight to
 * size its panel.
 */
package com.prisario.cameratab.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lb.library.RtlUtils;

import com.prisario.base.activity.BApplication;

import startup.AppStartup;
import support.ContextSupport;

public class App extends BApplication {

    public static int screenWidth;
    public static int screenHeight;

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first, so the base context is attached before ContextSupport.install receives
        // this application.
        super.attachBaseContext(base);
        ContextSupport.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RtlUtils.applyConfiguration(this, newConfig);
    }

    @Override
    public void startupAfterApplicationInitialized(Application context) {
        new AppStartup().startupAfterApplicationInitialized(context);
    }
}
