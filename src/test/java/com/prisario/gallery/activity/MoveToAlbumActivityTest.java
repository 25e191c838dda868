package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static com.prisario.gallery.GalleryTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;
import popup.MenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoveToAlbumActivityTest {

    /** Selected photos copied to an album are there and still in place; moved ones leave. */

    @Test
    public void photosAreCopiedThenMovedToAnAlbum() throws Exception {
        CameraTestSupport.setUpDevice();
        long now = System.currentTimeMillis();
        File photo = media("DCIM/Camera", "a.jpg", now);
        File trip = media("Pictures/Trip", "t.jpg", now - 1000);
        File copy = new File(trip.getParentFile(), "a.jpg");
        MainActivity main = GalleryTestSupport.selectAllPictures();
        main.onMenuItemClick(MenuItem.create(R.string.copy_to), null);
        pickAlbum(main, 1);
        settle(() -> copy.exists());
        assertTrue(photo.exists() && copy.exists() && trip.exists());
        assertEquals(copy.getPath(), AlbumDataManager.getInstance().findByPath(copy.getPath()).getPath());

        main.onMenuItemClick(MenuItem.create(R.string.select), null);
        tap(main.findViewById(R.id.select_all));
        main.onMenuItemClick(MenuItem.create(R.string.move_to), null);
        pickAlbum(main, 0);
        File moved = new File(photo.getParentFile(), "t.jpg");
        settle(() -> moved.exists());
        assertFalse(trip.exists());
        assertEquals(moved.getPath(), AlbumDataManager.getInstance().findByPath(moved.getPath()).getPath());
    }

    private static void pickAlbum(MainActivity main, int position) {
        Activity picker = CameraTestSupport.follow(main, 1);
        RecyclerView albums = picker.findViewById(R.id.recyclerview);
        settle(() -> albums.getChildCount() == 2);
        tap(albums.getChildAt(position));
        settle(picker::isFinishing);
        shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
    }
}
