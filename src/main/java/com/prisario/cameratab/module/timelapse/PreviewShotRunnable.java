/*
 * On the UI thread, hides the preview and builds the blur overlay from the screenshot on the
 * cached pool. It then resizes the layout to the new ratio, restarts the camera preview at the new
 * size, and fades the view back in after 300 ms.
 */
package com.prisario.cameratab.module.timelapse;

import com.prisario.cameratab.utils.ExecutorUtils;

import app.camera.CameraManager;

import java.nio.IntBuffer;

class PreviewShotRunnable implements Runnable {
    final PreviewShotListener listener;
    final int width;
    final int height;
    final IntBuffer buffer;

    PreviewShotRunnable(PreviewShotListener listener, int width, int height, IntBuffer buffer) {
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // The overlay is built only while the view is still visible, so a shot that arrives with
        // the view already hidden only reapplies the resolution.
        if (listener.view.getAlpha() != 0) {
            listener.view.setAlpha(0);
            ExecutorUtils.runOnCachedPool(new BlurBitmapTask(this));
        }
        listener.module.ui.setupResolution(listener.ratio);
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().setPreviewSize(listener.size.getWidth(), listener.size.getHeight(), 0 , 0);
        listener.view.postDelayed(new FadeInTask(this), 300);
    }
}
