package filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

/**
 * An image filter. {@code new Filter()} is the original picture (no effect, empty name). Named
 * filters only set their parameters (a colour tone, a lookup table, an image to blend, vignette,
 * blur, skin smoothing); the work is shared: {@link PixelEffects} applies them to pixels on the CPU
 * ({@link #apply}), and one shader applies the same steps in the same order on the GPU
 * ({@link #init}, {@link #onOutputSizeChanged}, {@link #render}, {@link #destroy}, called on the GL
 * thread). The progress (0-100, default 100) mixes the result with the original picture.
 */
public class Filter {

    public static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";

    /** The GPU twin of {@link PixelEffects}: smoothing, blur, colour matrix, table, blend, vignette. */
    public static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D lutTexture;\n"
            + "uniform sampler2D blendTexture;\n"
            + "uniform vec2 texelSize;\n"
            + "uniform float intensity;\n"
            + "uniform mat4 colorMatrix;\n"
            + "uniform vec4 colorOffset;\n"
            + "uniform float lutSize;\n"
            + "uniform float blendAlpha;\n"
            + "uniform float smoothing;\n"
            + "uniform vec3 blur;\n"
            + "uniform float vignette;\n"
            + "vec3 average(vec2 uv, vec2 d) {\n"
            + "    vec3 s = texture2D(inputImageTexture, uv).rgb;\n"
            + "    s += texture2D(inputImageTexture, uv + vec2(d.x, 0.0)).rgb;\n"
            + "    s += texture2D(inputImageTexture, uv - vec2(d.x, 0.0)).rgb;\n"
            + "    s += texture2D(inputImageTexture, uv + vec2(0.0, d.y)).rgb;\n"
            + "    s += texture2D(inputImageTexture, uv - vec2(0.0, d.y)).rgb;\n"
            + "    s += texture2D(inputImageTexture, uv + d).rgb;\n"
            + "    s += texture2D(inputImageTexture, uv - d).rgb;\n"
            + "    s += texture2D(inputImageTexture, uv + vec2(d.x, -d.y)).rgb;\n"
            + "    s += texture2D(inputImageTexture, uv + vec2(-d.x, d.y)).rgb;\n"
            + "    return s / 9.0;\n"
            + "}\n"
            + "vec3 lookup(vec3 c) {\n"
            + "    float n = lutSize;\n"
            + "    float b = c.b * (n - 1.0);\n"
            + "    float b0 = floor(b);\n"
            + "    float b1 = min(b0 + 1.0, n - 1.0);\n"
            + "    vec2 rg = vec2((c.r * (n - 1.0) + 0.5) / (n * n), (c.g * (n - 1.0) + 0.5) / n);\n"
            + "    vec3 c0 = texture2D(lutTexture, vec2(rg.x + b0 / n, rg.y)).rgb;\n"
            + "    vec3 c1 = texture2D(lutTexture, vec2(rg.x + b1 / n, rg.y)).rgb;\n"
            + "    return mix(c0, c1, b - b0);\n"
            + "}\n"
            + "void main() {\n"
            + "    vec2 uv = textureCoordinate;\n"
            + "    vec4 src = texture2D(inputImageTexture, uv);\n"
            + "    vec3 c = src.rgb;\n"
            + "    float shortSide = min(1.0 / texelSize.x, 1.0 / texelSize.y);\n"
            + "    if (smoothing > 0.0) {\n"
            + "        vec3 avg = average(uv, texelSize * shortSide / 200.0);\n"
            + "        float edge = clamp(length(c - avg) * 4.0, 0.0, 1.0);\n"
            + "        c = mix(c, avg, smoothing * (1.0 - edge));\n"
            + "    }\n"
            + "    if (blur.z >= 0.0) {\n"
            + "        vec2 p = (uv - blur.xy) / texelSize / shortSide;\n"
            + "        float m = smoothstep(blur.z, blur.z * 1.5 + 0.05, length(p));\n"
            + "        c = mix(c, average(uv, texelSize * shortSide / 60.0), m);\n"
            + "    }\n"
            + "    c = clamp((colorMatrix * vec4(c, 1.0)).rgb + colorOffset.rgb, 0.0, 1.0);\n"
            + "    if (lutSize > 0.0) {\n"
            + "        c = lookup(c);\n"
            + "    }\n"
            + "    if (blendAlpha > 0.0) {\n"
            + "        c = mix(c, c * texture2D(blendTexture, uv).rgb, blendAlpha);\n"
            + "    }\n"
            + "    if (vignette > 0.0) {\n"
            + "        c *= 1.0 - vignette * smoothstep(0.3, 0.75, distance(uv, vec2(0.5)));\n"
            + "    }\n"
            + "    gl_FragColor = vec4(mix(src.rgb, c, intensity), src.a);\n"
            + "}\n";

