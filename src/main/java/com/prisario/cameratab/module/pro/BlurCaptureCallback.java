/*
 * Receives the preview screenshot that ProModeController.postTask requests and passes it to the UI
 * thread as a BlurCaptureTask. The task also gets the follow-up action, the camera view and the
 * choice of thread for that action.
 */
package com.prisario.cameratab.module.pro;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

class BlurCaptureCallback implements PhotoCameraView.TakeShotListener {
   final PhotoCameraView view;
   final Runnable onBlurred;
   /**
    * Comes from postTask's isAutoLevel argument. True sends onBlurred to the cached pool, and
    * false runs it inline on the UI thread.
    */
   final boolean useCachedPool;
   final ProModeController controller;

   BlurCaptureCallback(ProModeController controller, Runnable onBlurred, PhotoCameraView view, boolean useCachedPool) {
      this.controller = controller;
      this.onBlurred = onBlurred;
      this.view = view;
      this.useCachedPool = useCachedPool;
   }

   @Override
   public void onScreenshot(IntBuffer buf, int width, int height) {
      controller.cameraActivity.runOnUiThread(new BlurCaptureTask(this, width, height, buf));
   }
}
