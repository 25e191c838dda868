/*
 * Reads microphone audio on a background thread and reports the mean absolute sample value of each
 * buffer to a listener. The constructor opens and starts an AudioRecord and builds the thread,
 * start() launches that thread, and stop() ends its loop. When the loop ends, the thread releases
 * the recorder and notifies waiters, so isRecording() turns false only after that release. A
 * failure at any setup step leaves recordThread unset, which makes start() do nothing.
 */
package com.prisario.cameratab.utils;

import android.media.AudioRecord;

public class AudioLevelMonitor {
    private int bufferSize;
    private volatile boolean running;
    private AudioRecord recorder;
    private Thread recordThread;

    public interface LevelListener {
        void onLevel(int i);
    }

    public AudioLevelMonitor(final LevelListener listener) {
        this.running = true;
        this.bufferSize = -1;
        try {
            // The sample rate is 8000 Hz. A non-positive size makes the constructor return with no
            // recorder and no thread.
            this.bufferSize = AudioRecord.getMinBufferSize(8000, 16, 2);
            if (this.bufferSize <= 0) {
                return;
            }
            synchronized (this) {
                this.recorder = new AudioRecord(1, 8000, 16, 2, this.bufferSize);
                notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        synchronized (this) {
            // A recorder that is not in the expected state is released and nulled, so isRecording
            // reports false.
            if (this.recorder.getState() != 1) {
                this.recorder.release();
                this.recorder = null;
                notifyAll();
                return;
            }
        }
        // Sized to bufferSize, which also bounds each read below, so a read never overruns the
        // array.
        final short[] samples = new short[this.bufferSize];
        this.recorder.startRecording();
        this.recordThread = new Thread() {
            @Override
            public void run() {
                while (AudioLevelMonitor.this.running) {
                    try {
                        int readSize = AudioLevelMonitor.this.recorder.read(samples, 0, AudioLevelMonitor.this.bufferSize);
                        if (readSize > 0) {
                            int max = 0;
                            int sum = 0;
                            for (int i = 0; i < readSize; i++) {
                                int abs = Math.abs((int) samples[i]);
                                sum += abs;
                                max = Math.max(max, abs);
                            }
                            // Example: a read of 4 samples 100, -300, 50 and -50 gives sum 500 and
                            // a reported level of 125.
                            int avg = sum / readSize;
                            listener.onLevel(avg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The release runs on the record thread after the loop exits, so stop(true) waits
                // until the recorder is actually freed.
                synchronized (AudioLevelMonitor.this) {
                    AudioLevelMonitor.this.recorder.release();
                    AudioLevelMonitor.this.recorder = null;
                    AudioLevelMonitor.this.notifyAll();
                }
            }
        };
    }

    public void stop(boolean block) {
        this.running = false;
        // Clearing the thread reference means a start() after stop() does nothing.
        this.recordThread = null;
        if (block) {
            synchronized (this) {
                // Wait until the record thread has released the recorder
                while (this.recorder != null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void start() {
        Thread thread = this.recordThread;
        if (thread != null) {
            thread.start();
        }
    }

    public boolean isRecording() {
        boolean z;
        synchronized (this) {
            z = this.recorder != null;
        }
        return z;
    }
}
