package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static com.prisario.gallery.GalleryTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.adapter.SearchAdapter;
import com.prisario.gallery.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {

    /**
     * The home's search finds the photo and the video by their name and remembers the words; the
     * section header spans the list, each result takes a column, the play mark is on the video only.
     */
    @Test
    public void searchFindsThePhotoByName() throws Exception {
        CameraTestSupport.setUpDevice();
        long now = System.currentTimeMillis();
        media("DCIM/Camera", "beach1.jpg", now);
        media("Pictures/Trip", "city.jpg", now - 1000);
        media("Movies", "beach2.mp4", now - 2000);
        MainActivity main = GalleryTestSupport.openGallery();
        tap(main.findViewById(R.id.image_main_iv_function));
        SearchActivity search = (SearchActivity) CameraTestSupport.follow(main, 1);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("beach");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        SearchAdapter results = (SearchAdapter) list.getAdapter();
        settle(() -> list.getChildCount() == 3);
        assertEquals(2, results.getPhotoCount());
        assertEquals(0, results.getAlbumCount());
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
        assertTrue(list.getChildAt(1).getWidth() < list.getWidth() / 2);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_image_mark_view).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.item_image_mark_view).getVisibility());
        assertEquals("beach", AppSettings.getInstance().getSearchHistory());
    }
}
