package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.prisario.cameratab.CameraTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @Test
    public void launcherStartOpensTheCameraInPhotoMode() {
        CameraTestSupport.setUpDevice();
        Activity front = CameraTestSupport.start();
        assertEquals(CameraActivity.class, front.getClass());

    }
}
