/*
 * Posted 300 ms after a resolution change; it rebuilds the view's filter group and makes the
 * preview visible again.
 */
package com.prisario.cameratab.module.night;

class FilterResetRunnable implements Runnable {
    final ResolutionRunnable resolutionRunnable;

    FilterResetRunnable(ResolutionRunnable resolutionRunnable) {
        this.resolutionRunnable = resolutionRunnable;
    }

    @Override
    public void run() {
        resolutionRunnable.shotCallback.cameraView.updateGroupFilter();
        resolutionRunnable.shotCallback.cameraView.setAlpha(1f);
    }
}
