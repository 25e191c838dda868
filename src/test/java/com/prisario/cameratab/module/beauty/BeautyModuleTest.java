package com.prisario.cameratab.module.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.module.photo.PhotoModule;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.camera.CameraManager;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyModuleTest {

    /** J21: the beauty level set on the slider is kept for the camera when the mode closes. */
    @Test
    public void beautyLevelIsKeptForTheCamera() throws Exception {
        CameraTestSupport.setUpDevice();
        CameraActivity activity = CameraTestSupport.pickMode((CameraActivity) CameraTestSupport.start(), "Beauty");
        assertTrue(activity.getCurrentModule() instanceof BeautyModule);

        activity.findViewById(R.id.beauty_adjust_btn).performClick();
        CameraTestSupport.display(activity, 500);
        SeekBar level = activity.findViewById(R.id.beauty_seek_bar);
        CameraTestSupport.tap(level, 0.8f, 0.5f);
        CameraTestSupport.display(activity, 500);
        activity.findViewById(R.id.module_name).performClick();
        CameraTestSupport.display(activity, 1000);

        assertTrue(activity.getCurrentModule() instanceof PhotoModule);
        assertTrue(level.getProgress() > 40);
        assertEquals(level.getProgress(), CameraPreferences.getInstance().getBeautyParam(CameraManager.getInstance().isFrontCamera()));
    }
}
