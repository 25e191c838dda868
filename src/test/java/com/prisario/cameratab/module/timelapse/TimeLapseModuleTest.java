package com.prisario.cameratab.module.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import app.camera.CameraManager;
import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeLapseModuleTest {

    /** A time-lapse with the slowest frame interval and a 60-minute duration stops by itself and is saved. */
    @Test
    public void recordsATimeLapseThatStopsAfterItsDuration() throws Exception {
        CameraTestSupport.setUpDevice();
        CameraActivity activity = CameraTestSupport.pickMode((CameraActivity) CameraTestSupport.start(), "Time-lapse");
        assertTrue(activity.getCurrentModule() instanceof TimeLapseModule);

        activity.findViewById(R.id.time_lapse_speed_btn).performClick();
        CameraTestSupport.display(activity, 300);
        CameraTestSupport.tap(activity.findViewById(R.id.time_lapse_seek_bar), 0.99f, 0.5f);
        CameraTestSupport.display(activity, 300);
        activity.findViewById(R.id.time_lapse_duration_btn).performClick();
        CameraTestSupport.display(activity, 300);
        CameraTestSupport.tap(activity.findViewById(R.id.time_lapse_seek_bar), 0.99f, 0.5f);
        CameraTestSupport.display(activity, 300);
        assertEquals(60000, CameraPreferences.getInstance().getTimeLapseFrameInterval());
        assertEquals("60", CameraPreferences.getInstance().getTimeLapseDuration());

        activity.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.display(activity, 1000);
        assertTrue(CameraManager.getInstance().isRecording());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertTrue(CameraManager.getInstance().isRecording());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        File video = CameraTestSupport.savedFile(activity, "VID_\\d{8}_\\d{6}\\.mp4");

        assertFalse(CameraManager.getInstance().isRecording());
        assertTrue(AlbumDataManager.getInstance().findByPath(video.getAbsolutePath()).isVideo());
    }

    /** A running time-lapse stops at the shutter and is saved after free storage has fallen to 40 MB. */
    @Test
    public void theShutterStopsATimeLapseWhenStorageRunsLow() throws Exception {
        CameraTestSupport.setUpDevice();
        CameraActivity activity = CameraTestSupport.pickMode((CameraActivity) CameraTestSupport.start(), "Time-lapse");
        Thread.sleep(400);
        activity.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.display(activity, 1000);
        assertTrue(CameraManager.getInstance().isRecording());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getParentFile(), 100_000, 10_000, 10_000);
        Thread.sleep(600);
        activity.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.display(activity, 1000);

        assertFalse(CameraManager.getInstance().isRecording());
        CameraTestSupport.savedFile(activity, "VID_\\d{8}_\\d{6}\\.mp4");
    }
}
