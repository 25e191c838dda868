package recorder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.prisario.cameratab.utils.CameraPreferences;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The sound track: AAC from the recorder audio source chosen in the settings, 44.1 kHz mono,
 * read by a thread of its own while recording.
 */
public class AudioEncoder extends MediaEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    private static final int SAMPLES_PER_FRAME = 1024;

    private Thread audioThread;

    public AudioEncoder(MediaMuxerHelper muxer, MediaEncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        listener.onPrepared(this);
    }

    @Override
    void startRecording() {
        super.startRecording();
        if (audioThread == null) {
            audioThread = new Thread(this::record, "AudioEncoder.record");
            audioThread.start();
        }
    }

    @Override
    protected void release() {
        audioThread = null;
        super.release();
    }

    /**
     * Audio thread: PCM from the microphone into the codec until the recording stops.
     */
    @SuppressLint("MissingPermission")
    private void record() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = Math.max(minSize, SAMPLES_PER_FRAME * 2) * 4;
        AudioRecord audioRecord = new AudioRecord(CameraPreferences.getInstance().getRecorderAudioSource(), SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            audioRecord.startRecording();
            ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME * 2);
            while (capturing && !isStopRequested()) {
                buffer.clear();
                int read = audioRecord.read(buffer, SAMPLES_PER_FRAME * 2);
                if (read > 0 && !paused) {
                    buffer.position(read);
                    buffer.flip();
                    encode(buffer, getPtsUs());
                    frameAvailableSoon();
                }
            }
            audioRecord.stop();
        } catch (IllegalStateException e) {
            // the microphone could not be opened: the track stays silent
        } finally {
            audioRecord.release();
        }
    }

    /**
     * Into as many of the codec's input buffers as the PCM needs.
     */
    private void encode(ByteBuffer data, long ptsUs) {
        MediaCodec current = codec;
        while (current != null && data.hasRemaining()) {
            int index = current.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                return;
            }
            ByteBuffer input = current.getInputBuffer(index);
            input.clear();
            int length = Math.min(data.remaining(), input.remaining());
            ByteBuffer part = data.slice();
            part.limit(length);
            input.put(part);
            data.position(data.position() + length);
            current.queueInputBuffer(index, 0, length, ptsUs, 0);
        }
    }

    /**
     * An empty buffer flagged as the end of the stream.
     */
    @Override
    protected void signalEndOfInputStream() {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, 0, getPtsUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        endOfStream = true;
    }
}
