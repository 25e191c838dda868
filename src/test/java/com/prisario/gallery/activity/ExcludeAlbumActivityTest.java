package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.albumsTab;
import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static com.prisario.gallery.GalleryTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;
import popup.MenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExcludeAlbumActivityTest {

    /** An excluded album and its photos leave the lists; included again, they are back. */

    @Test
    public void excludedAlbumLeavesTheLists() throws Exception {
        CameraTestSupport.setUpDevice();
        long now = System.currentTimeMillis();
        media("DCIM/Camera", "a.jpg", now);
        media("Pictures/Trip", "t.jpg", now - 1000);
        MainActivity main = GalleryTestSupport.openGallery();
        RecyclerView tab = albumsTab(main, 3);
        main.onMenuItemClick(MenuItem.create(R.string.exclude_album), tab);
        Activity exclude = CameraTestSupport.follow(main, 1);
        RecyclerView albums = exclude.findViewById(R.id.recyclerview);
        settle(() -> albums.getChildCount() == 2);
        tap(albums.getChildAt(1));
        assertEquals(1, AlbumDataManager.getInstance().getGroups().size());
        assertEquals(1, AlbumDataManager.getInstance().getAllMedia().size());

        tap(albums.getChildAt(1));
        assertEquals(2, AlbumDataManager.getInstance().getAllMedia().size());
    }
}
