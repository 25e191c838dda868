/*
 * Builds an ARGB_8888 bitmap from the screenshot pixels held by a PreviewShotRunnable and gives it
 * to the activity as the blur overlay, laid out for the listener's aspect ratio.
 */
package com.prisario.cameratab.module.timelapse;

import android.graphics.Bitmap;

import app.camera.CameraUtils;

class BlurBitmapTask implements Runnable {
    final PreviewShotRunnable runnable;

    BlurBitmapTask(PreviewShotRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        Bitmap bitmap = Bitmap.createBitmap(runnable.width, runnable.height, Bitmap.Config.ARGB_8888);
        try {
            // If the buffer holds fewer than width × height pixels the copy throws, the exception
            // is swallowed and no overlay is set.
            bitmap.copyPixelsFromBuffer(runnable.buffer);
            runnable.listener.module.cameraActivity.setBlurBitmap(bitmap, CameraUtils.createPreviewLayoutParams(runnable.listener.ratio, runnable.listener.module.cameraActivity), true);
        } catch (RuntimeException e) {

        }
    }
}
