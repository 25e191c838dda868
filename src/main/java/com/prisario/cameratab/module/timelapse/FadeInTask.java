/*
 * Makes the preview view fully opaque again; PreviewShotRunnable posts it 300 ms after changing
 * the preview size.
 */
package com.prisario.cameratab.module.timelapse;

class FadeInTask implements Runnable {
    final PreviewShotRunnable runnable;

    FadeInTask(PreviewShotRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.listener.view.setAlpha(1);
    }
}
