/*
 * Turns a stream of audio levels into a shake trigger for photo capture. An AudioLevelMonitor
 * created in setListener feeds each level to onLevel, which compares it with the previous level
 * against the threshold from setSensitivity. A rise then fall, with voice control allowed and at
 * least 4 s since the last capture, posts the listener's onShake to the UI thread unless a video
 * module is current. start supplies the activity and threshold that onLevel needs, stopMonitor
 * drops the monitor so a later setListener builds a new one, and getInstance hands out one shared
 * object.
 */
package com.prisario.cameratab.control;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.module.shortvideo.ShortVideoModule;
import com.prisario.cameratab.module.video.VideoModule;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.AudioLevelMonitor;

public class CaptureShakeManager implements AudioLevelMonitor.LevelListener {

    private CameraActivity activity;
    /**
     * -1 means no sample seen yet, so the first level only seeds the comparison.
     */
    private int lastLevel = -1;
    private int shakeThreshold;
    /**
     * -1 in lastShakeTime means no rise is pending; -1 in lastCaptureTime means nothing has been
     * captured yet, so the 4 s wait does not apply.
     */
    private long lastShakeTime = -1, lastCaptureTime = -1;
    private ShakeListener listener;
    private AudioLevelMonitor levelMonitor;
    private static CaptureShakeManager instance;

    public static CaptureShakeManager getInstance() {
        synchronized (CaptureShakeManager.class) {
            if (instance == null) {
                synchronized (CaptureShakeManager.class) {
                    instance = new CaptureShakeManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onLevel(int level) {
        // lastLevel is never reset to -1 here, so only the very first level after construction is
        // skipped.
        if (lastLevel == -1) {
            lastLevel = level;
            return;
        }
        // a rise above the threshold followed within 1.5 s by a fall below it counts as a shake
        boolean shakeDown = false;
        // With the default threshold 240, a jump from 100 to 400 gives offset 300 and stamps the
        // rise; a drop from 400 to 120 within 1.5 s gives -280, below -240, and sets shakeDown.
        int offset = level - lastLevel;
        if (offset > shakeThreshold) {
            lastShakeTime = System.currentTimeMillis();
        } else if (offset < -shakeThreshold && lastShakeTime != -1) {
            if (System.currentTimeMillis() - lastShakeTime < 1500) {
                shakeDown = true;
            }
            // The pending rise is used up whether or not the fall came in time, so each rise pairs
            // with at most one fall.
            lastShakeTime = -1;
        }
        lastLevel = level;
        if (shakeDown) {
            long time = System.currentTimeMillis();
            boolean canControl = CameraPreferences.getInstance().canControlByVoice(activity);
            // markCapture also stamps lastCaptureTime, so a capture made some other way blocks
            // shakes for the next 4000 ms too.
            if ((lastCaptureTime == -1 || time - lastCaptureTime >= 4000) && canControl) {
                // The stamp is taken before the module check on the UI thread, so a shake ignored
                // in video mode still starts a new 4 s wait.
                lastCaptureTime = time;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The module is read when the Runnable runs on the UI thread, not when the
                        // shake was detected.
                        CameraModule module = activity.getCurrentModule();
                        if (!(module instanceof VideoModule) && !(module instanceof ShortVideoModule) && listener != null) {
                            listener.onShake();
                        }
                    }
                });
            }
        }
    }

    /**
     * Nulling the field lets setListener create a fresh monitor later.
     */
    public synchronized void stopMonitor(boolean completely) {
        if (levelMonitor != null) {
            levelMonitor.stop(completely);
            levelMonitor = null;
        }
    }

    public void start(CameraActivity activity) {
        this.activity = activity;
        setSensitivity(CameraPreferences.getInstance().getVoiceControlSensitivity());
    }

    /**
     * The monitor keeps running and onLevel still tracks levels; only the onShake delivery stops.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * When a monitor already exists, only the listener is swapped. A new monitor whose isRecording
     * is false is stopped and dropped, so the next call tries again.
     */
    public synchronized void setListener(ShakeListener listener) {
        this.listener = listener;
        if (levelMonitor != null) {
            return;
        }
        levelMonitor = new AudioLevelMonitor(this);
        if (levelMonitor.isRecording()) {
            levelMonitor.start();
        } else {
            levelMonitor.stop(true);
            levelMonitor = null;
        }
    }

    /**
     * A lower threshold needs a smaller jump and is more sensitive: "3" gives 60, "-3" gives 420,
     * and any string not listed, such as "0", gives 240.
     */
    public void setSensitivity(String value) {
        switch (value) {
            case "-3":
                this.shakeThreshold = 420;
                break;
            case "-2":
                this.shakeThreshold = 340;
                break;
            case "-1":
                this.shakeThreshold = 280;
                break;
            case "2":
                this.shakeThreshold = 140;
                break;
            case "1":
                this.shakeThreshold = 200;
                break;
            case "3":
                this.shakeThreshold = 60;
                break;
            default:
                this.shakeThreshold = 240;
                break;
        }
    }

    public interface ShakeListener {
        void onShake();
    }

    /**
     * Starts the same 4000 ms wait that a shake capture starts.
     */
    public void markCapture() {
        lastCaptureTime = System.currentTimeMillis();
    }
}
