/*
 * Runs a video recording fed by the camera view's GL frames. startRecording fits the requested
 * size to the AVC encoder's limits and attaches a SurfaceVideoEncoder and an AudioEncoder to a
 * MediaMuxerHelper. When the video encoder reports it is prepared, applyFilter gives it the view's
 * filter settings, GL context and buffers on the view's render thread and stores it in filter,
 * which updateTexture and the filter setters then drive. stopRecording saves the output and
 * temporary paths before stopping. When the video encoder reports it has stopped, filter is
 * cleared and a pool thread copies any temporary file to the output path, registers the video and
 * loads its thumbnail.
 */
package com.prisario.cameratab.control;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.opengl.EGL14;
import android.text.TextUtils;
import android.util.Range;

import com.lb.library.FileUtil;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.PhotoUtils;
import com.prisario.cameratab.views.PhotoCameraView;

import java.io.File;
import java.io.IOException;

import recorder.AudioEncoder;
import recorder.CodecUtils;
import recorder.MediaEncoder;
import recorder.MediaMuxerHelper;
import recorder.SurfaceVideoEncoder;

public class VideoRecordController {
    private final Context context;
    /**
     * Pause and resume do nothing while this is null.
     */
    private MediaMuxerHelper encoder;
    /**
     * filePath is the temporary recording and fileName the final output. stopRecording sets both,
     * and the stop handler consumes them.
     */
    private String filePath, fileName;
    private final PhotoCameraView cameraView;
    private int videoWidth, videoHeight;
    /**
     * Set by stopRecording when the helper wrote to a temporary file, and cleared once the copy is
     * done.
     */
    private boolean finished;
    private long startTime;
    /**
     * The video encoder that receives frames; it is set and cleared only inside events queued on
     * the camera view.
     */
    private SurfaceVideoEncoder filter;
    private final MediaEncoder.MediaEncoderListener encoderListener = new MediaEncoder.MediaEncoderListener() {

        @Override
        public void onPrepared(MediaEncoder encoder) {
            // Only the video encoder needs the GL setup; the audio encoder's callbacks are
            // ignored.
            if (encoder instanceof SurfaceVideoEncoder) {
                applyFilter((SurfaceVideoEncoder) encoder);
            }
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            if (encoder instanceof SurfaceVideoEncoder) {
                // Clearing filter first stops updateTexture from feeding frames to the stopped
                // encoder.
                applyFilter(null);
                ExecutorUtils.runOnCachedPool(new Runnable() {
                    @Override
                    public void run() {
                        // the recording went to a temporary file; copy it to the output path
                        if (finished && !TextUtils.isEmpty(filePath)) {
                            finished = false;
                            FileUtil.copyFile(filePath, fileName, false);
                            new File(filePath).delete();
                        }
                        // The video is registered with its fitted size, the time given to
                        // setStartTime and the current time.
                        PhotoUtils.insertSingleImage(context, fileName, 3, videoWidth, videoHeight, startTime, System.currentTimeMillis(), 0);
                        ((CameraActivity) context).loadThumb(fileName);
                        // Nulling the name makes each stop publish its file once.
                        fileName = null;
                    }
                });

            }
        }
    };

    public VideoRecordController(Context context, PhotoCameraView cameraView) {
        this.cameraView = cameraView;
        this.context = context;
    }

    /**
     * Queued on the view's render thread so that EGL14.eglGetCurrentContext returns the view's
     * context for the encoder to share; passing null clears filter.
     */
    private void applyFilter(final SurfaceVideoEncoder encoder) {
        cameraView.queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    if (encoder != null) {
                        encoder.setFilterParams(
                                cameraView.getFilterType(),
                                cameraView.getBlurRadius(),
                                cameraView.getCenterX(),
                                cameraView.getCenterY(),
                                cameraView.getVignetteProgress());
                        encoder.setEglContext(EGL14.eglGetCurrentContext(), cameraView.getCurrentId());
                        encoder.setTextureBuffer(cameraView.gLTextureBuffer);
                        encoder.setCubeBuffer(cameraView.gLCubeBuffer);
                    }
                    filter = encoder;
                }
            }
        });
    }

    /**
     * True from a successful startRecording until stopRecording, even while paused.
     */
    public boolean isRecording() {
        return encoder != null;
    }

    /**
     * Called per camera frame; frames are dropped until the video encoder is prepared and after it
     * stops.
     */
    public void updateTexture(int textureId, float[] transform) {
        if (filter != null) {
            filter.setTextureId(textureId);
            filter.frameAvailable(transform);
        }
    }

    public void pauseRecording() {
        if (encoder != null) {
            encoder.pauseRecording();
        }
    }

    public void resumeRecording() {
        if (encoder != null) {
            encoder.resumeRecording();
        }
    }

    public void setOffset(float x, float y) {
        if (filter != null) {
            filter.setOffset(x, y);
        }
    }

    public void setVignette(float ratio) {
        if (filter != null) {
            filter.setVignette(ratio);
        }

    }

    /**
     * Must be set before the recording stops, because the stop handler reads it when registering
     * the video.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFilterType(int filterType) {
        if (filter != null) {
            filter.setFilterType(filterType);
        }
    }

    /**
     * When both sides are too large, one scale factor keeps the aspect ratio: 3840×2160 against
     * limits 1920×1088 gives s = min(0.504, 0.5) = 0.5 and 1920×1080. When only the width is too
     * large, 2000×1000 against a 1920 width limit keeps the ratio 2.0 and gives 1920×960.
     */
    public void startRecording(int w, int h) {
        this.videoWidth = w;
        this.videoHeight = h;
        MediaCodecInfo mediaCodecInfo = CodecUtils.selectCodec("video/avc");
        MediaCodecInfo.VideoCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType("video/avc").getVideoCapabilities();
        Range<Integer> widthRange = capabilities.getSupportedWidths();
        Range<Integer> heightHeight = capabilities.getSupportedHeights();
        Integer maxWidth = widthRange.getUpper();
        Integer maxHeight = heightHeight.getUpper();
        boolean widthChanged = false;
        boolean heightChanged = false;
        if (videoWidth > maxWidth) {
            widthChanged = true;
        }
        if (videoHeight > maxHeight) {
            heightChanged = true;
        }

        // shrink the size to what the encoder supports, keeping the aspect ratio
        if (widthChanged && heightChanged) {
            float s = Math.min(maxHeight / (float) videoHeight, maxWidth / (float) videoWidth);
            videoWidth = (int) (videoWidth * s);
            videoHeight = (int) (videoHeight * s);
        } else if (widthChanged) {
            float ratio = videoWidth / (float) videoHeight;
            videoWidth = maxWidth;
            videoHeight = (int) (videoWidth / ratio);
        } else if (heightChanged) {
            float ratio = videoWidth / (float) videoHeight;
            videoHeight = maxHeight;
            videoWidth = (int) (videoHeight * ratio);
        }
        try {
            encoder = new MediaMuxerHelper();
            // The encoders are built only to attach to the helper; no reference to them is kept
            // here.
            new SurfaceVideoEncoder(encoder, encoderListener, videoWidth, videoHeight, context);
            new AudioEncoder(encoder, encoderListener);
            encoder.prepare();
            encoder.startRecording();
        } catch (IOException e) {
            encoder = null;
        }
    }

    public void stopRecording() {
        if (encoder != null) {
            // The paths are read before the helper is released, because the stop handler that runs
            // later needs them.
            fileName = encoder.getOutputPath();
            filePath = encoder.getTempPath();
            finished = encoder.hasTempFile();
            encoder.stopRecording();
            encoder = null;
        }

    }
}
