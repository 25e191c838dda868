package glitch;

import android.content.Context;

import adjustfilter.AdjustableFilter;

/**
 * A glitch effect of the editors' glitch pages, its strength (0-100, default 50) set by the page's
 * slider: colour channels pulled apart, dark scan lines, bands of the picture slid sideways, or
 * coarse pixel blocks. Worked on the pixels (the editors filter on the CPU).
 */
public class GlitchFilter extends AdjustableFilter {

    public static final int RGB_SHIFT = 0;
    public static final int SCAN_LINES = 1;
    public static final int SLICES = 2;
    public static final int PIXELS = 3;

    private final int type;

    public GlitchFilter(Context context, String name, int thumbRes, int type) {
        super(context, name, thumbRes, 50, false);
        this.type = type;
    }

    @Override
    protected void onValueChanged(int value) {
        // the strength is read when the pixels are worked
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        int strength = getValue();
        if (strength == 0 || width == 0 || height == 0) {
            return;
        }
        int shortSide = Math.min(width, height);
        int[] source = pixels.clone();
        if (type == RGB_SHIFT) {
            // red from the left, blue from the right, up to 1/20 of the short side apart
            int d = Math.max(1, shortSide * strength / 2000);
            for (int y = 0; y < height; y++) {
                int row = y * width;
                for (int x = 0; x < width; x++) {
                    int red = source[row + Math.max(0, x - d)] & 0xFF0000;
                    int blue = source[row + Math.min(width - 1, x + d)] & 0xFF;
                    pixels[row + x] = (source[row + x] & 0xFF00FF00) | red | blue;
                }
            }
        } else if (type == SCAN_LINES) {
            // every other band of lines darkened by up to 60%
            int band = Math.max(1, shortSide / 100);
            float keep = 1f - 0.6f * strength / 100f;
            for (int y = 0; y < height; y++) {
                if ((y / band) % 2 == 0) {
                    continue;
                }
                for (int x = 0; x < width; x++) {
                    int c = source[y * width + x];
                    pixels[y * width + x] = (c & 0xFF000000) | ((int) (((c >> 16) & 0xFF) * keep) << 16)
                            | ((int) (((c >> 8) & 0xFF) * keep) << 8) | (int) ((c & 0xFF) * keep);
                }
            }
        } else if (type == SLICES) {
            // bands of 1/10 of the height slid left and right in turn, up to 1/10 of the width
            int band = Math.max(1, height / 10);
            int d = width * strength / 1000;
            for (int y = 0; y < height; y++) {
                int shift = (y / band) % 2 == 0 ? d : -d;
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = source[y * width + Math.floorMod(x - shift, width)];
                }
            }
        } else if (type == PIXELS) {
            // square blocks up to 1/10 of the short side, each the colour of its top-left pixel
            int block = Math.max(1, shortSide * strength / 1000);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = source[(y - y % block) * width + (x - x % block)];
                }
            }
        }
    }
}
