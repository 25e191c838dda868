package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.CollageDecorTest.idle;
import static com.prisario.photoeditor.activity.CollageDecorTest.nav;
import static com.prisario.photoeditor.activity.CollageDecorTest.save;
import static com.prisario.photoeditor.activity.CollageDecorTest.shownList;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import photo.video.filter.hd.camera.R;

/** Filters, adjustments and glitch effects picked on the collage's filter menu, in the saved picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CollageFilterTest {

    /** The highest and lowest green down the middle of the photo, and the largest channel spread seen. */
    static int[] column(Bitmap out) {
        int[] r = {0, 255, 0};
        for (int y = 300; y < 780; y++) {
            int c = out.getPixel(540, y);
            int max = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)));
            int min = Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
            r[0] = Math.max(r[0], Color.green(c));
            r[1] = Math.min(r[1], Color.green(c));
            r[2] = Math.max(r[2], max - min);
        }
        return r;
    }

    /**
     * The black-and-white set's first filter turns the red photo grey, at half intensity half grey;
     * then brightness up on the adjust page lightens it, and the scan-line glitch darkens every
     * other band of it.
     */
    @Test
    public void filterAdjustAndGlitchChangeThePhoto() throws Exception {
        CollageActivity collage = CollageDecorTest.openCollage(Color.RED);
        nav(collage, 100);
        View menu = collage.findViewById(R.id.view_pager_menu);
        CollageActivityTest.item(collage, shownList(menu, R.id.rv_item_filter_set), 6).performClick();
        idle(collage, 600);
        CollageActivityTest.item(collage, shownList(menu, R.id.rv_item_filter), 0).performClick();
        int[] grey = column(save(collage));
        assertTrue("grey, spread " + grey[2], grey[2] < 12);
        assertTrue(grey[0] - grey[1] < 12);
        // at half intensity the photo is halfway between red and that grey
        CollageActivityTest.drag(((ViewGroup) collage.findViewById(R.id.layout_seekbar_progress)).getChildAt(0), 0.5f);
        int half = save(collage).getPixel(540, 540);
        assertTrue(Integer.toHexString(half), Math.abs(Color.red(half) - (255 + grey[0]) / 2) < 25 && Math.abs(Color.green(half) - grey[0]) < 25);

        TabLayout tabs = collage.findViewById(R.id.tab_layout_action);
        tabs.getTabAt(1).view.performClick();
        idle(collage, 300);
        ViewGroup bar = collage.findViewById(R.id.seek_bar_layout);
        CollageActivityTest.drag(bar.getChildAt(1), 0.9f);
        tabs.getTabAt(2).view.performClick();
        idle(collage, 300);
        CollageActivityTest.item(collage, shownList(menu, R.id.rv_glitch), 2).performClick();
        int[] adjusted = column(save(collage));
        assertTrue("brighter: " + adjusted[0] + " > " + grey[0], adjusted[0] > grey[0] + 20);
        assertTrue("scan lines: " + adjusted[1] + " < " + adjusted[0], adjusted[1] < adjusted[0] * 0.85);
    }
}
