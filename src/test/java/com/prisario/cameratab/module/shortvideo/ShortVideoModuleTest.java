package com.prisario.cameratab.module.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortVideoModuleTest {

    /** A 15 s short video stops by itself and is saved into the gallery. */
    @Test
    public void shortVideoStopsAfterItsDuration() throws Exception {
        CameraTestSupport.setUpDevice();
        CameraTestSupport.encoders();
        CameraActivity activity = CameraTestSupport.pickMode((CameraActivity) CameraTestSupport.start(), "Short video");
        assertTrue(activity.getCurrentModule() instanceof ShortVideoModule);

        activity.findViewById(R.id.short_video_duration_15).performClick();
        assertEquals(15, CameraPreferences.getInstance().getShortVideoDuration());
        Thread.sleep(900);
        activity.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.display(activity, 1000);
        CameraTestSupport.display(activity, 1000);
        CameraTestSupport.display(activity, 14000);
        File video = CameraTestSupport.savedFile(activity, "VID_\\d{8}_\\d{6}\\.mp4");

        assertTrue(AlbumDataManager.getInstance().findByPath(video.getAbsolutePath()).isVideo());
    }
}
