package com.prisario.cameratab.module.night;

import android.util.Size;

import com.prisario.cameratab.views.PhotoCameraView;

import app.camera.CameraCapabilities;

import java.nio.IntBuffer;

/**
 * Screenshot listener used by applyResolution. It carries the target picture size, its ratio and the
 * capabilities read before the shot.
 */
class ResolutionShotCallback implements PhotoCameraView.TakeShotListener {
    final NightModule nightModule;
    final PhotoCameraView cameraView;
    final float ratio;
    final CameraCapabilities capabilities;
    final Size size;

    ResolutionShotCallback(NightModule nightModule, PhotoCameraView cameraView, float ratio, CameraCapabilities capabilities, Size size) {
        this.nightModule = nightModule;
        this.cameraView = cameraView;
        this.ratio = ratio;
        this.capabilities = capabilities;
        this.size = size;
    }

    @Override
    public void onScreenshot(final IntBuffer buffer, final int width, final int height) {
        nightModule.activity.runOnUiThread(new ResolutionRunnable(this, width, height, buffer));
    }
}
