/*
 * Posted 100 ms after a capture loop ends; it marks the shooter idle and hides the count text, and
 * it notifies the listener for timed bursts.
 */
package com.prisario.cameratab.control;

import android.view.View;

class BurstFinisher implements Runnable {

    final BurstCaptureTask task;

    public BurstFinisher(BurstCaptureTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.timed && task.shooter.listener != null) {
            task.shooter.listener.onBurstEnd();
        }
        task.shooter.idle = true;
        task.shooter.burstCountText.setVisibility(View.INVISIBLE);
    }
}
