package com.prisario.cameratab.views.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.filter.FilterChainBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import adjust.ColorTemperatureAdjustItem;
import filter.Filter;
import filtergroup.FilterChain;

/**
 * Base of the camera preview: a GLSurfaceView that is its own renderer. The chosen filter
 * ({@link #setFilter}) and the blur, vignette and colour temperature set on the view make up the
 * group filter ({@link #updateGroupFilter}), built as the saved picture's filter is built
 * (FilterChainBuilder), so the preview shows what will be saved. The camera frame fills the
 * surface, centred, cut where the ratios differ ({@link #adjustSize}).
 * <p>
 * Where there is no GL (a {@link RenderHost} is set), the host runs the renderer's callbacks and
 * queued events, and {@link #readPixels} draws the host's camera frame on the CPU the way the GL
 * path draws it, through the group filter's CPU twin.
 */
public class MagicBaseView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Stands for the GL thread and the camera stream where there is no GL context.
     */
    public interface RenderHost {
        /** Runs a task that belongs to the GL thread. */
        void queueEvent(Runnable task);

        /**
         * The camera's latest frame as the preview texture holds it, upright, scaled to
         * width x height; null before the first frame.
         */
        Bitmap getFrame(int width, int height);
    }

    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private static RenderHost renderHost;

    /** Views made from now on render through host; null (GL) on a device. */
    public static void setRenderHost(RenderHost host) {
        renderHost = host;
    }

    public final FloatBuffer gLCubeBuffer;
    public final FloatBuffer gLTextureBuffer;

    protected int textureId = -1;
    protected int surfaceWidth;
    protected int surfaceHeight;
    protected int previewWidth;
    protected int previewHeight;
    protected Filter mCurrentFilter;
    protected volatile Filter groupFilter;
    protected float blurRadius = 0.32f;

    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private int vignetteProgress = 80;
    private int colorTemperatureProgress = 50;

    private final RenderHost host;
    private boolean hostSurfaceCreated;
    private boolean hostRenderPending;

    public MagicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gLCubeBuffer = floats(CUBE);
        gLTextureBuffer = floats(TEXTURE);
        host = renderHost;
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // a new GL context: the filters' programs and textures are made again
        Filter filter = groupFilter;
        if (filter != null) {
            filter.init();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
        adjustSize();
        onFilterChanged();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /** GL thread: the group filter draws at the surface size. */
    protected void onFilterChanged() {
        Filter filter = groupFilter;
        if (filter != null) {
            filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
        }
    }

    /**
     * Scales the drawn quad so that the frame (previewWidth x previewHeight, upright) covers the
     * surface with its own ratio; the part beyond the surface is cut. Before either size is known
     * the frame is stretched over the surface.
     */
    protected void adjustSize() {
        float scaleX = 1f;
        float scaleY = 1f;
        if (previewWidth > 0 && previewHeight > 0 && surfaceWidth > 0 && surfaceHeight > 0) {
            float scale = Math.max(surfaceWidth / (float) previewWidth, surfaceHeight / (float) previewHeight);
            scaleX = previewWidth * scale / surfaceWidth;
            scaleY = previewHeight * scale / surfaceHeight;
        }
        float[] cube = {-scaleX, -scaleY, scaleX, -scaleY, -scaleX, scaleY, scaleX, scaleY};
        gLCubeBuffer.clear();
        gLCubeBuffer.put(cube).position(0);
        gLTextureBuffer.clear();
        gLTextureBuffer.put(TEXTURE).position(0);
    }

    /** The filter the user chose; the group filter is rebuilt around it. */
    public void setFilter(Filter filter) {
        mCurrentFilter = filter;
        updateGroupFilter();
    }

    /** The filter of the given kind in the group filter, or null. */
    public Filter getFilter(Class<? extends Filter> type) {
        Filter filter = groupFilter;
        if (filter instanceof FilterChain) {
            for (Filter item : ((FilterChain) filter).getFilters()) {
                if (type.isInstance(item)) {
                    return item;
                }
            }
            return null;
        }
        return type.isInstance(filter) ? filter : null;
    }

    /**
     * Rebuilds the group filter from the chosen filter, the blur and vignette settings and the
     * values set on this view; it replaces the old one on the GL thread.
     */
    public void updateGroupFilter() {
        final Filter filter = FilterChainBuilder.createFilter(mCurrentFilter, false, false, centerX, centerY,
                blurRadius, vignetteProgress, colorTemperatureProgress);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                Filter old = groupFilter;
                if (old != null && old != filter) {
                    old.destroy();
                }
                groupFilter = filter;
                if (filter != null) {
                    filter.init();
                }
                onFilterChanged();
            }
        });
        requestRender();
    }

    /** Blur centre in 0-1 preview coordinates; applied by the next {@link #updateGroupFilter}. */
    public void setBlurCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    /** Blur radius as a fraction of the preview's short side. */
    public void setBlurRadius(float radius) {
        blurRadius = radius;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    /** The blur back at the centre with its first radius. */
    public void resetBlur() {
        centerX = 0.5f;
        centerY = 0.5f;
        blurRadius = 0.32f;
    }

    /** Vignette strength 0-100. */
    public void setVignetteParameter(int progress) {
        vignetteProgress = progress;
    }

    public int getVignetteProgress() {
        return vignetteProgress;
    }

    /**
     * Colour temperature 0-100, 50 neutral: the group's item takes it at once, else the group is
     * rebuilt.
     */
    public void setColorTemperature(int progress) {
        colorTemperatureProgress = progress;
        Filter item = getFilter(ColorTemperatureAdjustItem.class);
        if (item != null) {
            ((ColorTemperatureAdjustItem) item).setValue(progress);
            requestRender();
        } else {
            updateGroupFilter();
        }
    }

    public int getColorTemperatureProgress() {
        return colorTemperatureProgress;
    }

    /** The chosen filter's kind (FilterManager.getFilterType, 0 for none), for the video encoder. */
    public int getFilterType() {
        return ((CameraActivity) getContext()).getCameraFilterFactory().getFilterType(mCurrentFilter);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (host != null && w > 0 && h > 0) {
            // the surface a device's window would give the view now
            host.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (!hostSurfaceCreated) {
                        hostSurfaceCreated = true;
                        onSurfaceCreated(null, null);
                    }
                    onSurfaceChanged(null, w, h);
                }
            });
        }
    }

    @Override
    public void requestRender() {
        if (host == null) {
            super.requestRender();
            return;
        }
        if (!hostSurfaceCreated || hostRenderPending) {
            return;
        }
        hostRenderPending = true;
        host.queueEvent(new Runnable() {
            @Override
            public void run() {
                hostRenderPending = false;
                onDrawFrame(null);
            }
        });
    }

    @Override
    public void queueEvent(Runnable task) {
        if (host == null) {
            super.queueEvent(task);
        } else {
            host.queueEvent(task);
        }
    }

    /**
     * Reads the drawn frame into buffer as glReadPixels does: the bottom row first, each pixel
     * R, G, B, A bytes. GL thread. Without GL the host's camera frame is drawn as onDrawFrame
     * draws it (covering the surface, through the group filter) on the CPU.
     */
    protected void readPixels(int width, int height, IntBuffer buffer) {
        if (host == null) {
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            return;
        }
        int frameWidth = previewWidth > 0 ? previewWidth : width;
        int frameHeight = previewHeight > 0 ? previewHeight : height;
        Bitmap frame = host.getFrame(frameWidth, frameHeight);
        if (frame == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max(width / (float) frame.getWidth(), height / (float) frame.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - frame.getWidth() * scale) / 2f, (height - frame.getHeight() * scale) / 2f);
        new Canvas(drawn).drawBitmap(frame, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[width * height];
        drawn.getPixels(pixels, 0, width, 0, 0, width, height);
        Filter filter = groupFilter;
        if (filter != null) {
            filter.apply(pixels, width, height);
        }
        // bottom row first, in the layout a bitmap's pixels take in memory (as GL's RGBA does on
        // a device), so that Bitmap.copyPixelsFromBuffer reads it back
        Bitmap read = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int row = 0; row < height; row++) {
            read.setPixels(pixels, (height - 1 - row) * width, width, 0, row, width, 1);
        }
        buffer.rewind();
        read.copyPixelsToBuffer(buffer);
        buffer.rewind();
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
