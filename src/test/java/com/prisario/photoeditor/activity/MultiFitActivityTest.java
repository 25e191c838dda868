package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.lb.library.ActivityTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import editor.EditorConfig;
import photo.video.filter.hd.camera.R;
import standin.media.MediaProviderStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiFitActivityTest {

    @Before
    public void setUp() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        MediaProviderStandIn.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
    }

    /** J6: two photos picked in multi-fit mode, save: two square pictures of the output width, each with its photo in the centre. */
    @Test
    public void multiFitFromThePickerSavesOneSquarePerPhoto() throws Exception {
        MultiFitActivity activity = (MultiFitActivity) FreestyleActivityTest.pickTwo(4);
        PhotoEditorActivityTest.idleUntil(() -> true);
        List<File> added = PhotoEditorActivityTest.saveToDefaultFolder(activity.findViewById(R.id.save));

        assertEquals(2, added.size());
        List<Integer> centres = new ArrayList<>();
        for (File file : added) {
            Bitmap saved = BitmapFactory.decodeFile(file.getPath());
            assertEquals(EditorConfig.getInstance().getOutputWidth(), saved.getWidth());
            assertEquals(saved.getWidth(), saved.getHeight());
            int c = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
            centres.add(Color.red(c) > 220 && Color.blue(c) < 40 ? Color.RED : Color.blue(c) > 220 && Color.red(c) < 40 ? Color.BLUE : c);
        }
        assertTrue(centres.contains(Color.RED) && centres.contains(Color.BLUE));
    }
}
