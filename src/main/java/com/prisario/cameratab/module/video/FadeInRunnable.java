/*
 * Makes the camera view fully opaque again; it is posted 300 ms after a resolution change hides
 * the view.
 */
package com.prisario.cameratab.module.video;

class FadeInRunnable implements Runnable {
    final ResolutionShotRunnable runnable;

    FadeInRunnable(ResolutionShotRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.callback.cameraView.setAlpha(1);
    }
}
