/*
 * On the UI thread, records whether camera init succeeded. If the splash screen had already asked
 * to move on and was deferred, it repeats that request with the stored first-enter flag.
 */
package com.prisario.cameratab.activity;

class InitResultRunnable implements Runnable {
    final CameraCheckRunnable checkRunnable;

    final boolean cameraReady;

    InitResultRunnable(CameraCheckRunnable checkRunnable, boolean cameraReady) {
        this.checkRunnable = checkRunnable;
        this.cameraReady = cameraReady;
    }

    @Override
    public void run() {
        checkRunnable.activity.isCameraInit = cameraReady;
        if (checkRunnable.activity.isStartedActivity) {
            checkRunnable.activity.startActivity(checkRunnable.firstEnter);
        }
    }
}
