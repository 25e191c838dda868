package recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.lb.library.ActivityTracker;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.FileNameUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One short-video recording: the encoders made with this helper each add a track, and the MP4
 * starts once all have, and ends when the last one has stopped; then the encoders' listeners hear
 * onStopped. The recording is named VID_yyyyMMdd_HHmmss.mp4 in the save folder; where that folder
 * cannot be written directly (a removable card) it is written to the cache first and the caller
 * copies it (hasTempFile, getTempPath, getOutputPath).
 */
public class MediaMuxerHelper {
    /**
     * The device's muxer.
     */
    private static Muxer.Factory muxerFactory = new Muxer.Factory() {
        @Override
        public Muxer create(String path) throws IOException {
            final MediaMuxer muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            return new Muxer() {
                @Override
                public int addTrack(MediaFormat format) {
                    return muxer.addTrack(format);
                }

                @Override
                public void start() {
                    muxer.start();
                }

                @Override
                public void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
                    muxer.writeSampleData(track, data, info);
                }

                @Override
                public void stop() {
                    muxer.stop();
                }

                @Override
                public void release() {
                    muxer.release();
                }
            };
        }
    };

    private final String outputPath;
    private final String tempPath;
    private final Muxer muxer;
    private final List<MediaEncoder> encoders = new ArrayList<>();
    private int startedCount;
    private int stoppedCount;
    private boolean started;

    public MediaMuxerHelper() throws IOException {
        File folder = new File(CameraPreferences.getInstance().getStoragePath());
        folder.mkdirs();
        String name = FileNameUtils.formatFileName(FileNameUtils.videoNameFormat, System.currentTimeMillis()) + ".mp4";
        outputPath = new File(folder, name).getAbsolutePath();
        if (folder.canWrite()) {
            tempPath = null;
        } else {
            tempPath = new File(ActivityTracker.getInstance().getApplication().getCacheDir(), name).getAbsolutePath();
        }
        muxer = muxerFactory.create(hasTempFile() ? tempPath : outputPath);
    }

    /**
     * Recordings made from now on are written by factory's muxers.
     */
    public static void setMuxerFactory(Muxer.Factory factory) {
        muxerFactory = factory;
    }

    void addEncoder(MediaEncoder encoder) {
        encoders.add(encoder);
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public boolean hasTempFile() {
        return tempPath != null;
    }

    public void prepare() throws IOException {
        for (MediaEncoder encoder : encoders) {
            encoder.prepare();
        }
    }

    public void startRecording() {
        for (MediaEncoder encoder : encoders) {
            encoder.startRecording();
        }
    }

    public void stopRecording() {
        for (MediaEncoder encoder : encoders) {
            encoder.stopRecording();
        }
    }

    public void pauseRecording() {
        for (MediaEncoder encoder : encoders) {
            encoder.pauseRecording();
        }
    }

    public void resumeRecording() {
        for (MediaEncoder encoder : encoders) {
            encoder.resumeRecording();
        }
    }

    synchronized boolean isStarted() {
        return started;
    }

    synchronized int addTrack(MediaFormat format) {
        return muxer.addTrack(format);
    }

    /**
     * An encoder has its track; true once every encoder has and the MP4 has started.
     */
    synchronized boolean start() {
        startedCount++;
        if (startedCount == encoders.size()) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return started;
    }

    /**
     * Waits (at most timeoutMs) for the other encoders' tracks.
     */
    synchronized boolean awaitStart(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!started && System.currentTimeMillis() < end) {
            try {
                wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return started;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(track, data, info);
        }
    }

    /**
     * An encoder has ended; after the last one the MP4 is closed and the listeners are told.
     */
    void encoderStopped() {
        synchronized (this) {
            stoppedCount++;
            if (stoppedCount < encoders.size()) {
                return;
            }
            if (started) {
                muxer.stop();
                started = false;
            }
            muxer.release();
        }
        for (MediaEncoder encoder : encoders) {
            encoder.notifyStopped();
        }
    }
}
