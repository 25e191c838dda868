/*
 * Receives the screenshot taken by postTask and runs a ShotBlurTask with it on the UI thread. It
 * keeps the follow-up callback and whether that callback runs on a background pool.
 */
package com.prisario.cameratab.module.food;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

class ShotBlurCallback implements PhotoCameraView.TakeShotListener {
	final FoodCameraModule module;
	final Runnable callback;
	final PhotoCameraView cameraView;
	final boolean async;

	ShotBlurCallback(FoodCameraModule module, Runnable callback, PhotoCameraView cameraView, boolean async) {
		this.module = module;
		this.callback = callback;
		this.cameraView = cameraView;
		this.async = async;
	}

	@Override
	public void onScreenshot(IntBuffer screenshotBuffer, int width, int height) {
		module.activity.runOnUiThread(new ShotBlurTask(this, width, height, screenshotBuffer));
	}
}
