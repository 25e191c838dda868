package com.prisario.cameratab.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prisario.cameratab.CameraTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraExitTest {

    /** Back on the camera shows the exit ad (none here) and ends the app. */
    @Test
    public void backLeavesTheAppThroughTheExitAd() {
        CameraTestSupport.setUpDevice();
        Activity camera = CameraTestSupport.start();
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
    }
}
