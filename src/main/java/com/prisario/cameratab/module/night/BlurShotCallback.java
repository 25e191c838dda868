/*
 * Receives the screenshot requested by NightModule.postTask and hands it, with the pending task,
 * on to an ApplyBlurRunnable on the UI thread.
 */
package com.prisario.cameratab.module.night;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

class BlurShotCallback implements PhotoCameraView.TakeShotListener {
    final NightModule nightModule;
    final PhotoCameraView cameraView;
    /**
     * True makes ApplyBlurRunnable run the task on the cached pool instead of inline.
     */
    final boolean async;
    final Runnable runnable;

    BlurShotCallback(NightModule nightModule, Runnable runnable, PhotoCameraView cameraView, boolean async) {
        this.nightModule = nightModule;
        this.runnable = runnable;
        this.cameraView = cameraView;
        this.async = async;
    }

    @Override
    public void onScreenshot(final IntBuffer buffer, final int width, final int height) {
        nightModule.activity.runOnUiThread(new ApplyBlurRunnable(this, width, height, buffer));
    }
}
