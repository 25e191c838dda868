package recorder;

import android.media.MediaCodec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One track of a recording: a MediaCodec encoder whose output a thread of its own drains into
 * the MediaMuxerHelper. frameAvailableSoon asks for a drain; stopRecording ends the stream (the
 * subclass signals the codec's end of input), drains the rest and releases the codec. While
 * paused no samples are written and the paused span is left out of the timestamps.
 */
public abstract class MediaEncoder implements Runnable {
    protected static final int TIMEOUT_US = 10000;
    /**
     * How long the end of the stream is waited for once asked for.
     */
    private static final int END_OF_STREAM_WAIT_MS = 1000;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final Object sync = new Object();
    protected final MediaMuxerHelper muxer;
    protected final MediaEncoderListener listener;
    protected MediaCodec codec;
    protected volatile boolean capturing;
    protected volatile boolean paused;
    protected boolean endOfStream;
    private boolean requestStop;
    private int requestDrain;
    private int trackIndex = -1;
    private boolean muxerStarted;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private long pauseStartUs;
    private long pausedUs;
    private long lastPtsUs;

    public MediaEncoder(MediaMuxerHelper muxer, MediaEncoderListener listener) {
        this.muxer = muxer;
        this.listener = listener;
        muxer.addEncoder(this);
        synchronized (sync) {
            Thread thread = new Thread(this, getClass().getSimpleName());
            thread.start();
            try {
                sync.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Makes and starts the codec; tells the listener onPrepared.
     */
    abstract void prepare() throws IOException;

    /**
     * Tells the codec that no more input comes.
     */
    protected abstract void signalEndOfInputStream();

    void startRecording() {
        synchronized (sync) {
            capturing = true;
            requestStop = false;
            sync.notifyAll();
        }
    }

    void stopRecording() {
        synchronized (sync) {
            if (!capturing || requestStop) {
                return;
            }
            requestStop = true;
            sync.notifyAll();
        }
    }

    void pauseRecording() {
        synchronized (sync) {
            if (!paused) {
                paused = true;
                pauseStartUs = System.nanoTime() / 1000;
            }
        }
    }

    void resumeRecording() {
        synchronized (sync) {
            if (paused) {
                pausedUs += System.nanoTime() / 1000 - pauseStartUs;
                paused = false;
            }
        }
    }

    /**
     * The recording is ending: no more input is taken.
     */
    protected boolean isStopRequested() {
        synchronized (sync) {
            return requestStop;
        }
    }

    /**
     * New input went to the codec: its output is drained.
     */
    public boolean frameAvailableSoon() {
        synchronized (sync) {
            if (!capturing || requestStop) {
                return false;
            }
            requestDrain++;
            sync.notifyAll();
        }
        return true;
    }

    void notifyStopped() {
        listener.onStopped(this);
    }

    @Override
    public void run() {
        synchronized (sync) {
            requestStop = false;
            requestDrain = 0;
            sync.notifyAll();
        }
        while (true) {
            boolean stop;
            boolean drain;
            synchronized (sync) {
                stop = requestStop;
                drain = requestDrain > 0;
                if (drain) {
                    requestDrain--;
                }
            }
            if (stop) {
                drain();
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            if (drain) {
                drain();
            } else {
                synchronized (sync) {
                    try {
                        sync.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
        synchronized (sync) {
            requestStop = true;
            capturing = false;
        }
    }

    /**
     * Writes what the codec has encoded; after the end of input, until its end of stream.
     */
    protected void drain() {
        if (codec == null) {
            return;
        }
        int idle = 0;
        long endWait = 0;
        while (capturing) {
            int status = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    if (++idle > 5) {
                        break;
                    }
                } else {
                    if (endWait == 0) {
                        endWait = System.currentTimeMillis() + END_OF_STREAM_WAIT_MS;
                    } else if (System.currentTimeMillis() > endWait) {
                        break;
                    }
                }
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(codec.getOutputFormat());
                muxerStarted = true;
                if (!muxer.start()) {
                    muxer.awaitStart(END_OF_STREAM_WAIT_MS);
                }
            } else if (status >= 0) {
                ByteBuffer data = codec.getOutputBuffer(status);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // the format change carried it to the muxer
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && muxerStarted && !paused && data != null) {
                    bufferInfo.presentationTimeUs = getPtsUs();
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                    lastPtsUs = bufferInfo.presentationTimeUs;
                }
                codec.releaseOutputBuffer(status, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Microseconds since boot less the paused spans, never going back.
     */
    protected long getPtsUs() {
        long pts = System.nanoTime() / 1000 - pausedUs;
        return Math.max(pts, lastPtsUs);
    }

    protected void release() {
        capturing = false;
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            codec.release();
            codec = null;
        }
        muxer.encoderStopped();
    }
}
