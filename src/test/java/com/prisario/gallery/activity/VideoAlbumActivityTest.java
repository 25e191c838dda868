package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.media;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.GalleryTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoAlbumActivityTest {

    /** The Albums tab's video album opens the videos of every folder, and only them (a day's header and two videos). */
    @Test
    public void videoAlbumListsTheVideosOfAllFolders() throws Exception {
        GalleryTestSupport.setUp();
        long now = System.currentTimeMillis();
        media("Movies", "a.mp4", now);
        media("DCIM/Camera", "b.mp4", now);
        media("DCIM/Camera", "c.jpg", now);
        Activity videos = AlbumImageActivityTest.openAlbum("Video");
        assertEquals(VideoAlbumActivity.class, videos.getClass());
        assertEquals("(2)", ((TextView) videos.findViewById(R.id.pic_count)).getText().toString());
        RecyclerView list = videos.findViewById(R.id.main_container).findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
