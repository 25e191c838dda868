package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.ActivityTracker;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

import editor.EditorConfig;
import photo.video.filter.hd.camera.R;
import standin.media.MediaProviderStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleActivityTest {

    @Before
    public void setUp() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        MediaProviderStandIn.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
    }

    /** The picker in the given mode with two photos (red, blue) picked; returns the screen it started. */
    static Activity pickTwo(int mode) throws Exception {
        long now = System.currentTimeMillis() / 1000 * 1000;
        PhotoSelectActivityTest.photo("a.png", Color.RED, now - 60_000);
        PhotoSelectActivityTest.photo("b.png", Color.BLUE, now);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class)
                .putExtra(PhotoSelectParams.EXTRA_PARAMS, new PhotoSelectParams().setMaxCount(18).setSelectMode(mode)
                        .setSelectListener(new PhotoSelectListener()));
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_recycler);
        for (int i = 0; i < 100 && (grid.getAdapter().getItemCount() < 3 || grid.getChildCount() < 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1600);
        }
        PhotoSelectActivityTest.tap(grid.findViewHolderForAdapterPosition(2).itemView);
        PhotoSelectActivityTest.tap(grid.findViewHolderForAdapterPosition(1).itemView);
        picker.findViewById(R.id.select_done).performClick();
        return CameraTestSupport.follow(picker, 1);
    }

    /** J2: two photos picked in freestyle mode, save: one picture of the editor's max width, both photos on it. */
    @Test
    public void freestyleFromThePickerSavesBothPhotos() throws Exception {
        FreestyleActivity activity = (FreestyleActivity) pickTwo(2);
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

    /** J2 effect: the scan-line effect picked on the filter menu's effect tab darkens bands of the saved photos. */
    @Test
    public void scanLinesFromTheEffectTabDarkenBands() throws Exception {
        FreestyleActivity activity = (FreestyleActivity) pickTwo(2);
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
