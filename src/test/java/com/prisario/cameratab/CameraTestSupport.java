package com.prisario.cameratab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.os.Looper;
import android.util.Size;

import com.prisario.cameratab.activity.SplashActivity;
import com.prisario.cameratab.views.base.MagicBaseView;
import com.prisario.gallery.GalleryTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.time.Duration;

import app.camera.CameraManager;
import recorder.MediaMuxerHelper;
import standin.camera.CameraStandIn;

/** The app started as a user starts it: a back and a front camera, permissions granted, launcher intent to SplashActivity. */
public final class CameraTestSupport {
    /** The stream map's own (HAL) formats of JPEG and of SurfaceTexture/MediaRecorder outputs. */
    private static final int HAL_BLOB = 0x21;
    private static final int HAL_IMPLEMENTATION_DEFINED = 0x22;

    private CameraTestSupport() {
    }

    /** Cameras "0" (front) and "1" (back, with flash), the camera and media stand-ins, every permission granted. */
    public static CameraStandIn setUpDevice() {
        Application app = GalleryTestSupport.setUp();
        android.hardware.camera2.CameraManager system =
                (android.hardware.camera2.CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(system).addCamera("0", characteristics(CameraMetadata.LENS_FACING_FRONT, 270, false,
                new Size(1280, 960), new Size(640, 480)));
        shadowOf(system).addCamera("1", characteristics(CameraMetadata.LENS_FACING_BACK, 90, true,
                new Size(1920, 1080), new Size(1600, 1200), new Size(800, 600)));
        shadowOf(app).grantPermissions(SplashActivity.ALL_PERMISSIONS);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        CameraStandIn standIn = new CameraStandIn();
        CameraManager.getInstance().setBackend(standIn);
        MediaMuxerHelper.setMuxerFactory(standIn);
        MagicBaseView.setRenderHost(standIn);
        return standIn;
    }

    /** Launches SplashActivity from the launcher and returns the activity in front once the start settles. */
    public static Activity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return follow(splash, 10);
    }

    /** Lets the main looper run for the given seconds, starts each app activity started meanwhile, and returns the last. */
    public static Activity follow(Activity from, int seconds) {
        Activity current = from;
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(current).getNextStartedActivity();
            // the app's own screens; system screens (permission grants, settings, share sheets) are the host's
            if (next != null && next.getComponent() != null) {
                current = Robolectric.buildActivity(activityClass(next), next).setup().get();
            }
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static CameraCharacteristics characteristics(int facing, int orientation, boolean flash, Size... pictures) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(c);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, flash ? 4f : 2f);
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : pictures) {
            map.addOutputSize(HAL_BLOB, size);
        }
        map.addOutputSize(HAL_IMPLEMENTATION_DEFINED, new Size(1280, 720));
        map.addOutputSize(HAL_IMPLEMENTATION_DEFINED, new Size(960, 720));
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        return c;
    }
}
