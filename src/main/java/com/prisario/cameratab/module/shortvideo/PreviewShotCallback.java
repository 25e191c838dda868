/*
 * Holds the target ratio and preview sizes for a resolution change; when the screenshot arrives,
 * it runs a ResolutionShotTask on the UI thread.
 */
package com.prisario.cameratab.module.shortvideo;

import android.util.Size;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

class PreviewShotCallback implements PhotoCameraView.TakeShotListener {

	final ShortVideoModule module;
	final PhotoCameraView view;
	final float ratio;
	/**
	 * Candidates from which the size that best fits ratio is chosen.
	 */
	final Size[] sizes;


	PreviewShotCallback(ShortVideoModule module, PhotoCameraView view, float ratio, Size[] sizes) {
		this.module = module;
		this.view = view;
		this.ratio = ratio;
		this.sizes = sizes;
	}

	@Override
	public void onScreenshot(IntBuffer buffer, int width, int height) {
		module.activity.runOnUiThread(new ResolutionShotTask(this, width, height, buffer));
	}
}
