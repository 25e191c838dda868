/*
 * Screenshot callback used by TimeLapseModule.postTask. It keeps the action to run after the shot,
 * the view to hide and whether the action goes to the background, and forwards each shot to the UI
 * thread as a ShotBlurTask.
 */
package com.prisario.cameratab.module.timelapse;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

class ShotListenerWithAction implements PhotoCameraView.TakeShotListener {
    final Runnable action;
    final PhotoCameraView view;
    final boolean runInBackground;
    final TimeLapseModule module;

    ShotListenerWithAction(TimeLapseModule module, Runnable action, PhotoCameraView view, boolean runInBackground) {
        this.module = module;
        this.action = action;
        this.view = view;
        this.runInBackground = runInBackground;
    }

    @Override
    public void onScreenshot(IntBuffer buffer, int width, int height) {
        module.cameraActivity.runOnUiThread(new ShotBlurTask(this, width, height, buffer));
    }
}
