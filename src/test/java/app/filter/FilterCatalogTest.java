package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import filter.Filter;
import imageprocess.FilterProcessor;
import photo.video.filter.hd.camera.R;

/** The camera's filter catalogue, loaded as the camera loads it, changes a picture as its tables say. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterCatalogTest {

    private static FilterCatalog load(Activity activity) throws InterruptedException {
        FilterCatalog catalog = new FilterCatalog() {
        };
        boolean[] done = new boolean[1];
        catalog.loadFilters(activity, () -> done[0] = true);
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        return catalog;
    }

    private static Bitmap render(Activity activity, Filter filter, Bitmap source) {
        FilterProcessor processor = new FilterProcessor(activity);
        processor.setFilter(filter);
        processor.setImage(source);
        return processor.render(false);
    }

    private static Bitmap decode(Activity activity, int res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(activity.getResources(), res, options);
    }

    @Test
    public void tableAndBlendFiltersChangeThePictureAsTheirImagesSay() throws Exception {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            FilterCatalog catalog = load(activity);

            Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            int tinted = render(activity, catalog.fruitLut, red).getPixel(1, 1);
            // red 255 is the last red level (x 7) of the blue-0 tile, green 0
            assertEquals(decode(activity, R.raw.lut_fruit).getPixel(7, 0), tinted);
            assertNotEquals(Color.RED, tinted);

            // blend1 is multiplied over the picture at 200/255: a white picture takes its colours
            Bitmap image = decode(activity, R.raw.blend1);
            Bitmap white = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            white.eraseColor(Color.WHITE);
            Bitmap blended = render(activity, catalog.blendFilter1, white);
            for (int[] p : new int[][]{{0, 0}, {63, 63}, {10, 50}}) {
                int expected = image.getPixel(p[0], p[1]);
                int actual = blended.getPixel(p[0], p[1]);
                assertEquals(255 + (Color.red(expected) - 255) * 200 / 255f, Color.red(actual), 1f);
                assertEquals(255 + (Color.blue(expected) - 255) * 200 / 255f, Color.blue(actual), 1f);
            }
        }
    }
}
