/*
 * Runs camera initialization on the worker that SplashActivity hands it to. It then posts the
 * result and the first-enter flag back to the splash activity's UI thread.
 */
package com.prisario.cameratab.activity;

import app.camera.CameraManager;

class CameraCheckRunnable implements Runnable {
    final SplashActivity activity;
    final boolean firstEnter;

    CameraCheckRunnable(SplashActivity activity, boolean firstEnter) {
        this.activity = activity;
        this.firstEnter = firstEnter;
    }

    @Override
    public void run() {
        boolean succeed = CameraManager.getInstance().initCamera(activity);
        activity.runOnUiThread(new InitResultRunnable(this, succeed));
    }
}
