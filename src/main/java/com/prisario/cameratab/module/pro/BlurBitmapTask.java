/*
 * Builds an ARGB_8888 bitmap from the preview screenshot held by a ResolutionApplyTask and gives
 * it to the activity as the blur overlay, laid out for the new aspect ratio; ResolutionApplyTask
 * submits it to the cached pool.
 */
package com.prisario.cameratab.module.pro;

import android.graphics.Bitmap;

import app.camera.CameraUtils;

class BlurBitmapTask implements Runnable {
   final ResolutionApplyTask task;

   BlurBitmapTask(ResolutionApplyTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      Bitmap bitmap = Bitmap.createBitmap(task.width, task.height, Bitmap.Config.ARGB_8888);

      try {
         // copyPixelsFromBuffer throws a RuntimeException when the buffer is too small, and the
         // catch then drops the frame, so no overlay is set.
         bitmap.copyPixelsFromBuffer(task.buffer);
         task.callback.controller.cameraActivity.setBlurBitmap(bitmap, CameraUtils.createPreviewLayoutParams(task.callback.ratio, task.callback.controller.cameraActivity), true);
      } catch (RuntimeException ignore) {
      }
   }
}
