package com.prisario.cameratab.dialog.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.View;
import android.view.WindowManager;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;
import com.lb.library.DensityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;

import app.camera.CameraManager;
import photo.video.filter.hd.camera.R;
import standin.camera.CameraStandIn;

/** The More panel's picture settings from the app's start: grid and auto-level, HDR, noise reduction, face detection, HD preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreViewTest {
    private CameraStandIn standIn;
    private CameraActivity activity;

    @Before
    public void setUp() {
        standIn = CameraTestSupport.setUpDevice();
    }

    private void start() {
        activity = (CameraActivity) CameraTestSupport.start();
        CameraTestSupport.await(() -> CameraManager.getInstance().isPreviewing(), 10);
        activity.findViewById(R.id.top_bar_more).performClick();
    }

    private void click(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private static int alphaAt(View view, float x, float y) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return Color.alpha(drawn.getPixel((int) (view.getWidth() * x), (int) (view.getHeight() * y)));
    }

    /** The 3x3 grid picked in the More panel is stored and drawn over the preview. */
    @Test
    public void gridIsStoredAndDrawn() {
        start();
        View overlay = activity.findViewById(R.id.gesture_view);
        assertEquals(0, alphaAt(overlay, 1 / 3f, 0.25f));
        click(R.id.more_grid);
        click(R.id.line_1_view);
        assertEquals(1, CameraPreferences.getInstance().getLineType());
        assertTrue(alphaAt(overlay, 1 / 3f, 0.25f) > 0);
    }

    /** The level marker follows the phone's pitch and roll; auto-level on and the phone tilted 10 degrees: the photo is turned level and cut, smaller than the capture. */
    @Test
    public void levelMarkerAndAutoLevelFollowTheTilt() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor level = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        shadowOf(sensors).addSensor(level);
        CameraPreferences.getInstance().setAutoLevel(true);
        start();
        CameraTestSupport.await(() -> !shadowOf(sensors).getListeners().isEmpty()
                && shadowOf(sensors).hasListener(shadowOf(sensors).getListeners().get(0), level), 10);
        // Pitch 6 and roll 4 degrees: the marker (2 dp a degree, arms 3 steps long) right of and below the centre; a point of its arm.
        View overlay = activity.findViewById(R.id.gesture_view);
        int step = DensityUtils.dpToPx(activity, 2);
        float x = overlay.getWidth() / 2f + 8 * step;
        float y = overlay.getHeight() / 2f + 4 * step;
        assertEquals(0, alphaAt(overlay, x / overlay.getWidth(), y / overlay.getHeight()));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(level)
                .setValues(new float[]{0f, 4f, 6f}).build());
        assertTrue(alphaAt(overlay, x / overlay.getWidth(), y / overlay.getHeight()) > 0);
        double tilt = Math.toRadians(10);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{(float) (-9.8 * Math.sin(tilt)), (float) (9.8 * Math.cos(tilt)), 0f}).build());
        assertEquals(10, CameraManager.getInstance().getRollAngle());
        activity.findViewById(R.id.shutter_btn).performClick();
        File photo = CameraTestSupport.awaitFiles(new File(CameraPreferences.getInstance().getStoragePath()),
                "IMG_.*\\.jpg", 1, 10).get(0);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), size);
        // The back camera captures 1600 x 1200.
        assertTrue(size.outWidth < 1600 && size.outHeight < 1200);
        assertTrue(size.outWidth > 800 && size.outHeight > 600);
    }

    /** HDR, noise reduction and face detection are stored and reach the shot's request; HD preview lights the screen. */
    @Test
    public void hdrNoiseReductionFaceDetectionAndHdPreview() throws Exception {
        android.hardware.camera2.CameraManager system = (android.hardware.camera2.CameraManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        ShadowCameraCharacteristics camera = Shadow.extract(system.getCameraCharacteristics("0"));
        camera.set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[]{CameraMetadata.CONTROL_SCENE_MODE_HDR});
        camera.set(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES, new int[]{
                CameraMetadata.NOISE_REDUCTION_MODE_FAST, CameraMetadata.NOISE_REDUCTION_MODE_HIGH_QUALITY});
        camera.set(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT, 5);
        camera.set(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES, new int[]{
                CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF, CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE});
        start();
        click(R.id.more_hdr);
        click(R.id.more_reduction);
        click(R.id.more_face_detect);
        click(R.id.more_hd_preview);
        CameraPreferences preferences = CameraPreferences.getInstance();
        assertTrue(preferences.isHdr() && preferences.isReductionEnabled() && preferences.isFaceDetection() && preferences.isHdPreview());
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, activity.getWindow().getAttributes().screenBrightness, 0f);
        activity.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.awaitFiles(new File(preferences.getStoragePath()), "IMG_.*\\.jpg", 1, 10);
        CaptureRequest request = standIn.getLastCapture();
        assertEquals(CameraMetadata.CONTROL_SCENE_MODE_HDR, (int) request.get(CaptureRequest.CONTROL_SCENE_MODE));
        assertEquals(CameraMetadata.NOISE_REDUCTION_MODE_HIGH_QUALITY, (int) request.get(CaptureRequest.NOISE_REDUCTION_MODE));
        assertEquals(CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE, (int) request.get(CaptureRequest.STATISTICS_FACE_DETECT_MODE));
    }
}
