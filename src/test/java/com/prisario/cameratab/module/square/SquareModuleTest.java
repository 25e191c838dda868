package com.prisario.cameratab.module.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareModuleTest {

    /** A Square-mode shot of a 4:3 picture is saved cut to a centre square. */
    @Test
    public void savesASquarePhoto() throws Exception {
        CameraTestSupport.setUpDevice();
        CameraActivity activity = CameraTestSupport.pickMode((CameraActivity) CameraTestSupport.start(), "Square");
        assertTrue(activity.getCurrentModule() instanceof SquareModule);

        // the picker ignores the shutter for 300 ms (real time) after a mode change
        Thread.sleep(400);
        activity.findViewById(R.id.shutter_btn).performClick();
        File photo = CameraTestSupport.savedFile(activity, "IMG_.*\\.jpg");

        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), size);
        assertTrue(size.outWidth > 0);
        assertEquals(size.outWidth, size.outHeight);
    }
}
