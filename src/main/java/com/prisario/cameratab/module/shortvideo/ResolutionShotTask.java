/*
 * Applies a new preview ratio on the UI thread and blurs the last frame in the background. It
 * stops the preview, sets the best matching size and restores the view 300 ms later.
 */
package com.prisario.cameratab.module.shortvideo;

import android.util.Size;

import com.prisario.cameratab.utils.ExecutorUtils;

import app.camera.CameraManager;
import app.camera.CameraUtils;

import java.nio.IntBuffer;

class ResolutionShotTask implements Runnable {

	final int width;
	final int height;
	final IntBuffer buffer;
	final PreviewShotCallback callback;


	ResolutionShotTask(PreviewShotCallback callback, int width, int height, IntBuffer buffer) {
		this.callback = callback;
		this.width = width;
		this.height = height;
		this.buffer = buffer;
	}

	@Override
	public void run() {
		// An alpha of 0 means the view is already hidden, so no new overlay bitmap is made from
		// this shot.
		if (callback.view.getAlpha() != 0f) {
			callback.view.setAlpha(0f);
			ExecutorUtils.runOnCachedPool(new BlurBitmapTask(this));
		}
		callback.module.ui.setupResolution(callback.ratio);
		CameraManager.getInstance().stopPreview();
		Size size = CameraUtils.chooseOptimalSize(callback.sizes, callback.ratio);
		CameraManager.getInstance().setPreviewSize(size.getWidth(), size.getHeight(), 0, 0);
		callback.view.postDelayed(new FilterRestoreTask(this), 300);
	}
}
