/*
 * Builds a bitmap from the screenshot taken for a resolution change and shows it as the blur
 * overlay, laid out for the new preview ratio.
 */
package com.prisario.cameratab.module.video;

import android.graphics.Bitmap;

import app.camera.CameraUtils;

class BlurBitmapRunnable implements Runnable {
    final ResolutionShotRunnable runnable;

    BlurBitmapRunnable(ResolutionShotRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        Bitmap blurBitmap = Bitmap.createBitmap(runnable.width, runnable.height, Bitmap.Config.ARGB_8888);
        try {
            // If the buffer holds fewer than width*height ints this call throws, and no overlay is
            // set.
            blurBitmap.copyPixelsFromBuffer(runnable.buffer);
            runnable.callback.module.activity.setBlurBitmap(blurBitmap,
                    CameraUtils.createPreviewLayoutParams(runnable.callback.ratio, runnable.callback.module.activity),
                    true);
        } catch (RuntimeException e) {
        }
    }
}
