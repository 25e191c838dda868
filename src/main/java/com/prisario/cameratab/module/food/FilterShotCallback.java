/*
 * Receives the screenshot taken before a resolution change and hands the remaining work to the UI
 * thread as a ResolutionUpdateTask. It carries the module, camera view, new aspect ratio,
 * capabilities and target photo size that the task reads.
 */
package com.prisario.cameratab.module.food;

import android.util.Size;

import com.prisario.cameratab.views.PhotoCameraView;

import app.camera.CameraCapabilities;

import java.nio.IntBuffer;

class FilterShotCallback implements PhotoCameraView.TakeShotListener {
	final FoodCameraModule module;
	final PhotoCameraView cameraView;
	final float aspectRatio;
	final CameraCapabilities capabilities;
	final Size targetSize;

	FilterShotCallback(FoodCameraModule module, PhotoCameraView cameraView, float ratio,
			CameraCapabilities capabilities, Size targetSize) {
		this.module = module;
		this.cameraView = cameraView;
		this.aspectRatio = ratio;
		this.capabilities = capabilities;
		this.targetSize = targetSize;
	}

	@Override
	public void onScreenshot(IntBuffer screenshotBuffer, int width, int height) {
		module.activity.runOnUiThread(new ResolutionUpdateTask(this, width, height, screenshotBuffer));
	}
}
