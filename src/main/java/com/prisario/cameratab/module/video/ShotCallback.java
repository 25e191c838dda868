/*
 * Listener that postTask hands to takeShot. It carries the task and its threading choice, and
 * forwards each screenshot to ShotBlurRunnable on the UI thread.
 */
package com.prisario.cameratab.module.video;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

class ShotCallback implements PhotoCameraView.TakeShotListener {
    /**
     * May be null; in that case ShotBlurRunnable only sets the overlay while the activity is not
     * resumed.
     */
    final Runnable runnable;
    final boolean runInBackground;
    final PhotoCameraView cameraView;
    final VideoModule module;

    ShotCallback(VideoModule module, Runnable runnable, PhotoCameraView cameraView, boolean runInBackground) {
        this.module = module;
        this.runnable = runnable;
        this.cameraView = cameraView;
        this.runInBackground = runInBackground;
    }

    @Override
    public void onScreenshot(IntBuffer buffer, int width, int height) {
        module.activity.runOnUiThread(new ShotBlurRunnable(this, width, height, buffer));
    }
}
