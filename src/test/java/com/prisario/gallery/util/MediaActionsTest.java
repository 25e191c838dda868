package com.prisario.gallery.util;

import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static com.prisario.gallery.GalleryTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import album.AlbumManager;
import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;
import popup.MenuItem;
import store.ItemStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaActionsTest {

    @After
    public void trashOff() {
        AppConfig.trashTime = 0;
        AppConfig.hideTrash = true;
    }

    /** On the Pictures tab, select all and delete: the files and their rows are gone (trash off). */
    @Test
    public void selectedPhotosAreDeleted() throws Exception {
        File[] files = selectAllAndDelete();
        assertFalse(files[0].exists() || files[1].exists());
        assertEquals(0, AlbumDataManager.getInstance().getAllMedia().size());
        assertEquals(0, AlbumManager.getInstance().getTrashImages().size());
    }

    /** With the trash on, deleted photos wait in the trash instead. */
    @Test
    public void withTheTrashOnDeletedPhotosGoToTheTrash() throws Exception {
        AppConfig.trashTime = 30;
        AppConfig.hideTrash = false;
        File[] files = selectAllAndDelete();
        assertFalse(files[0].exists() || files[1].exists());
        assertEquals(2, AlbumManager.getInstance().getTrashImages().size());
    }

    private static File[] selectAllAndDelete() throws Exception {
        CameraTestSupport.setUpDevice();
        long now = System.currentTimeMillis();
        File[] files = {media("DCIM/Camera", "a.jpg", now), media("Pictures/Trip", "b.jpg", now - 1000)};
        MainActivity main = GalleryTestSupport.selectAllPictures();
        tap(main.findViewById(R.id.select_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        settle(() -> !files[0].exists() && !main.findViewById(R.id.select_all).isShown());
        return files;
    }

    /** Selected photos become favourites (the favourites album lists them), then stop being. */
    @Test
    public void favouritesAreMarkedAndUnmarked() throws Exception {
        CameraTestSupport.setUpDevice();
        media("DCIM/Camera", "a.jpg", System.currentTimeMillis());
        MainActivity main = GalleryTestSupport.selectAllPictures();
        main.onMenuItemClick(MenuItem.create(R.string.collection), null);
        assertEquals(1, ItemStore.getInstance().getItems().size());

        main.onMenuItemClick(MenuItem.create(R.string.select), null);
        tap(main.findViewById(R.id.select_all));
        main.onMenuItemClick(MenuItem.create(R.string.remove_collection), null);
        assertEquals(0, ItemStore.getInstance().getItems().size());
    }
}
