/*
 * Turns the screenshot held by a ResolutionRunnable into an ARGB_8888 blur cover for the activity.
 * The cover is laid out with params computed from the new ratio, not from the current preview
 * layout.
 */
package com.prisario.cameratab.module.night;

import android.graphics.Bitmap;

import app.camera.CameraUtils;

class BlurBitmapRunnable implements Runnable {
    final ResolutionRunnable resolutionRunnable;

    BlurBitmapRunnable(ResolutionRunnable resolutionRunnable) {
        this.resolutionRunnable = resolutionRunnable;
    }

    @Override
    public void run() {
        Bitmap bitmap = Bitmap.createBitmap(resolutionRunnable.width, resolutionRunnable.height, Bitmap.Config.ARGB_8888);
        try {
            bitmap.copyPixelsFromBuffer(resolutionRunnable.buffer);
            resolutionRunnable.shotCallback.nightModule.activity.setBlurBitmap(bitmap, CameraUtils.createPreviewLayoutParams(resolutionRunnable.shotCallback.ratio, resolutionRunnable.shotCallback.nightModule.activity), true);
        } catch (RuntimeException ignored) {
        }
    }
}
