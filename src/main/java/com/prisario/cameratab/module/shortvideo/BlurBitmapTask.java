/*
 * Converts the screenshot held by a ResolutionShotTask into an ARGB_8888 bitmap and sets it as the
 * activity's blur overlay, laid out for the new ratio.
 */
package com.prisario.cameratab.module.shortvideo;

import android.graphics.Bitmap;

import com.prisario.cameratab.activity.CameraActivity;

import app.camera.CameraUtils;

class BlurBitmapTask implements Runnable {

	final ResolutionShotTask task;


	BlurBitmapTask(ResolutionShotTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Bitmap bitmap = Bitmap.createBitmap(task.width, task.height, Bitmap.Config.ARGB_8888);
		try {
			// If the buffer holds too few pixels this throws, and the catch leaves the overlay
			// unset.
			bitmap.copyPixelsFromBuffer(task.buffer);
			CameraActivity rootView = task.callback.module.activity;
			rootView.setBlurBitmap(bitmap, CameraUtils.createPreviewLayoutParams(task.callback.ratio, rootView), true);
		} catch (RuntimeException ignored) {
		}
	}
}
