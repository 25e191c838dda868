package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static com.prisario.gallery.GalleryTestSupport.tap;
import static org.junit.Assert.assertEquals;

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

    /** J19: the home's search finds the photo by its name and remembers the words. */

    @Test
    public void searchFindsThePhotoByName() throws Exception {
        CameraTestSupport.setUpDevice();
        long now = System.currentTimeMillis();
        media("DCIM/Camera", "beach1.jpg", now);
        media("Pictures/Trip", "city.jpg", now - 1000);
        MainActivity main = GalleryTestSupport.openGallery();
        tap(main.findViewById(R.id.image_main_iv_function));
        SearchActivity search = (SearchActivity) CameraTestSupport.follow(main, 1);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("beach");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchAdapter results = (SearchAdapter) ((RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter();
        settle(() -> results.getPhotoCount() > 0);
        assertEquals(1, results.getPhotoCount());
        assertEquals(0, results.getAlbumCount());
        assertEquals("beach", AppSettings.getInstance().getSearchHistory());
    }
}