    protected Context context;
    private String name;
    private int thumbRes;
    private int progress = 100;

    /** Colour tone as an android ColorMatrix array (4x5), or null for none. */
    private float[] colorMatrix;
    private int lutRes;
    private int blendRes;
    private int blendAlpha;
    private float vignette;
    private float blurRadius = -1f;
    private float blurCenterX = 0.5f;
    private float blurCenterY = 0.5f;
    private float smoothing;
    private int[] lutTable;
    private int lutSize;

    private final String vertexShader;
    private final String fragmentShader;
    private int program;
    private boolean initialized;
    protected int outputWidth;
    protected int outputHeight;
    private int lutTextureId = -1;
    private int blendTextureId = -1;

    /** The original picture: no effect, empty name. */
    public Filter() {
        this(null, "", 0);
    }

    protected Filter(Context context, String name, int thumbRes) {
        this(context, name, thumbRes, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /** For GL filters with shaders of their own (they keep the same attribute/uniform names). */
    protected Filter(Context context, String name, int thumbRes, String vertexShader, String fragmentShader) {
        this.context = context == null ? null : context.getApplicationContext();
        this.name = name;
        this.thumbRes = thumbRes;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** The key favourites are stored under (FilterManager.findFilterByKey); empty for the original. */
    public String getName() {
        return name;
    }

    protected void setName(String name) {
        this.name = name;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    /** Intensity 0-100: 0 leaves the picture as it is, 100 gives the full effect. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
    }

    // ---- parameters the named filters set ----

    /**
     * A tone: saturation and contrast (1 = unchanged), brightness added (-1..1), then the colours
     * multiplied towards {@code tint}, whose alpha is the amount (0x4DFF8800 = 30% orange).
     */
    protected void setTone(float saturation, float contrast, float brightness, int tint) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(saturation);
        float t = 0.5f * (1f - contrast) + brightness;
        m.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, t * 255f,
                0, contrast, 0, 0, t * 255f,
                0, 0, contrast, 0, t * 255f,
                0, 0, 0, 1, 0}));
        float a = Color.alpha(tint) / 255f;
        m.postConcat(new ColorMatrix(new float[]{
                1 - a + a * Color.red(tint) / 255f, 0, 0, 0, 0,
                0, 1 - a + a * Color.green(tint) / 255f, 0, 0, 0,
                0, 0, 1 - a + a * Color.blue(tint) / 255f, 0, 0,
                0, 0, 0, 1, 0}));
        colorMatrix = m.getArray();
    }

    /** A colour matrix of android's ColorMatrix form (4x5, offsets in 0-255), or null for none. */
    protected void setColorMatrix(float[] matrix) {
        colorMatrix = matrix;
    }

    /** A lookup table in raw/ (see {@link PixelEffects#readTable}). */
    protected void setLookupTable(int rawRes) {
        lutRes = rawRes;
        lutTable = null;
    }

    /** An image (raw/ or drawable/) multiplied over the picture, {@code alpha} 0-255. */
    protected void setBlendImage(int res, int alpha) {
        blendRes = res;
        blendAlpha = alpha;
    }

    /** Darkened corners, 0 (none) to 1. */
    protected void setVignette(float strength) {
        vignette = strength;
    }

    /**
     * Blur outside a sharp circle: radius as a fraction of the short side (negative = no blur),
     * centre in 0-1 picture coordinates.
     */
    protected void setBlur(float radius, float centerX, float centerY) {
        blurRadius = radius;
        blurCenterX = centerX;
        blurCenterY = centerY;
    }

    /** Skin smoothing, 0 (none) to 1. */
    protected void setSmoothing(float level) {
        smoothing = level;
    }

    /** The table's pixels, read once; null when the filter has none. */
    protected int[] loadTable() {
        if (lutRes == 0 || context == null) {
            return null;
        }
        return PixelEffects.readTable(BitmapFactory.decodeResource(context.getResources(), lutRes, noScaling()));
    }

