/*
 * Runs on the UI thread after each burst frame is requested and shows the 1-based frame count,
 * unless the shooter has already gone idle.
 */
package com.prisario.cameratab.control;

import android.view.View;

class BurstCountUpdater implements Runnable {

    final BurstCaptureTask task;

    public BurstCountUpdater(BurstCaptureTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.shooter.idle) {
            task.shooter.burstCountText.setVisibility(View.VISIBLE);
            task.shooter.updateCountText(task.shooter.shotIndex + 1, task.shooter.burstCount,
                    task.timed);
        }
    }
}
