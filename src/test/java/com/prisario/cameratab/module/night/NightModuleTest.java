package com.prisario.cameratab.module.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photo.video.filter.hd.camera.R;
import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightModuleTest {

    /** Night mode shoots with the ISO and exposure time picked on its rulers, flash off, and saves the photo. */
    @Test
    public void shootsWithManualIsoAndExposure() throws Exception {
        CameraStandIn camera = CameraTestSupport.setUpDevice();
        CameraTestSupport.manualSensor("0");
        CameraTestSupport.manualSensor("1");
        CameraActivity activity = CameraTestSupport.pickMode((CameraActivity) CameraTestSupport.start(), "Night");
        assertTrue(activity.getCurrentModule() instanceof NightModule);

        activity.findViewById(R.id.iso_btn).performClick();
        CameraTestSupport.display(activity, 300);
        CameraTestSupport.tap(activity.findViewById(R.id.iso_select_view), 0.99f, 0.5f);
        CameraTestSupport.display(activity, 300);
        activity.onBackPressed();
        activity.findViewById(R.id.exposure_time_btn).performClick();
        CameraTestSupport.display(activity, 300);
        CameraTestSupport.tap(activity.findViewById(R.id.exposure_time_select_view), 0.99f, 0.5f);
        CameraTestSupport.display(activity, 1000);
        activity.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.savedFile(activity, "IMG_.*\\.jpg");

        CaptureRequest request = camera.getLastCapture();
        assertEquals(CameraMetadata.CONTROL_AE_MODE_OFF, (int) request.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(3200, (int) request.get(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(1_000_000_000L, (long) request.get(CaptureRequest.SENSOR_EXPOSURE_TIME));
        assertEquals(CameraMetadata.FLASH_MODE_OFF, (int) request.get(CaptureRequest.FLASH_MODE));
    }
}
