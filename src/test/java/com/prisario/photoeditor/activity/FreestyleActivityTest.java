package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

import editor.EditorConfig;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleActivityTest {

    /** The gallery home's main menu entry, from the app's start (camera, thumbnail, gallery); returns the screen it started. */
    static Activity fromMainMenu(String entry) {
        MainActivity home = GalleryTestSupport.openGallery();
        GalleryTestSupport.menu(home, R.id.image_main_iv_function_pup, entry);
        return CameraTestSupport.follow(home, 1);
    }

    /** The picker of the main menu's entry with two photos (red, blue) picked; returns the screen it started. */
    static Activity pickTwo(String entry) throws Exception {
        CameraTestSupport.setUpDevice();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        long now = System.currentTimeMillis() / 1000 * 1000;
        PhotoSelectActivityTest.photo("a.png", Color.RED, now - 60_000);
        PhotoSelectActivityTest.photo("b.png", Color.BLUE, now);
        return PhotoSelectActivityTest.pickTwo((PhotoSelectActivity) fromMainMenu(entry));
    }

    /** From the gallery home's Freestyle entry, two photos picked, save: one picture of the editor's max width, both photos on it. */
    @Test
    public void freestyleFromThePickerSavesBothPhotos() throws Exception {
        FreestyleActivity activity = (FreestyleActivity) pickTwo("Freestyle");
        PhotoEditorActivityTest.idleUntil(() -> activity.mFreeStyleView.getFreestylePhotos().size() == 2
                && activity.mFreeStyleView.getFreestylePhotos().get(1).getBitmap() != null);
        List<File> added = PhotoEditorActivityTest.saveToDefaultFolder(activity.findViewById(R.id.save_button));
        assertEquals(1, added.size());
        Bitmap saved = BitmapFactory.decodeFile(added.get(0).getPath());
        assertEquals(EditorConfig.getInstance().getMaxSize(), saved.getWidth());
        View parent = activity.freestyleParentView;
        assertEquals((float) parent.getHeight() / parent.getWidth(), (float) saved.getHeight() / saved.getWidth(), 0.01f);
        boolean red = false, blue = false;
        for (int y = 0; y < saved.getHeight(); y += 8) {
            for (int x = 0; x < saved.getWidth(); x += 8) {
                int c = saved.getPixel(x, y);
                red |= Color.red(c) > 220 && Color.blue(c) < 40;
                blue |= Color.blue(c) > 220 && Color.red(c) < 40;
            }
        }
        assertTrue(red && blue);
    }

    /** Effect: the scan-line effect picked on the filter menu's effect tab darkens bands of the saved photos. */
    @Test
    public void scanLinesFromTheEffectTabDarkenBands() throws Exception {
        FreestyleActivity activity = (FreestyleActivity) pickTwo("Freestyle");
        PhotoEditorActivityTest.idleUntil(() -> activity.mFreeStyleView.getFreestylePhotos().size() == 2
                && activity.mFreeStyleView.getFreestylePhotos().get(1).getBitmap() != null);
        CollageActivityTest.navigate(activity, 100);
        ViewGroup pages = activity.findViewById(R.id.view_pager_menu);
        ((TabLayout) ((View) pages.getParent()).findViewById(R.id.tab_layout)).getTabAt(2).select();
        CollageActivityTest.idle(300);
        RecyclerView glitches = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).findViewById(R.id.glitch_recycler_view) != null) {
                glitches = pages.getChildAt(i).findViewById(R.id.glitch_recycler_view);
            }
        }
        CollageActivityTest.item(activity, glitches, 2).performClick();
        CollageActivityTest.idle(300);
        Bitmap saved = BitmapFactory.decodeFile(PhotoEditorActivityTest.saveToDefaultFolder(activity.findViewById(R.id.save_button)).get(0).getPath());

        boolean darkRed = false, red = false;
        for (int y = 0; y < saved.getHeight(); y += 2) {
            for (int x = 0; x < saved.getWidth(); x += 8) {
                int c = saved.getPixel(x, y);
                darkRed |= Color.red(c) > 150 && Color.red(c) < 200 && Color.green(c) < 30 && Color.blue(c) < 30;
                red |= Color.red(c) > 240 && Color.green(c) < 30 && Color.blue(c) < 30;
            }
        }
        assertTrue(darkRed && red);
    }
}
