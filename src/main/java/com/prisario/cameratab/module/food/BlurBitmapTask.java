/*
 * Copies a resolution-change screenshot into an ARGB_8888 bitmap and passes it to the activity as
 * the blur image, laid out for the new aspect ratio.
 */
package com.prisario.cameratab.module.food;

import android.graphics.Bitmap;

import app.camera.CameraUtils;

class BlurBitmapTask implements Runnable {
	final ResolutionUpdateTask owner;

	BlurBitmapTask(ResolutionUpdateTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Bitmap bm = Bitmap.createBitmap(owner.width, owner.height, Bitmap.Config.ARGB_8888);
		try {
			bm.copyPixelsFromBuffer(owner.buffer);
			owner.owner.module.activity.setBlurBitmap(bm,
					CameraUtils.createPreviewLayoutParams(owner.owner.aspectRatio, owner.owner.module.activity), true);
		} catch (RuntimeException e) {
		}
	}
}
