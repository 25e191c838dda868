package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.ClickUtil;
import com.prisario.photoeditor.fragment.pager.CollageBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgMatteFragment;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.photoeditor.manager.save.SaveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import media.UriUtils;
import utils.ShaderResources;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    static void idle(int millis) {
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until done holds (Glide decodes on its own threads), at most about ten seconds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(45);
        }
    }

    static View item(Activity activity, RecyclerView list, int position) {
        for (int i = 0; i < 40 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            list.scrollToPosition(position);
            idle(100);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The collage editor reached from the start: camera, its thumbnail, the gallery's Pictures with
     * every photo selected, Collage in the select menu, then Done in the collage picker.
     */
    static CollageActivity fromGallery() {
        MainActivity main = GalleryTestSupport.selectAllPictures();
        GalleryTestSupport.menu(main, R.id.select_menu, "Collage");
        Activity select = CameraTestSupport.follow(main, 1);
        assertEquals(CollageSelectActivity.class, select.getClass());
        select.findViewById(R.id.collage_done).performClick();
        return (CollageActivity) CameraTestSupport.follow(select, 1);
    }

    /** Returns the picture the collage screen saves, after the share screen it opens. */
    static Bitmap save(CollageActivity collage) {
        File folder = new File(UriUtils.SAVE_PATHS[0]);
        List<String> before = folder.list() == null ? new ArrayList<>() : Arrays.asList(folder.list());
        collage.findViewById(R.id.action_save).performClick();
        idle(1500);
        Intent share = shadowOf(collage).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        List<String> added = new ArrayList<>(Arrays.asList(folder.list()));
        added.removeAll(before);
        assertEquals(1, added.size());
        return BitmapFactory.decodeFile(new File(folder, added.get(0)).getPath());
    }

    /**
     * Gallery hand-off: four photos selected in the gallery's Pictures go to the collage picker, then,
     * laid out in four columns with a margin, ratio 3:4 and a gradient background, are saved as one
     * 3:4 picture of the photos in pick order on the gradient, which the media scanner is given.
     */
    @Test
    public void fourPickedPhotosAreSavedInTheChosenLayoutRatioAndGradient() throws Exception {
        CameraTestSupport.setUpDevice();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        long now = System.currentTimeMillis();
        int[] colors = {Color.RED, Color.BLUE, Color.YELLOW, Color.CYAN};
        for (int i = 0; i < 4; i++) {
            PhotoSelectActivityTest.photo("c" + i + ".png", colors[i], now - i * 60_000L);
        }
        CollageActivity collage = fromGallery();
        // The layout menu opens by itself: the second layout for four photos (four columns), then a margin.
        item(collage, collage.findViewById(R.id.layout_recycler_view), 1).performClick();
        ((ViewPager) collage.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle(200);
        drag(collage.findViewById(R.id.padding_seek_bar), 0.5f);
        navigate(collage, 1);
        item(collage, collage.findViewById(R.id.ratio_recycler), 3).performClick();
        navigate(collage, 2);
        ((TabLayout) collage.findViewById(R.id.tab_layout)).getTabAt(2).view.performClick();
        idle(600);
        item(collage, page(collage, CollageBgGradientFragment.class), 1).performClick();

        Bitmap out = save(collage);
        // handed to the media scanner, so the gallery lists it
        until(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        assertEquals(Collections.singleton(SaveManager.getInstance().getLastSavedPath()), ShadowMediaScannerConnection.getSavedPaths());
        assertEquals(1080, out.getWidth());
        assertEquals(1440, out.getHeight(), 5);
        for (int i = 0; i < 4; i++) {
            assertColor(colors[i], out.getPixel(135 + 270 * i, 720));
        }
        assertNotEquals(out.getPixel(2, 2), out.getPixel(1077, 1430));
    }

    /**
     * Two photos from the gallery, second layout, 1:1; the margin shows a blur of a photo and a
     * matte, each as it is picked on its page of the background menu.
     */
    @Test
    public void blurAndMatteFillTheMargin() throws Exception {
        CameraTestSupport.setUpDevice();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        for (int i = 0; i < 2; i++) {
            PhotoSelectActivityTest.photo(i + ".png", Color.RED, System.currentTimeMillis() - i * 60_000L);
        }
        CollageActivity collage = fromGallery();
        // Two photos: the second layout, ratio 1:1, a margin.
        item(collage, collage.findViewById(R.id.layout_recycler_view), 1).performClick();
        ((ViewPager) collage.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle(200);
        drag(collage.findViewById(R.id.padding_seek_bar), 0.5f);
        navigate(collage, 1);
        item(collage, collage.findViewById(R.id.ratio_recycler), 6).performClick();
        navigate(collage, 2);
        TabLayout tabs = collage.findViewById(R.id.tab_layout);

        item(collage, page(collage, CollageBgBlurFragment.class), 1).performClick();
        until(() -> collage.collageParentView.getBgObject() instanceof Bitmap);
        assertColor(Color.RED, save(collage).getPixel(3, 3));

        tabs.getTabAt(3).view.performClick();
        idle(600);
        item(collage, page(collage, CollageBgMatteFragment.class, R.id.recycler_view), 1).performClick();
        Bitmap tile = BitmapFactory.decodeResource(collage.getResources(), ShaderResources.SHADER_IDS[1]);
        Bitmap out = save(collage);
        assertEquals(out.getWidth(), out.getHeight());
        boolean shown = false;
        for (int x = 0; x < out.getWidth() && !shown; x += 2) {
            for (int y = 0; y < 20 && !shown; y += 2) {
                shown = close(tile.getPixel(tile.getWidth() / 2, tile.getHeight() / 2), out.getPixel(x, y));
            }
        }
        assertTrue("the matte's colour in the margin", shown);
    }

    /** Colours equal but for JPEG rounding. */
    static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " != " + Integer.toHexString(actual), close(expected, actual));
    }

    static boolean close(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 8) {
                return false;
            }
        }
        return true;
    }

    /** The recycler of the background page of that class. */
    static RecyclerView page(CollageActivity collage, Class<? extends Fragment> type) {
        return page(collage, type, R.id.bg_rv_images);
    }

    static RecyclerView page(CollageActivity collage, Class<? extends Fragment> type, int id) {
        for (Fragment f : collage.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError(type);
    }

    /** Taps the navigation item of that type (the screen's debounce reads a clock that restarts with each test). */
    static void navigate(Activity activity, int type) throws ReflectiveOperationException {
        Field last = ClickUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        ViewGroup navigation = activity.findViewById(R.id.navigation_layout);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            if (Integer.valueOf(type).equals(navigation.getChildAt(i).getTag())) {
                navigation.getChildAt(i).performClick();
            }
        }
        idle(600);
    }

    static void drag(View bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() * fraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        idle(200);
    }
}
