/*
 * On the UI thread, turns a preview screenshot into the activity's blur cover, hides the camera
 * view, then runs the pending callback.
 */
package com.prisario.cameratab.module.food;

import android.graphics.Bitmap;

import com.prisario.cameratab.utils.ExecutorUtils;

import java.nio.IntBuffer;

class ShotBlurTask implements Runnable {
	final ShotBlurCallback owner;
	final int width;
	final int height;
	final IntBuffer buffer;

	ShotBlurTask(ShotBlurCallback owner, int width, int height, IntBuffer buffer) {
		this.owner = owner;
		this.width = width;
		this.height = height;
		this.buffer = buffer;
	}

	@Override
	public void run() {
		// Nothing happens only when there is no callback and the activity is resumed. A paused
		// activity still gets the blur cover.
		if (owner.callback != null || !owner.module.activity.isResume()) {
			Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			try {
				bm.copyPixelsFromBuffer(buffer);
				owner.module.activity.setBlurBitmap(bm, owner.module.foodUI.getPreviewLayoutParams(), true);
				owner.cameraView.setAlpha(0);
			} catch (RuntimeException e) {

			}
			// The callback runs even if building the bitmap threw.
			if (owner.callback != null) {
				if (owner.async) {
					ExecutorUtils.runOnCachedPool(owner.callback);
				} else {
					owner.callback.run();
				}
			}
		}
	}
}
