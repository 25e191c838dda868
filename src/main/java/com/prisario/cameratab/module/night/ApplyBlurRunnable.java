/*
 * Runs on the UI thread once a preview screenshot arrives for NightModule.postTask. It copies the
 * pixels into a bitmap, sets that bitmap as the activity's blur cover and hides the camera view.
 * It then starts the pending task from its BlurShotCallback, either directly or on the cached
 * pool.
 */
package com.prisario.cameratab.module.night;

import android.graphics.Bitmap;

import com.prisario.cameratab.utils.ExecutorUtils;

import java.nio.IntBuffer;

class ApplyBlurRunnable implements Runnable {
    final BlurShotCallback shotCallback;

    final int width;
    final int height;
    final IntBuffer buffer;

    ApplyBlurRunnable(BlurShotCallback shotCallback, int width, int height, IntBuffer buffer) {
        this.shotCallback = shotCallback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // Covers the preview with a blurred snapshot, then runs the pending task.
        if (shotCallback.runnable != null || !shotCallback.nightModule.activity.isResume()) {
            Bitmap bitmap = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888);
            try {
                bitmap.copyPixelsFromBuffer(buffer);
                shotCallback.nightModule.activity.setBlurBitmap(bitmap, shotCallback.nightModule.nightUI.getPreviewLayoutParams(), true);
                shotCallback.cameraView.setAlpha(0f);
            } catch (RuntimeException ignored) {
            }
            if (shotCallback.runnable != null) {
                if (shotCallback.async) {
                    ExecutorUtils.runOnCachedPool(shotCallback.runnable);
                } else {
                    shotCallback.runnable.run();
                }
            }
        }
    }
}
