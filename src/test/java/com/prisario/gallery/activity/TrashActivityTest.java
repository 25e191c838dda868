package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.DAY;
import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static com.prisario.gallery.GalleryTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import album.AlbumManager;
import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;
import popup.MenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrashActivityTest {

    @After
    public void trashOff() {
        AppConfig.trashTime = 0;
        AppConfig.hideTrash = true;
    }

    /**
     * An item trashed longer ago than the trash time is cleared at the gallery's start; from
     * the trash tile one item is restored to its folder, then the trash is emptied for good.
     */
    @Test
    public void trashRestoresAndEmpties() throws Exception {
        CameraTestSupport.setUpDevice();
        AppConfig.trashTime = 30;
        AppConfig.hideTrash = false;
        long now = System.currentTimeMillis();
        File a = media("DCIM/Camera", "a.jpg", now);
        File b = media("Pictures/Trip", "b.jpg", now - 1000);
        File c = media("Pictures/Trip", "c.jpg", now - 2000);
        File old = media("Pictures/Trip", "old.jpg", now - 3000);
        AlbumDataManager data = AlbumDataManager.getInstance();
        AlbumManager.getInstance().moveToTrash(Arrays.asList(data.findByPath(b.getPath()),
                data.findByPath(c.getPath()), data.findByPath(old.getPath())));
        ContentValues aged = new ContentValues();
        aged.put("trash_time", now - 40 * DAY);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("gallery_trash.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.update("trash", aged, "original_path=?", new String[]{old.getPath()});
        db.close();

        MainActivity main = GalleryTestSupport.openGallery();
        settle(() -> AlbumManager.getInstance().getTrashImages().size() == 2);
        assertEquals(2, AlbumManager.getInstance().getTrashImages().size());

        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(1, false);
        RecyclerView albums = main.findViewById(R.id.swipe_refresh_layout).findViewById(R.id.recyclerview);
        settle(() -> albums.getChildCount() == 3);
        tap(albums.getChildAt(2));
        TrashActivity trash = (TrashActivity) CameraTestSupport.follow(main, 1);
        RecyclerView items = trash.findViewById(R.id.recyclerview);
        settle(() -> items.getChildCount() == 2);
        assertEquals(View.GONE, items.getChildAt(0).findViewById(R.id.item_image_mark).getVisibility());
        trash.onMenuItemClick(MenuItem.create(R.string.select), items);
        tap(items.getChildAt(0).findViewById(R.id.item_select_layout));
        tap(trash.findViewById(R.id.select_share));
        settle(() -> data.findByPath(b.getPath()) != null || data.findByPath(c.getPath()) != null);
        File restored = b.exists() ? b : c;
        File left = b.exists() ? c : b;
        assertFalse(left.exists());
        assertEquals(restored.getPath(), data.findByPath(restored.getPath()).getPath());

        settle(() -> items.getChildCount() == 1);
        GalleryTestSupport.menu(trash, R.id.image_main_iv_function_pup, "Empty trash");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        settle(() -> AlbumManager.getInstance().getTrashImages().isEmpty());
        assertFalse(left.exists());
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), ".trash").list().length);
        TextView empty = trash.findViewById(R.id.empty_view);
        settle(empty::isShown);
        assertEquals("The trash is empty", empty.getText().toString());
    }
}
