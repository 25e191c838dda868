package imageprocess;

import android.content.Context;
import android.graphics.Bitmap;

import filter.Filter;

/**
 * Applies a filter to a picture for saving. It works on the CPU ({@link Filter#apply}), so it
 * needs no GL context and gives the same pixels wherever it runs.
 */
public class FilterProcessor {

    private Filter filter;
    private Bitmap image;

    public FilterProcessor(Context context) {
        // nothing to set up: no GL context is used
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /** The filtered picture as a new bitmap; {@code recycleSource} recycles the one set. */
    public Bitmap render(boolean recycleSource) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        filter.apply(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        if (recycleSource) {
            image.recycle();
        }
        return result;
    }
}
