/*
 * Applies a new photo resolution on the UI thread. It hides the camera view, builds a blur from
 * the screenshot on a cached pool thread, resizes the preview layout, stops the preview and sets a
 * preview size chosen for the ratio along with the target photo size.
 */
package com.prisario.cameratab.module.food;

import android.util.Size;

import com.prisario.cameratab.utils.ExecutorUtils;

import app.camera.CameraManager;
import app.camera.CameraUtils;

import java.nio.IntBuffer;

class ResolutionUpdateTask implements Runnable {
	final FilterShotCallback owner;
	final int width;
	final int height;
	final IntBuffer buffer;

	ResolutionUpdateTask(FilterShotCallback owner, int width, int height, IntBuffer buffer) {
		this.owner = owner;
		this.width = width;
		this.height = height;
		this.buffer = buffer;
	}

	@Override
	public void run() {
		// A view that is already transparent gets no new blur.
		if (owner.cameraView.getAlpha() != 0) {
			owner.cameraView.setAlpha(0);
			ExecutorUtils.runOnCachedPool(new BlurBitmapTask(this));
		}
		owner.module.foodUI.setupResolution(owner.aspectRatio);
		CameraManager.getInstance().stopPreview();
		Size previewSize = CameraUtils.chooseOptimalSize(owner.capabilities.getPreviewSizes(), owner.aspectRatio);
		CameraManager.getInstance().setPreviewSize(previewSize.getWidth(), previewSize.getHeight(),
				owner.targetSize.getWidth(), owner.targetSize.getHeight());
		// The filter and alpha are restored 300 ms later.
		owner.cameraView.postDelayed(new FilterRestoreTask(this), 300);
	}
}
