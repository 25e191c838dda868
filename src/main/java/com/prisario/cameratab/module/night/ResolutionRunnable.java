/*
 * Runs on the UI thread with the screenshot from ResolutionShotCallback and switches the preview
 * to a new picture size. It hides the preview behind a blurred snapshot, resizes the preview
 * layout, then stops the preview and sets new preview and picture sizes. A delayed task later
 * restores the filter and visibility.
 */
package com.prisario.cameratab.module.night;

import android.util.Size;

import com.prisario.cameratab.utils.ExecutorUtils;

import app.camera.CameraManager;
import app.camera.CameraUtils;

import java.nio.IntBuffer;

class ResolutionRunnable implements Runnable {
    final ResolutionShotCallback shotCallback;

    final int width;
    final int height;
    final IntBuffer buffer;

    ResolutionRunnable(ResolutionShotCallback shotCallback, int width, int height, IntBuffer buffer) {
        this.shotCallback = shotCallback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // Hide the preview behind a blurred snapshot while the new sizes are applied.
        if (shotCallback.cameraView.getAlpha() != 0) {
            shotCallback.cameraView.setAlpha(0f);
            ExecutorUtils.runOnCachedPool(new BlurBitmapRunnable(this));
        }
        shotCallback.nightModule.nightUI.setupResolution(shotCallback.ratio);
        CameraManager.getInstance().stopPreview();
        // chooseOptimalSize picks among the device's preview sizes by the target ratio, while the
        // picture size is passed on as requested.
        Size newSize = CameraUtils.chooseOptimalSize(shotCallback.capabilities.getPreviewSizes(), shotCallback.ratio);
        CameraManager.getInstance().setPreviewSize(newSize.getWidth(), newSize.getHeight(), shotCallback.size.getWidth(), shotCallback.size.getHeight());
        // Delayed by 300 ms after the new sizes are set.
        shotCallback.cameraView.postDelayed(new FilterResetRunnable(this), 300);
    }
}
