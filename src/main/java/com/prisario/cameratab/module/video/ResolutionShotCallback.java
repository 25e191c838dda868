/*
 * Receives the preview screenshot requested by applyResolution and hands it to
 * ResolutionShotRunnable on the UI thread, along with the chosen ratio and preview size.
 */
package com.prisario.cameratab.module.video;

import android.util.Size;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

class ResolutionShotCallback implements PhotoCameraView.TakeShotListener {
    final float ratio;
    /**
     * ResolutionShotRunnable passes this size to setPreviewSize; ratio is its width divided by its
     * height.
     */
    final Size size;
    final PhotoCameraView cameraView;
    final VideoModule module;

    ResolutionShotCallback(VideoModule module, PhotoCameraView cameraView, float ratio, Size size) {
        this.module = module;
        this.cameraView = cameraView;
        this.ratio = ratio;
        this.size = size;
    }

    @Override
    public void onScreenshot(IntBuffer buffer, int width, int height) {
        module.activity.runOnUiThread(new ResolutionShotRunnable(this, width, height, buffer));
    }
}
