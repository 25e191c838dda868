package com.prisario.cameratab.module.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.ViewGroup;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.camera.CameraManager;
import photo.video.filter.hd.camera.R;
import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProModeControllerTest {

    /** The Pro mode reached from the start on cameras with a manual sensor, ISO 3200 picked on its panel. */
    private static CameraActivity proAtIso3200() throws Exception {
        CameraTestSupport.manualSensor("0");
        CameraTestSupport.manualSensor("1");
        CameraActivity activity = CameraTestSupport.pickMode((CameraActivity) CameraTestSupport.start(), "Pro");
        activity.findViewById(R.id.btn_iso).performClick();
        CameraTestSupport.display(activity, 300);
        CameraTestSupport.tap(activity.findViewById(R.id.iso_select_view), 0.99f, 0.5f);
        CameraTestSupport.display(activity, 300);
        return activity;
    }

    /** ISO, shutter, white balance and scene picked on the Pro panels are in the capture request of the shot. */
    @Test
    public void manualValuesReachTheCaptureRequest() throws Exception {
        CameraStandIn camera = CameraTestSupport.setUpDevice();
        CameraActivity activity = proAtIso3200();
        assertTrue(activity.getCurrentModule() instanceof ProModeController);
        activity.findViewById(R.id.btn_exposure_time).performClick();
        CameraTestSupport.display(activity, 300);
        CameraTestSupport.tap(activity.findViewById(R.id.exposure_time_select_view), 0.99f, 0.5f);
        CameraTestSupport.display(activity, 300);
        activity.findViewById(R.id.btn_awb).performClick();
        CameraTestSupport.display(activity, 300);
        activity.findViewById(R.id.awb_incandescent).performClick();
        activity.findViewById(R.id.btn_scene_mode).performClick();
        CameraTestSupport.display(activity, 300);
        ViewGroup scenes = activity.findViewById(R.id.scene_mode_function_view).findViewById(R.id.btn_layout);
        scenes.getChildAt(1).performClick();
        CameraTestSupport.display(activity, 1000);
        activity.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.savedFile(activity, "IMG_.*\\.jpg");

        CaptureRequest request = camera.getLastCapture();
        assertEquals(3200, (int) request.get(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(1_000_000_000L, (long) request.get(CaptureRequest.SENSOR_EXPOSURE_TIME));
        assertEquals(CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT, (int) request.get(CaptureRequest.CONTROL_AWB_MODE));
        assertEquals(scenes.getChildAt(1).getTag(), request.get(CaptureRequest.CONTROL_SCENE_MODE));
        assertEquals("3200", CameraPreferences.getInstance().getIso(CameraManager.getInstance().getCurrentCameraId()));
    }

    /** A focus distance picked on the AF panel reaches the shot; Reset, confirmed in its dialog, returns ISO and focus to auto. */
    @Test
    public void focusReachesTheShotAndResetReturnsToAuto() throws Exception {
        CameraStandIn camera = CameraTestSupport.setUpDevice();
        CameraActivity activity = proAtIso3200();
        activity.findViewById(R.id.btn_af).performClick();
        CameraTestSupport.display(activity, 300);
        CameraTestSupport.tap(activity.findViewById(R.id.af_select_view), 0.5f, 0.5f);
        CameraTestSupport.display(activity, 1000);
        activity.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.savedFile(activity, "IMG_.*\\.jpg");
        CaptureRequest focused = camera.getLastCapture();
        assertEquals(CameraMetadata.CONTROL_AF_MODE_OFF, (int) focused.get(CaptureRequest.CONTROL_AF_MODE));
        assertTrue(focused.get(CaptureRequest.LENS_FOCUS_DISTANCE) > 0);
        assertEquals(3200, (int) focused.get(CaptureRequest.SENSOR_SENSITIVITY));

        activity.findViewById(R.id.btn_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        CameraTestSupport.display(activity, 1000);
        activity.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.await(() -> camera.getLastCapture() != focused, 20);
        CaptureRequest reset = camera.getLastCapture();
        assertNull(CameraPreferences.getInstance().getIso(CameraManager.getInstance().getCurrentCameraId()));
        assertNull(reset.get(CaptureRequest.SENSOR_SENSITIVITY));
        assertNull(reset.get(CaptureRequest.LENS_FOCUS_DISTANCE));
    }
}
