package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.row;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumImageActivityTest {

    /** Opens the album of the given title from the home's Albums tab. */
    static Activity openAlbum(String title) {
        MainActivity home = GalleryTestSupport.home();
        ViewPager pager = home.findViewById(R.id.main_viewpager);
        pager.setCurrentItem(1);
        settle(() -> false);
        row(pager.getChildAt(1).findViewById(R.id.recyclerview), title).performClick();
        Activity album = CameraTestSupport.follow(home, 1);
        settle(() -> false);
        return album;
    }

    /** A tap on an album of the Albums tab opens it: its name, count, and its items only (one day's header and two photos). */
    @Test
    public void albumTileOpensTheAlbum() throws Exception {
        GalleryTestSupport.setUp();
        long now = System.currentTimeMillis();
        media("DCIM/Camera", "a.jpg", now);
        media("Pictures/Trip", "b.jpg", now);
        media("Pictures/Trip", "c.jpg", now);
        Activity album = openAlbum("Trip");
        assertEquals(AlbumImageActivity.class, album.getClass());
        assertEquals("Trip", ((TextView) album.findViewById(R.id.photo_name)).getText().toString());
        assertEquals("(2)", ((TextView) album.findViewById(R.id.pic_count)).getText().toString());
        RecyclerView items = album.findViewById(R.id.main_container).findViewById(R.id.recyclerview);
        assertEquals(3, items.getAdapter().getItemCount());
    }
}
