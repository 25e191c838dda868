package filter;

import android.graphics.Bitmap;

/**
 * The CPU work behind every filter, on ARGB pixel arrays: colour matrix, lookup table, image
 * multiply, vignette, blur, skin smoothing and the intensity mix. Same steps as
 * {@link Filter#FRAGMENT_SHADER}.
 *
 * <p>A lookup table of size n is an n*n by n image: n tiles of n by n side by side, tile i for
 * blue level i, red growing to the right and green downwards in each tile (8 gives a 64x8 PNG).
 */
public final class PixelEffects {

    private PixelEffects() {
    }

    public static int[] readTable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int[] table = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(table, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return table;
    }

    public static int tableSize(int[] table) {
        return (int) Math.round(Math.cbrt(table.length));
    }

    public static Bitmap tableBitmap(int[] table) {
        int n = tableSize(table);
        return Bitmap.createBitmap(table, n * n, n, Bitmap.Config.ARGB_8888);
    }

    /** Maps every colour through the table, interpolating between its n levels (trilinear). */
    public static void lookup(int[] pixels, int[] table, int n) {
        int row = n * n;
        float scale = (n - 1) / 255f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float r = ((p >> 16) & 0xff) * scale;
            float g = ((p >> 8) & 0xff) * scale;
            float b = (p & 0xff) * scale;
            int r0 = (int) r, g0 = (int) g, b0 = (int) b;
            int r1 = Math.min(r0 + 1, n - 1), g1 = Math.min(g0 + 1, n - 1), b1 = Math.min(b0 + 1, n - 1);
            float fr = r - r0, fg = g - g0, fb = b - b0;
            int i000 = g0 * row + b0 * n + r0, i010 = g1 * row + b0 * n + r0;
            int i001 = g0 * row + b1 * n + r0, i011 = g1 * row + b1 * n + r0;
            int dr = r1 - r0;
            pixels[i] = argb(p >>> 24,
                    trilinear(table, i000, i010, i001, i011, dr, fr, fg, fb, 16),
                    trilinear(table, i000, i010, i001, i011, dr, fr, fg, fb, 8),
                    trilinear(table, i000, i010, i001, i011, dr, fr, fg, fb, 0));
        }
    }

    private static float trilinear(int[] t, int i000, int i010, int i001, int i011, int dr,
                                   float fr, float fg, float fb, int shift) {
        float c00 = lerp(ch(t[i000], shift), ch(t[i000 + dr], shift), fr);
        float c10 = lerp(ch(t[i010], shift), ch(t[i010 + dr], shift), fr);
        float c01 = lerp(ch(t[i001], shift), ch(t[i001 + dr], shift), fr);
        float c11 = lerp(ch(t[i011], shift), ch(t[i011 + dr], shift), fr);
        return lerp(lerp(c00, c10, fg), lerp(c01, c11, fg), fb);
    }

    /** android ColorMatrix form: 4 rows of (r, g, b, a, offset), offsets in 0-255. */
    public static void colorMatrix(int[] pixels, float[] m) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            float nr = m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4];
            float ng = m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9];
            float nb = m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14];
            pixels[i] = argb(a, nr, ng, nb);
        }
    }

    /** Multiplies the picture by {@code image} stretched over it, mixed in by {@code alpha} (0-1). */
    public static void multiply(int[] pixels, int width, int height, Bitmap image, float alpha) {
        Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
        int[] over = new int[width * height];
        scaled.getPixels(over, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i], o = over[i];
            float r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            pixels[i] = argb(p >>> 24,
                    lerp(r, r * ((o >> 16) & 0xff) / 255f, alpha),
                    lerp(g, g * ((o >> 8) & 0xff) / 255f, alpha),
                    lerp(b, b * (o & 0xff) / 255f, alpha));
        }
    }

    /** Darkens towards the corners: full strength past 0.75 of the way from the centre. */
    public static void vignette(int[] pixels, int width, int height, float strength) {
        for (int y = 0; y < height; y++) {
            float dy = (y + 0.5f) / height - 0.5f;
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f) / width - 0.5f;
                float k = 1f - strength * smoothstep(0.3f, 0.75f, (float) Math.sqrt(dx * dx + dy * dy));
                int i = y * width + x;
                int p = pixels[i];
                pixels[i] = argb(p >>> 24, ((p >> 16) & 0xff) * k, ((p >> 8) & 0xff) * k, (p & 0xff) * k);
            }
        }
    }

    /**
     * Keeps a circle sharp and blurs the rest: radius as a fraction of the short side, centre in
     * 0-1 coordinates, a soft edge out to 1.5 radius.
     */
    public static void blurOutside(int[] pixels, int width, int height, float radius, float centerX, float centerY) {
        int shortSide = Math.min(width, height);
        int[] blurred = pixels.clone();
        boxBlur(blurred, width, height, Math.max(1, shortSide / 60));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f - centerX * width) / shortSide;
                float dy = (y + 0.5f - centerY * height) / shortSide;
                float m = smoothstep(radius, radius * 1.5f + 0.05f, (float) Math.sqrt(dx * dx + dy * dy));
                int i = y * width + x;
                pixels[i] = mixPixel(pixels[i], blurred[i], m);
            }
        }
    }

    /** Smooths flat areas (skin) and keeps edges: level 0-1. */
    public static void smooth(int[] pixels, int width, int height, float level) {
        int[] average = pixels.clone();
        boxBlur(average, width, height, Math.max(1, Math.min(width, height) / 200));
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i], q = average[i];
            float dr = ((p >> 16) & 0xff) - ((q >> 16) & 0xff);
            float dg = ((p >> 8) & 0xff) - ((q >> 8) & 0xff);
            float db = (p & 0xff) - (q & 0xff);
            float edge = Math.min(1f, (float) Math.sqrt(dr * dr + dg * dg + db * db) / 255f * 4f);
            pixels[i] = mixPixel(p, q, level * (1f - edge));
        }
    }

    /** Three box passes each way (close to a gaussian), all four channels, in place. */
    public static void boxBlur(int[] pixels, int width, int height, int radius) {
        int[] tmp = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxPass(pixels, tmp, width, height, radius, 1, width);
            boxPass(tmp, pixels, height, width, radius, width, 1);
        }
    }

    /** One box pass along lines of {@code length} pixels {@code step} apart, lines {@code lineStep} apart. */
    private static void boxPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[base + clamp(k, length) * step];
                sa += p >>> 24; sr += (p >> 16) & 0xff; sg += (p >> 8) & 0xff; sb += p & 0xff;
            }
            for (int x = 0; x < length; x++) {
                out[base + x * step] = ((sa / window) << 24) | ((sr / window) << 16) | ((sg / window) << 8) | (sb / window);
                int add = in[base + clamp(x + radius + 1, length) * step];
                int drop = in[base + clamp(x - radius, length) * step];
                sa += (add >>> 24) - (drop >>> 24);
                sr += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                sb += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    /** pixels = original + (pixels - original) * amount. */
    public static void mix(int[] original, int[] pixels, float amount) {
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = mixPixel(original[i], pixels[i], amount);
        }
    }

    private static int mixPixel(int p, int q, float t) {
        return argb(p >>> 24,
                lerp((p >> 16) & 0xff, (q >> 16) & 0xff, t),
                lerp((p >> 8) & 0xff, (q >> 8) & 0xff, t),
                lerp(p & 0xff, q & 0xff, t));
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : i >= length ? length - 1 : i;
    }

    private static float ch(int p, int shift) {
        return (p >> shift) & 0xff;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float smoothstep(float edge0, float edge1, float x) {
        float t = Math.max(0f, Math.min(1f, (x - edge0) / (edge1 - edge0)));
        return t * t * (3f - 2f * t);
    }

    private static int argb(int a, float r, float g, float b) {
        return (a << 24) | (to8(r) << 16) | (to8(g) << 8) | to8(b);
    }

    private static int to8(float v) {
        int i = Math.round(v);
        return i < 0 ? 0 : Math.min(i, 255);
    }
}