    private static BitmapFactory.Options noScaling() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return options;
    }

    private synchronized int[] table() {
        if (lutTable == null) {
            lutTable = loadTable();
            lutSize = lutTable == null ? 0 : PixelEffects.tableSize(lutTable);
        }
        return lutTable;
    }

    private Bitmap blendBitmap() {
        return blendRes == 0 || context == null ? null
                : BitmapFactory.decodeResource(context.getResources(), blendRes, noScaling());
    }

    // ---- CPU ----

    /** Applies the filter to ARGB pixels in place. */
    public void apply(int[] pixels, int width, int height) {
        if (progress == 0) {
            return;
        }
        int[] original = progress < 100 ? pixels.clone() : null;
        if (smoothing > 0f) {
            PixelEffects.smooth(pixels, width, height, smoothing);
        }
        if (blurRadius >= 0f) {
            PixelEffects.blurOutside(pixels, width, height, blurRadius, blurCenterX, blurCenterY);
        }
        if (colorMatrix != null) {
            PixelEffects.colorMatrix(pixels, colorMatrix);
        }
        int[] table = table();
        if (table != null) {
            PixelEffects.lookup(pixels, table, lutSize);
        }
        if (blendAlpha > 0) {
            Bitmap image = blendBitmap();
            if (image != null) {
                PixelEffects.multiply(pixels, width, height, image, blendAlpha / 255f);
            }
        }
        if (vignette > 0f) {
            PixelEffects.vignette(pixels, width, height, vignette);
        }
        if (original != null) {
            PixelEffects.mix(original, pixels, progress / 100f);
        }
    }

    // ---- GPU (GL thread) ----

    public void init() {
        program = loadProgram(vertexShader, fragmentShader);
        initialized = program != 0;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * Draws {@code textureId} through the filter into the bound framebuffer. Returns false when
     * {@link #init} has not run (or failed).
     */
    public boolean render(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!initialized) {
            return false;
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(position);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordinate);
        if (table() != null && lutTextureId == -1) {
            lutTextureId = uploadTexture(PixelEffects.tableBitmap(lutTable));
        }
        if (blendAlpha > 0 && blendTextureId == -1) {
            blendTextureId = uploadTexture(blendBitmap());
        }
        setUniforms();
        bindTexture(0, textureId, "inputImageTexture");
        if (lutTextureId != -1) {
            bindTexture(1, lutTextureId, "lutTexture");
        }
        if (blendTextureId != -1) {
            bindTexture(2, blendTextureId, "blendTexture");
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return true;
    }

    /** Sets the shared shader's uniforms from the parameters. */
    protected void setUniforms() {
        float[] m = colorMatrix == null ? new ColorMatrix().getArray() : colorMatrix;
        // android's row-major 4x5 into GL's column-major mat4 plus an offset in 0-1
        float[] mat = {m[0], m[5], m[10], m[15], m[1], m[6], m[11], m[16],
                m[2], m[7], m[12], m[17], m[3], m[8], m[13], m[18]};
        GLES20.glUniformMatrix4fv(uniform("colorMatrix"), 1, false, mat, 0);
        GLES20.glUniform4f(uniform("colorOffset"), m[4] / 255f, m[9] / 255f, m[14] / 255f, m[19] / 255f);
        GLES20.glUniform2f(uniform("texelSize"), 1f / Math.max(1, outputWidth), 1f / Math.max(1, outputHeight));
        GLES20.glUniform1f(uniform("intensity"), progress / 100f);
        GLES20.glUniform1f(uniform("lutSize"), lutTextureId == -1 ? 0f : lutSize);
        GLES20.glUniform1f(uniform("blendAlpha"), blendTextureId == -1 ? 0f : blendAlpha / 255f);
        GLES20.glUniform1f(uniform("smoothing"), smoothing);
        GLES20.glUniform3f(uniform("blur"), blurCenterX, blurCenterY, blurRadius);
        GLES20.glUniform1f(uniform("vignette"), vignette);
    }

    protected int uniform(String uniformName) {
        return GLES20.glGetUniformLocation(program, uniformName);
    }

    private void bindTexture(int unit, int texture, String uniformName) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(uniform(uniformName), unit);
    }

    private static int uploadTexture(Bitmap bitmap) {
        if (bitmap == null) {
            return -1;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }

    public void destroy() {
        if (initialized) {
            GLES20.glDeleteProgram(program);
        }
        if (lutTextureId != -1 || blendTextureId != -1) {
            GLES20.glDeleteTextures(2, new int[]{lutTextureId, blendTextureId}, 0);
        }
        initialized = false;
        program = 0;
        lutTextureId = -1;
        blendTextureId = -1;
    }

    /** Compiles and links a program; 0 when either shader fails. */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
