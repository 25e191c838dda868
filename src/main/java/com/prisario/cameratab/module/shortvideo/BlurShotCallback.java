/*
 * Receives a preview screenshot for postTask and hands it to the UI thread as a BlurShotTask,
 * which shows the blur and then runs the stored runnable.
 */
package com.prisario.cameratab.module.shortvideo;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

class BlurShotCallback implements PhotoCameraView.TakeShotListener {

	final ShortVideoModule module;
	final Runnable runnable;
	final PhotoCameraView view;
	/**
	 * Chooses the cached pool instead of the UI thread for runnable.
	 */
	final boolean inBackground;


	BlurShotCallback(ShortVideoModule module, Runnable runnable, PhotoCameraView view, boolean inBackground) {
		this.module = module;
		this.runnable = runnable;
		this.view = view;
		this.inBackground = inBackground;
	}

	@Override
	public void onScreenshot(IntBuffer buffer, int width, int height) {
		module.activity.runOnUiThread(new BlurShotTask(this, width, height, buffer));
	}
}
