/*
 * Runs one press or timed burst on a background executor. For each frame it requests a shot, posts
 * a count update to the UI thread, then waits on the shooter's semaphore, which the frame's save
 * task releases. The loop stops early when the shooter goes idle or the pressed view is released,
 * and it records lastShotIndex so the matching save task starts the media scan.
 */
package com.prisario.cameratab.control;

import android.view.View;

import java.util.concurrent.TimeUnit;

class BurstCaptureTask implements Runnable {

    final BurstShooter shooter;
    final String timestamp;
    final String directory;
    final boolean timed;
    final View pressView;

    public BurstCaptureTask(BurstShooter shooter, String timestamp, String directory, boolean timed, View pressView) {
        this.shooter = shooter;
        this.timestamp = timestamp;
        this.directory = directory;
        this.timed = timed;
        this.pressView = pressView;
    }

    @Override
    public void run() {
        shooter.ensureExifInfo();
        for (int i = 0; i < shooter.burstCount; i++) {
            if (shooter.playSound) {
                shooter.activity.getSoundPoolHelper().playShutterSound();
            }
            String name = timestamp + "_" + (i + 1);
            shooter.shotIndex = i;
            shooter.cameraView.takeShot(new BurstShotCallback(this, name));
            shooter.activity.runOnUiThread(new BurstCountUpdater(this));
            if (timed || pressView == null) {
                if (shooter.idle) {
                    shooter.lastShotIndex = i;
                    break;
                }
            } else if (!pressView.isPressed()) {
                shooter.idle = true;
                shooter.lastShotIndex = i;
                break;
            }
            try {
                // The two-second limit means a frame whose save never releases a permit delays the
                // loop but cannot block it forever.
                shooter.shotSemaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        shooter.burstCountText.postDelayed(new BurstFinisher(this), 100);
    }
}
