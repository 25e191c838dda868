package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.module.photo.PhotoModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.camera.CameraManager;
import photo.video.filter.hd.camera.R;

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

    @Test
    public void withoutACameraTheSplashSaysSoAndStays() {
        CameraTestSupport.setUpDevice();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        Activity front = CameraTestSupport.start();
        assertEquals(SplashActivity.class, front.getClass());
        assertFalse(front.isFinishing());
        assertEquals(app.getString(R.string.not_support_camera_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedCameraLeadsToTheSettingsDialog() {
        CameraTestSupport.setUpDevice();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity front = CameraTestSupport.start();
        assertEquals(SplashActivity.class, front.getClass());
        String[] asked = shadowOf(front).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        front.onRequestPermissionsResult(shadowOf(front).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "go to settings" opens the app's details for the grant
        dialog.findViewById(R.id.lib_dialog_positive).performClick();
        Intent settings = shadowOf(front).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
