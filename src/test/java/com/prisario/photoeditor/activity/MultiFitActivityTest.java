package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import editor.EditorConfig;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiFitActivityTest {

    /** From the gallery home's Multi-fit entry, two photos picked, save: two square pictures of the output width, each with its photo in the centre. */
    @Test
    public void multiFitFromThePickerSavesOneSquarePerPhoto() throws Exception {
        MultiFitActivity activity = (MultiFitActivity) FreestyleActivityTest.pickTwo("Multi-fit");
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

    /** Adjust: brightness raised with the slider of the filter menu's adjust tab lightens the saved squares. */
    @Test
    public void brightnessFromTheAdjustTabLightensTheSquares() throws Exception {
        MultiFitActivity activity = (MultiFitActivity) FreestyleActivityTest.pickTwo("Multi-fit");
        PhotoEditorActivityTest.idleUntil(() -> true);
        CollageActivityTest.navigate(activity, 100);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        CollageActivityTest.idle(300);
        ViewGroup pages = activity.findViewById(R.id.view_pager);
        View adjustPage = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).findViewById(R.id.adjust_recycler_view) != null) {
                adjustPage = pages.getChildAt(i);
            }
        }
        ViewGroup bar = adjustPage.findViewById(R.id.seek_bar_layout);
        CollageActivityTest.drag(bar.getChildAt(1), 1f);
        List<File> added = PhotoEditorActivityTest.saveToDefaultFolder(activity.findViewById(R.id.save));

        assertEquals(2, added.size());
        for (File file : added) {
            Bitmap saved = BitmapFactory.decodeFile(file.getPath());
            int c = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
            assertTrue(Integer.toHexString(c), Color.green(c) > 70 && Color.green(c) < 130);
        }
    }
}
