package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.prisario.gallery.GalleryTestSupport;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    @Test
    public void probe() throws Exception {
        GalleryTestSupport.setUp();
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        long now = System.currentTimeMillis();
        List<Photo> photos = new ArrayList<>();
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            File f = PhotoSelectActivityTest.photo("p" + i + ".png", colors[i], now);
            Photo p = new Photo();
            p.setData(f.getAbsolutePath());
            photos.add(p);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class)
                .putExtra(CollageParams.EXTRA_PARAMS, new CollageParams().setPhotos(photos));
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        android.view.View v = activity.findViewById(photo.video.filter.hd.camera.R.id.collage_parent);
        System.out.println("PROBE parent " + v.getWidth() + "x" + v.getHeight());
        activity.findViewById(photo.video.filter.hd.camera.R.id.action_save).performClick();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("PROBE next " + shadowOf(activity).getNextStartedActivity());
        for (File f : new File(media.UriUtils.SAVE_PATHS[0]).listFiles()) System.out.println("PROBE file " + f + " " + f.length());
    }
}
