package com.prisario.cameratab.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.view.View;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.camera.CameraManager;
import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;
import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoModuleTest {

    /** On the back camera, a video with pause/resume, torch, a still snapshot and the chosen audio source. */
    @Test
    public void recordsAVideoWithPauseTorchAndSnapshot() throws Exception {
        CameraStandIn camera = CameraTestSupport.setUpDevice();
        CameraPreferences.getInstance().setRecorderAudioSource(MediaRecorder.AudioSource.MIC);
        CameraActivity activity = CameraTestSupport.pickMode((CameraActivity) CameraTestSupport.start(), "Video");
        assertTrue(activity.getCurrentModule() instanceof VideoModule);
        Thread.sleep(400);
        activity.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.display(activity, 1000);
        assertTrue(CameraManager.getInstance().isRecording());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(camera.getLastRecorder()).getAudioSource());
        View pause = activity.findViewById(R.id.video_resume_pause_btn);
        pause.performClick();
        assertTrue(pause.isSelected());
        pause.performClick();
        assertFalse(pause.isSelected());
        activity.findViewById(R.id.top_bar_torch_recording).performClick();
        assertEquals("FLASH_VALUE_TORCH", CameraPreferences.getInstance().getTorchState("0"));
        activity.findViewById(R.id.shoot_btn).performClick();
        CameraTestSupport.display(activity, 1000);
        Thread.sleep(600);
        activity.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.display(activity, 1000);

        assertFalse(CameraManager.getInstance().isRecording());
        File video = null;
        File snapshot = null;
        for (File file : new File(CameraPreferences.getInstance().getStoragePath()).listFiles()) {
            if (file.getName().matches("VID_\\d{8}_\\d{6}\\.mp4")) {
                video = file;
            } else if (file.getName().matches("IMG_.*\\.jpg")) {
                snapshot = file;
            }
        }
        assertTrue(video.length() > 0);
        assertNotNull(snapshot);
        assertTrue(AlbumDataManager.getInstance().findByPath(video.getAbsolutePath()).isVideo());
    }
}
