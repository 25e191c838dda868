package blur;

import android.graphics.Bitmap;

import filter.PixelEffects;

public final class BlurUtil {

    private BlurUtil() {
    }

    /** A blurred copy of {@code bitmap}; {@code radius} in pixels. */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        PixelEffects.boxBlur(pixels, width, height, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }
}
