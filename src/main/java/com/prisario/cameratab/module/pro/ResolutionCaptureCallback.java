/*
 * Holds the ratio, camera capabilities and photo size chosen in refreshPreviewSize. When the
 * screenshot arrives, it passes them with the pixels to a ResolutionApplyTask on the UI thread.
 */
package com.prisario.cameratab.module.pro;

import android.util.Size;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

import app.camera.CameraCapabilities;

class ResolutionCaptureCallback implements PhotoCameraView.TakeShotListener {
   final ProModeController controller;
   final PhotoCameraView view;
   final float ratio;
   /**
    * Taken when the request was made, so preview sizes come from the camera open at that moment.
    */
   final CameraCapabilities capabilities;
   final Size size;

   ResolutionCaptureCallback(ProModeController controller, PhotoCameraView view, float ratio, CameraCapabilities capabilities, Size size) {
      this.controller = controller;
      this.view = view;
      this.ratio = ratio;
      this.capabilities = capabilities;
      this.size = size;
   }

   @Override
   public void onScreenshot(IntBuffer buf, int width, int height) {
      controller.cameraActivity.runOnUiThread(new ResolutionApplyTask(this, width, height, buf));
   }
}
