/*
 * Receives the preview screenshot taken before a resolution change and hands its handling to the
 * UI thread as a PreviewShotRunnable. It carries the module, the view, and the new aspect ratio
 * and preview size that the runnable applies.
 */
package com.prisario.cameratab.module.timelapse;

import android.util.Size;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

class PreviewShotListener implements PhotoCameraView.TakeShotListener {
    final float ratio;
    final PhotoCameraView view;
    final Size size;
    final TimeLapseModule module;

    PreviewShotListener(TimeLapseModule module, PhotoCameraView view, float ratio, Size size) {
        this.module = module;
        this.view = view;
        this.ratio = ratio;
        this.size = size;
    }

    @Override
    public void onScreenshot(IntBuffer buffer, int width, int height) {
        module.cameraActivity.runOnUiThread(new PreviewShotRunnable(this, width, height, buffer));
    }
}
