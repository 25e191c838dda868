package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.photoeditor.fragment.pager.CollageBgColorFragment;
import com.prisario.photoeditor.manager.params.CollageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import background.BgResourceManager;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectActivityTest {

    public static File photo(String name, int color, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the two newest photos in the picker, older first, and Done; returns the screen it started. */
    static Activity pickTwo(PhotoSelectActivity picker) throws InterruptedException {
        RecyclerView grid = picker.findViewById(R.id.photo_recycler);
        for (int i = 0; i < 100 && (grid.getAdapter().getItemCount() < 3 || grid.getChildCount() < 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1600);
        }
        // Position 0 is the camera tile; the newest photo comes first.
        tap(grid.findViewHolderForAdapterPosition(2).itemView);
        tap(grid.findViewHolderForAdapterPosition(1).itemView);
        picker.findViewById(R.id.select_done).performClick();
        return CameraTestSupport.follow(picker, 1);
    }

    /**
     * Collage from the picker, reached from the start through the shop home (the gallery home's main
     * menu entry), whose layout for two photos opens the picker: two photos picked in order become the
     * collage's photos, in that order; in the collage the second layout for two (one above the other),
     * ratio 4:3, a margin and a colour background are saved as one 4:3 picture of the photos on that colour.
     */
    @Test
    public void pickedPhotosMakeACollageInPickOrder() throws Exception {
        CameraTestSupport.setUpDevice();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        long now = System.currentTimeMillis() / 1000 * 1000;
        File older = photo("a.png", Color.RED, now - 60_000);
        File newer = photo("b.png", Color.BLUE, now);
        ShopNewActivity shop = (ShopNewActivity) FreestyleActivityTest.fromMainMenu("Shop");
        RecyclerView layouts = shop.findViewById(R.id.rv_layout);
        GalleryTestSupport.settle(() -> layouts.getChildCount() > 1);
        CollageActivityTest.item(shop, layouts, 1).performClick();
        CollageActivity collage = (CollageActivity) pickTwo((PhotoSelectActivity) CameraTestSupport.follow(shop, 1));
        CollageParams params = collage.getIntent().getParcelableExtra(CollageParams.EXTRA_PARAMS);
        assertEquals(2, params.getPhotos().size());
        assertEquals(older.getAbsolutePath(), params.getPhotos().get(0).getData());
        assertEquals(newer.getAbsolutePath(), params.getPhotos().get(1).getData());

        CollageActivityTest.idle(700);
        CollageActivityTest.item(collage, collage.findViewById(R.id.layout_recycler_view), 1).performClick();
        ((ViewPager) collage.findViewById(R.id.view_pager)).setCurrentItem(1);
        CollageActivityTest.idle(200);
        CollageActivityTest.drag(collage.findViewById(R.id.padding_seek_bar), 0.5f);
        CollageActivityTest.navigate(collage, 1);
        CollageActivityTest.item(collage, collage.findViewById(R.id.ratio_recycler), 8).performClick();
        CollageActivityTest.navigate(collage, 2);
        ((TabLayout) collage.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        CollageActivityTest.idle(600);
        CollageActivityTest.item(collage, CollageActivityTest.page(collage, CollageBgColorFragment.class), 5).performClick();
        int background = BgResourceManager.getInstance(collage).getColors().get(4).getColor();

        Bitmap out = CollageActivityTest.save(collage);
        assertEquals(1080, out.getWidth());
        assertEquals(810, out.getHeight(), 5);
        CollageActivityTest.assertColor(Color.RED, out.getPixel(540, 202));
        CollageActivityTest.assertColor(Color.BLUE, out.getPixel(540, 607));
        CollageActivityTest.assertColor(background, out.getPixel(3, 3));
    }
}
