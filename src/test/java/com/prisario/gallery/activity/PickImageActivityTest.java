package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.find;
import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.GalleryTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
public class PickImageActivityTest {

    /** Another app picks a photo: an album, then the photo; its Uri goes back with RESULT_OK. */
    @Test
    public void pickedPhotoGoesBackToTheCaller() throws Exception {
        GalleryTestSupport.setUp();
        File photo = media("Pictures/Trip", "a.jpg", System.currentTimeMillis());
        media("Movies", "clip.mp4", System.currentTimeMillis());
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try (ActivityController<PickImageActivity> albums = Robolectric.buildActivity(PickImageActivity.class, pick).setup()) {
            RecyclerView albumList = albums.get().findViewById(R.id.recyclerview);
            settle(() -> albumList.getAdapter().getItemCount() == 1 && albumList.getChildCount() == 1);
            albumList.getChildAt(0).performClick();
            ShadowActivity.IntentForResult forAlbum = shadowOf(albums.get()).getNextStartedActivityForResult();
            try (ActivityController<PickImageActivity> items = Robolectric.buildActivity(PickImageActivity.class, forAlbum.intent).setup()) {
                RecyclerView itemList = items.get().findViewById(R.id.recyclerview);
                settle(() -> itemList.getChildCount() == 2);
                find(itemList.getChildAt(1), com.prisario.gallery.view.ClickAnimImageView.class);
                itemList.getChildAt(1).performClick();
                assertEquals(Activity.RESULT_OK, shadowOf(items.get()).getResultCode());
                Intent result = shadowOf(items.get()).getResultIntent();
                assertEquals(AlbumDataManager.getInstance().findByPath(photo.getAbsolutePath()).getMediaId(),
                        Long.parseLong(result.getData().getLastPathSegment()));
                shadowOf(albums.get()).receiveResult(forAlbum.intent, Activity.RESULT_OK, result);
            }
            assertEquals(Activity.RESULT_OK, shadowOf(albums.get()).getResultCode());
            assertTrue(albums.get().isFinishing());
        }
    }
}
