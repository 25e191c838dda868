/*
 * Switches the preview to a new resolution on the UI thread. It hides the camera view and starts
 * building the blur overlay in the background, updates the UI ratio, and restarts the preview at
 * the new size. The view fades back in after 300 ms.
 */
package com.prisario.cameratab.module.video;

import com.prisario.cameratab.utils.ExecutorUtils;

import app.camera.CameraManager;

import java.nio.IntBuffer;

class ResolutionShotRunnable implements Runnable {
    final int width;
    final int height;
    final IntBuffer buffer;
    final ResolutionShotCallback callback;

    ResolutionShotRunnable(ResolutionShotCallback callback, int width, int height, IntBuffer buffer) {
        this.callback = callback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // If an earlier switch has already hidden the view, no second blur is built.
        if (callback.cameraView.getAlpha() != 0) {
            callback.cameraView.setAlpha(0);
            ExecutorUtils.runOnCachedPool(new BlurBitmapRunnable(this));
        }
        callback.module.ui.setupResolution(callback.ratio);
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().setPreviewSize(callback.size.getWidth(), callback.size.getHeight(), 0, 0);
        callback.cameraView.postDelayed(new FadeInRunnable(this), 300);
    }
}
