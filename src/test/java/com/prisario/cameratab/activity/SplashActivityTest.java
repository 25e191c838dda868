package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.module.photo.PhotoModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.camera.CameraManager;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @Test
    public void launcherStartOpensTheCameraInPhotoMode() {
        CameraTestSupport.setUpDevice();
        Activity front = CameraTestSupport.start();
        assertEquals(CameraActivity.class, front.getClass());
        assertTrue(CameraManager.getInstance().isCameraOpened());
        assertTrue(((CameraActivity) front).getCurrentModule() instanceof PhotoModule);

    }
}
