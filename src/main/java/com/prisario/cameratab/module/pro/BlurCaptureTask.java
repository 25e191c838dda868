/*
 * Runs on the UI thread. It turns the screenshot into the blur overlay, hides the live camera view
 * behind it, then runs the pending action, if any.
 */
package com.prisario.cameratab.module.pro;

import android.graphics.Bitmap;

import com.prisario.cameratab.utils.ExecutorUtils;

import java.nio.IntBuffer;

class BlurCaptureTask implements Runnable {
   final BlurCaptureCallback callback;
   final int width;
   final int height;
   final IntBuffer buffer;

   BlurCaptureTask(BlurCaptureCallback callback, int width, int height, IntBuffer buffer) {
      this.callback = callback;
      this.width = width;
      this.height = height;
      this.buffer = buffer;
   }

   @Override
   public void run() {
      // With no action and a resumed activity nothing happens. With no action but a paused
      // activity, only the overlay is set.
      if (callback.onBlurred != null || !callback.controller.cameraActivity.isResume()) {
         Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

         try {
            bitmap.copyPixelsFromBuffer(buffer);
            // A RuntimeException from the copy or the overlay leaves the view visible, but the
            // action below still runs.
            callback.controller.cameraActivity.setBlurBitmap(bitmap, callback.controller.mProUI.getPreviewLayoutParams(), true);
            callback.view.setAlpha(0.0F);
         } catch (RuntimeException ignore) {
         }

         if (callback.onBlurred != null) {
            // The flag picks the thread for the action: the cached pool, or the UI thread this
            // task is already on.
            if (callback.useCachedPool) {
               ExecutorUtils.runOnCachedPool(callback.onBlurred);
            } else {
               callback.onBlurred.run();
            }
         }

      }
   }
}
