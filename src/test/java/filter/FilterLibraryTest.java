package filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import blur.BlurFilter;
import effect.DailyFilter3;
import effect.VignetteFilter;
import filtergroup.FilterChain;
import imageprocess.FilterProcessor;
import mono.BlackWhiteFilter;

/** Filters change a picture's pixels as their parameters say, through FilterProcessor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterLibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap plain(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private Bitmap process(Filter filter, Bitmap source) {
        FilterProcessor processor = new FilterProcessor(context);
        processor.setFilter(filter);
        processor.setImage(source);
        return processor.render(false);
    }

    @Test
    public void intensityMixesWithTheOriginal() {
        Bitmap source = plain(Color.rgb(40, 120, 200), 4, 4);
        DailyFilter3 filter = new DailyFilter3(context, 0);
        int full = process(filter, source).getPixel(0, 0);
        filter.setProgress(50);
        int half = process(filter, source).getPixel(0, 0);
        assertEquals((40 + Color.red(full)) / 2f, Color.red(half), 1f);
        assertEquals((200 + Color.blue(full)) / 2f, Color.blue(half), 1f);
    }

    @Test
    public void monoFilterTurnsColourGrey() {
        int out = process(new BlackWhiteFilter(context, 0), plain(Color.RED, 4, 4)).getPixel(1, 1);
        assertEquals(Color.red(out), Color.green(out));
        assertEquals(Color.green(out), Color.blue(out));
    }

    @Test
    public void chainBlursAroundTheCircleAndDarkensTheCorners() {
        // vertical stripes, 2 px black / 2 px white
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                source.setPixel(x, y, (x / 2) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        BlurFilter blur = new BlurFilter(context, false);
        blur.setBlurRadius(0.2f);
        blur.setBlurCenter(0.5f, 0.5f);
        VignetteFilter vignette = new VignetteFilter();
        vignette.setVignetteProgress(80);
        Bitmap out = process(new FilterChain(Arrays.asList(blur, vignette)), source);
        // the centre stays sharp, the edge's stripes are blurred to grey, the corner is darker
        assertEquals(Color.WHITE, out.getPixel(50, 50));
        int edge = Color.red(out.getPixel(2, 50));
        assertTrue(edge > 60 && edge < 200);
        assertTrue(Color.red(out.getPixel(2, 2)) < edge - 40);
    }
}
