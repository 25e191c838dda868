package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.prisario.photoeditor.fragment.pager.CollageBgGradientFragment;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.activity.CollageSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import media.UriUtils;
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

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static View item(Activity activity, RecyclerView list, int position) {
        for (int i = 0; i < 40 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            idle(100);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + " tag=" + v.getTag());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    @Test
    public void fourPhotosFromTheGallery() throws Exception {
        GalleryTestSupport.setUp();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        long now = System.currentTimeMillis();
        int[] colors = {Color.RED, Color.BLUE, Color.YELLOW, Color.CYAN};
        for (int i = 0; i < 4; i++) {
            PhotoSelectActivityTest.photo("c" + i + ".png", colors[i], now - i * 60_000L);
        }
        Activity select = Robolectric.buildActivity(CollageSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollageSelectActivity.class)).setup().get();
        item(select, select.findViewById(R.id.collage_album_list), 0).performClick();
        RecyclerView images = select.findViewById(R.id.collage_image_list);
        for (int i = 0; i < 4; i++) {
            item(select, images, i).performClick();
        }
        select.findViewById(R.id.collage_done).performClick();
        CollageActivity collage = (CollageActivity) CameraTestSupport.follow(select, 1);
        // The layout menu opens by itself: the second layout for four photos (four columns), then a margin.
        item(collage, collage.findViewById(R.id.layout_recycler_view), 1).performClick();
        ViewPager pager = collage.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        idle(200);
        drag(collage.findViewById(R.id.padding_seek_bar), 0.5f);
        // Ratio 3:4, then a gradient background.
        navigate(collage, 1);
        item(collage, collage.findViewById(R.id.ratio_recycler), 3).performClick();
        navigate(collage, 2);
        TabLayout tabs = collage.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).view.performClick();
        idle(600);
        RecyclerView gradients = null;
        for (Fragment f : collage.getSupportFragmentManager().getFragments()) {
            System.out.println("PROBE fragment " + f);
            if (f instanceof CollageBgGradientFragment) gradients = f.getView().findViewById(R.id.bg_rv_images);
        }
        item(collage, gradients, 1).performClick();
        idle(300);
        collage.findViewById(R.id.action_save).performClick();
        idle(2000);
        Intent share = shadowOf(collage).getNextStartedActivity();
        System.out.println("PROBE share " + share);
        File[] saved = new File(UriUtils.SAVE_PATHS[0]).listFiles();
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        System.out.println("PROBE out " + out.getWidth() + "x" + out.getHeight());
        int h = out.getHeight();
        for (float x : new float[]{0.005f, 0.125f, 0.375f, 0.625f, 0.875f, 0.995f})
            System.out.println("PROBE px " + x + " " + Integer.toHexString(out.getPixel((int) (x * 1080), h / 2)) + " top " + Integer.toHexString(out.getPixel((int) (x * 1080), 2)));
    }

    static void navigate(Activity activity, int type) {
        idle(600);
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
