/*
 * Handles a screenshot taken for postTask on the UI thread. It shows the shot as the blur overlay
 * and hides the camera view, then runs the queued task either on the cached pool or inline.
 */
package com.prisario.cameratab.module.video;

import android.graphics.Bitmap;

import com.prisario.cameratab.utils.ExecutorUtils;

import java.nio.IntBuffer;

class ShotBlurRunnable implements Runnable {
    final int width;
    final int height;
    final IntBuffer buffer;
    final ShotCallback callback;

    ShotBlurRunnable(ShotCallback callback, int width, int height, IntBuffer buffer) {
        this.callback = callback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // With no task and a resumed activity, the shot is dropped; a paused activity still gets
        // the overlay.
        if (callback.runnable != null || !callback.module.activity.isResume()) {
            Bitmap blurBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            try {
                blurBitmap.copyPixelsFromBuffer(buffer);
                callback.module.activity.setBlurBitmap(blurBitmap, callback.module.ui.getPreviewLayoutParams(), true);
                // This sits inside the try, so if the copy throws, the view stays visible but the
                // task still runs.
                callback.cameraView.setAlpha(0);
            } catch (RuntimeException e) {
            }
            if (callback.runnable != null) {
                if (callback.runInBackground) {
                    ExecutorUtils.runOnCachedPool(callback.runnable);
                } else {
                    callback.runnable.run();
                }
            }
        }
    }
}
