/*
 * Runs on the UI thread after a screenshot taken for TimeLapseModule.postTask. It covers the
 * preview with the captured frame as a blur overlay, hides the live view, and then runs the
 * listener's action either inline or on the cached pool.
 */
package com.prisario.cameratab.module.timelapse;

import android.graphics.Bitmap;

import com.prisario.cameratab.utils.ExecutorUtils;

import java.nio.IntBuffer;

class ShotBlurTask implements Runnable {
    final ShotListenerWithAction listener;
    final int width;
    final int height;
    final IntBuffer buffer;

    ShotBlurTask(ShotListenerWithAction listener, int width, int height, IntBuffer buffer) {
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // With no action, the overlay is set only when the activity is not resumed; a resumed
        // activity with no action does nothing.
        if (listener.action != null || !listener.module.cameraActivity.isResume()) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            try {
                bitmap.copyPixelsFromBuffer(buffer);
                listener.module.cameraActivity.setBlurBitmap(bitmap, listener.module.ui.getPreviewLayoutParams(), true);
                // The view's alpha is restored later by the action or by showPreview.
                listener.view.setAlpha(0);
            } catch (RuntimeException e) {

            }
            // The action still runs when building the overlay failed, because the exception is
            // caught above.
            if (listener.action != null) {
                if (listener.runInBackground)
                    ExecutorUtils.runOnCachedPool(listener.action);
                else {
                    listener.action.run();
                }
            }
        }
    }
}
