package filtergroup;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import filter.Filter;

/**
 * Several filters applied one after the other, in list order. On the GPU each filter but the last
 * draws into a texture of its own, which the next one reads.
 */
public class FilterChain extends Filter {

    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final List<Filter> filters;
    private final FloatBuffer cube = floats(CUBE);
    private final FloatBuffer texture = floats(TEXTURE);
    private int[] frameBuffers;
    private int[] frameTextures;

    public FilterChain(List<Filter> filters) {
        this.filters = new ArrayList<>(filters);
    }

    public List<Filter> getFilters() {
        return filters;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (Filter filter : filters) {
            filter.apply(pixels, width, height);
        }
    }

    @Override
    public void init() {
        for (Filter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (Filter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        deleteFrameBuffers();
        int count = filters.size() - 1;
        if (count <= 0) {
            return;
        }
        frameBuffers = new int[count];
        frameTextures = new int[count];
        GLES20.glGenFramebuffers(count, frameBuffers, 0);
        GLES20.glGenTextures(count, frameTextures, 0);
        for (int i = 0; i < count; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameTextures[i], 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public boolean render(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (frameBuffers == null) {
            return !filters.isEmpty() && filters.get(0).render(textureId, cubeBuffer, textureBuffer);
        }
        int[] screen = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, screen, 0);
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            boolean last = i == filters.size() - 1;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, last ? screen[0] : frameBuffers[i]);
            if (!last) {
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            // the first filter reads the caller's texture with its coordinates, the others
            // read a frame texture drawn upright
            filters.get(i).render(input, i == 0 ? cubeBuffer : cube, i == 0 ? textureBuffer : texture);
            if (!last) {
                input = frameTextures[i];
            }
        }
        return true;
    }

    @Override
    public void destroy() {
        for (Filter filter : filters) {
            filter.destroy();
        }
        deleteFrameBuffers();
    }

    private void deleteFrameBuffers() {
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            GLES20.glDeleteTextures(frameTextures.length, frameTextures, 0);
            frameBuffers = null;
            frameTextures = null;
        }
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
