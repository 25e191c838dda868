/*
 * Receives the screen capture for one burst frame and queues it, with the frame's base file name,
 * as a BurstSaveTask on the cached pool, so decoding and writing happen away from the callback.
 */
package com.prisario.cameratab.control;

import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

class BurstShotCallback implements PhotoCameraView.TakeShotListener {

    final BurstCaptureTask task;
    final String baseName;

    public BurstShotCallback(BurstCaptureTask task, String baseName) {
        this.task = task;
        this.baseName = baseName;
    }

    @Override
    public void onScreenshot(IntBuffer surfaceBuffer, int screenshotSquareWidth, int screenshotSquareHeight) {
        ExecutorUtils
                .runOnCachedPool(new BurstSaveTask(this, screenshotSquareWidth, screenshotSquareHeight, surfaceBuffer));
    }
}
