package com.prisario.cameratab.module.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.module.photo.PhotoModule;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.camera.CameraManager;
import photo.video.filter.hd.camera.R;
import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyModuleTest {

    /** The beauty level set on the slider is kept for the camera when the mode closes. */
    @Test
    public void beautyLevelIsKeptForTheCamera() throws Exception {
        CameraTestSupport.setUpDevice();
        CameraActivity activity = CameraTestSupport.pickMode((CameraActivity) CameraTestSupport.start(), "Beauty");
        assertTrue(activity.getCurrentModule() instanceof BeautyModule);

        // the adjust button shows the level slider and hides it again
        View adjust = activity.findViewById(R.id.beauty_adjust_btn);
        SeekBar level = activity.findViewById(R.id.beauty_seek_bar);
        adjust.performClick();
        assertTrue(level.isShown());
        adjust.performClick();
        assertFalse(level.isShown());
        adjust.performClick();
        CameraTestSupport.display(activity, 500);
        CameraTestSupport.tap(level, 0.8f, 0.5f);
        CameraTestSupport.display(activity, 500);
        activity.findViewById(R.id.module_name).performClick();
        CameraTestSupport.display(activity, 1000);

        assertTrue(activity.getCurrentModule() instanceof PhotoModule);
        assertTrue(level.getProgress() > 40);
        assertEquals(level.getProgress(), CameraPreferences.getInstance().getBeautyParam(CameraManager.getInstance().isFrontCamera()));
    }

    /** Green along 60 px across the middle, each way: {darkest, lightest, mean}. */
    private static int[] greens(Bitmap photo) {
        int cx = photo.getWidth() / 2;
        int cy = photo.getHeight() / 2;
        int[] result = {255, 0, 0};
        for (int d = -30; d < 30; d++) {
            for (int g : new int[]{Color.green(photo.getPixel(cx + d, cy)), Color.green(photo.getPixel(cx, cy + d))}) {
                result[0] = Math.min(result[0], g);
                result[1] = Math.max(result[1], g);
                result[2] += g;
            }
        }
        result[2] /= 120;
        return result;
    }

    /** A photo in Beauty mode is saved smoothed and lightened at the level set on the slider. */
    @Test
    public void beautyShotIsSmoothed() throws Exception {
        CameraTestSupport.setUpDevice();
        // a fine, faint check (grey 115 and 135), as skin's grain
        int[] grain = new int[960 * 1280];
        for (int i = 0; i < grain.length; i++) {
            grain[i] = (i % 960 / 2 + i / 960 / 2) % 2 == 0 ? Color.rgb(115, 115, 115) : Color.rgb(135, 135, 135);
        }
        Bitmap scene = Bitmap.createBitmap(grain, 960, 1280, Bitmap.Config.ARGB_8888);
        CameraStandIn.setFrame(scene);
        CameraActivity activity = CameraTestSupport.pickMode((CameraActivity) CameraTestSupport.start(), "Beauty");
        activity.findViewById(R.id.beauty_adjust_btn).performClick();
        CameraTestSupport.display(activity, 500);
        CameraTestSupport.tap(activity.findViewById(R.id.beauty_seek_bar), 0.8f, 0.5f);
        CameraTestSupport.display(activity, 500);
        Thread.sleep(400);
        activity.findViewById(R.id.shutter_btn).performClick();
        File folder = new File(CameraPreferences.getInstance().getStoragePath());
        File file = CameraTestSupport.awaitFiles(folder, "IMG_\\d{8}_\\d{6}\\.jpg", 1, 10).get(0);
        Bitmap photo = BitmapFactory.decodeFile(file.getPath());
        // smoothed: the check's 20 levels (24 in an unfiltered shot's JPEG) fall; lightened by 8% of 255 at level 80
        int[] greens = greens(photo);
        assertTrue(greens[1] - greens[0] < 18);
        assertTrue(greens[2] > 140);
    }
}
