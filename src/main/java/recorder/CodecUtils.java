package recorder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Codec lookups for the short-video recorder.
 */
public final class CodecUtils {

    private CodecUtils() {
    }

    /**
     * The first encoder the device lists for mimeType, or null when it has none.
     */
    public static MediaCodecInfo selectCodec(String mimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return info;
                }
            }
        }
        return null;
    }
}
