/*
 * Runs on the UI thread and shows the screenshot as the blur overlay. It then hides the camera
 * view and runs the pending runnable, either inline or on the cached pool.
 */
package com.prisario.cameratab.module.shortvideo;

import android.graphics.Bitmap;

import com.prisario.cameratab.utils.ExecutorUtils;

import java.nio.IntBuffer;

class BlurShotTask implements Runnable {

	final int width;
	final int height;
	final IntBuffer buffer;
	final BlurShotCallback callback;


	BlurShotTask(BlurShotCallback callback, int width, int height, IntBuffer buffer) {
		this.callback = callback;
		this.width = width;
		this.height = height;
		this.buffer = buffer;
	}

	@Override
	public void run() {
		// With no runnable and the activity resumed, nothing is shown; a paused activity still
		// gets the overlay.
		if (callback.runnable == null && callback.module.activity.isResume()) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		try {
			bitmap.copyPixelsFromBuffer(buffer);
			callback.module.activity.setBlurBitmap(bitmap, callback.module.ui.getPreviewLayoutParams(), true);
			callback.view.setAlpha(0f);
		} catch (RuntimeException ignored) {
		}
		if (callback.runnable != null) {
			if (callback.inBackground) {
				ExecutorUtils.runOnCachedPool(callback.runnable);
			} else {
				callback.runnable.run();
			}
		}
	}
}
