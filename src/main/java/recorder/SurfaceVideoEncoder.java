package recorder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.filter.FilterChainBuilder;

import java.io.IOException;
import java.nio.FloatBuffer;

import app.filter.FilterManager;
import filter.Filter;

/**
 * The picture track: H.264 from the camera view's frames. The codec takes its input from a
 * Surface; a render thread with an EGL context shared with the view's draws each frame's texture
 * there through the same filters the preview shows: the live filter (filterType is its kind,
 * FilterManager.getFilterType, 0 for none), then blur (radius, centre) and vignette, built as
 * the preview builds them (FilterChainBuilder).
 */
public class SurfaceVideoEncoder extends MediaEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 30;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private final int width;
    private final int height;
    private final Context context;
    private Surface inputSurface;
    private HandlerThread renderThread;
    private Handler renderer;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private FloatBuffer cubeBuffer;
    private FloatBuffer textureBuffer;
    private volatile int textureId = -1;
    private Filter filter;
    private volatile boolean filterChanged = true;
    private int filterType;
    private float blurRadius;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private int vignette;

    public SurfaceVideoEncoder(MediaMuxerHelper muxer, MediaEncoderListener listener, int width, int height, Context context) {
        super(muxer, listener);
        this.width = width;
        this.height = height;
        this.context = context;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (width * height * FRAME_RATE * 0.25f));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        codec.start();
        renderThread = new HandlerThread("SurfaceVideoEncoder.render");
        renderThread.start();
        renderer = new Handler(renderThread.getLooper());
        listener.onPrepared(this);
    }

    /**
     * GL thread of the view: the encoder draws with a context sharing shared's textures.
     */
    public void setEglContext(final EGLContext shared, int textureId) {
        this.textureId = textureId;
        renderer.post(new Runnable() {
            @Override
            public void run() {
                eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
                int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0);
                eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], shared,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
                EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
            }
        });
    }

    public void setCubeBuffer(FloatBuffer cubeBuffer) {
        this.cubeBuffer = cubeBuffer;
    }

    public void setTextureBuffer(FloatBuffer textureBuffer) {
        this.textureBuffer = textureBuffer;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /**
     * The filters at the start: the live filter's kind, blur radius and centre, vignette 0-100.
     */
    public void setFilterParams(int filterType, float blurRadius, float centerX, float centerY, int vignette) {
        this.filterType = filterType;
        this.blurRadius = blurRadius;
        this.centerX = centerX;
        this.centerY = centerY;
        this.vignette = vignette;
        filterChanged = true;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
        filterChanged = true;
    }

    /**
     * The blur centre, 0-1 of the frame.
     */
    public void setOffset(float x, float y) {
        centerX = x;
        centerY = y;
        filterChanged = true;
    }

    /**
     * The vignette strength, 0-1.
     */
    public void setVignette(float ratio) {
        vignette = Math.round(ratio * 100);
        filterChanged = true;
    }

    /**
     * GL thread of the view, once a frame is drawn: the encoder draws the texture and drains.
     */
    public void frameAvailable(float[] transform) {
        if (!capturing || paused || renderer == null) {
            return;
        }
        renderer.post(new Runnable() {
            @Override
            public void run() {
                draw();
            }
        });
    }

    /**
     * Render thread: the frame through the filters into the codec's surface, stamped with the
     * recording time.
     */
    private void draw() {
        if (eglSurface == EGL14.EGL_NO_SURFACE || textureId < 0 || cubeBuffer == null || textureBuffer == null) {
            return;
        }
        if (filterChanged) {
            filterChanged = false;
            if (filter != null) {
                filter.destroy();
            }
            Filter live = null;
            Filter current = ((CameraActivity) context).getCameraFilterFactory().getCurrentFilter();
            if (filterType != 0 && current != null) {
                live = FilterManager.createFilter(current, context);
            }
            filter = FilterChainBuilder.createFilter(live, false, false, centerX, centerY, blurRadius, vignette, -1);
            if (filter == null) {
                filter = new Filter();
            }
            filter.init();
            filter.onOutputSizeChanged(width, height);
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        filter.render(textureId, cubeBuffer, textureBuffer);
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, getPtsUs() * 1000);
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        frameAvailableSoon();
    }

    @Override
    protected void signalEndOfInputStream() {
        codec.signalEndOfInputStream();
        endOfStream = true;
    }

    @Override
    protected void release() {
        if (renderer != null) {
            renderer.post(new Runnable() {
                @Override
                public void run() {
                    if (filter != null) {
                        filter.destroy();
                        filter = null;
                    }
                    if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
                        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                        EGL14.eglDestroySurface(eglDisplay, eglSurface);
                        EGL14.eglDestroyContext(eglDisplay, eglContext);
                        EGL14.eglReleaseThread();
                        EGL14.eglTerminate(eglDisplay);
                    }
                    eglSurface = EGL14.EGL_NO_SURFACE;
                    if (inputSurface != null) {
                        inputSurface.release();
                    }
                    renderThread.quitSafely();
                }
            });
        }
        super.release();
    }
}
