/*
 * Applies a new photo resolution on the UI thread once the preview screenshot exists. The live
 * view is hidden and blurred unless already hidden, the preview layout takes the new ratio, and
 * the preview is stopped and set to the best preview size for that ratio. The filter refresh and
 * reveal follow 300 ms later.
 */
package com.prisario.cameratab.module.pro;

import android.util.Size;

import com.prisario.cameratab.utils.ExecutorUtils;

import app.camera.CameraManager;
import app.camera.CameraUtils;

import java.nio.IntBuffer;

class ResolutionApplyTask implements Runnable {
   final ResolutionCaptureCallback callback;
   final int width;
   final int height;
   final IntBuffer buffer;

   ResolutionApplyTask(ResolutionCaptureCallback callback, int width, int height, IntBuffer buffer) {
      this.callback = callback;
      this.width = width;
      this.height = height;
      this.buffer = buffer;
   }

   @Override
   public void run() {
      // An alpha of 0 means the view is already hidden, so no second overlay is built; the
      // resolution steps still run.
      if (callback.view.getAlpha() != 0.0F) {
         callback.view.setAlpha(0.0F);
         ExecutorUtils.runOnCachedPool(new BlurBitmapTask(this));
      }

      callback.controller.mProUI.setupResolution(callback.ratio);
      CameraManager.getInstance().stopPreview();
      Size bestPreviewSize = CameraUtils.chooseOptimalSize(callback.capabilities.getPreviewSizes(), callback.ratio);
      CameraManager.getInstance().setPreviewSize(bestPreviewSize.getWidth(), bestPreviewSize.getHeight(), callback.size.getWidth(), callback.size.getHeight());
      callback.view.postDelayed(new FilterRefreshTask(this), 300L);
   }
}
