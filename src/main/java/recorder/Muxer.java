package recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes a recording's encoded tracks into one MP4 file: on a device the platform's MediaMuxer
 * (MediaMuxerHelper's default); where the codecs give no picture, a stand-in of the camera.
 */
public interface Muxer {

    interface Factory {
        Muxer create(String path) throws IOException;
    }

    int addTrack(MediaFormat format);

    void start();

    void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info);

    void stop();

    void release();
}
