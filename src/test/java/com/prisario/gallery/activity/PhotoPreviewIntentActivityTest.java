package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.GalleryTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPreviewIntentActivityTest {

    /** Another app's VIEW of a media store photo opens its folder in the preview, at that photo. */
    @Test
    public void viewIntentPreviewsThePhotoInItsFolder() throws Exception {
        GalleryTestSupport.setUp();
        long now = System.currentTimeMillis();
        media("Pictures/Trip", "a.jpg", now);
        File b = media("Pictures/Trip", "b.jpg", now - 1000);
        media("DCIM/Camera", "c.jpg", now);
        long id = AlbumDataManager.getInstance().findByPath(b.getAbsolutePath()).getMediaId();
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), "image/jpeg");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        view.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
        Activity preview = Robolectric.buildActivity(PhotoPreviewIntentActivity.class, view).setup().get();
        assertEquals(PhotoPreviewIntentActivity.class.getName(), target.activityInfo.name);
        settle(() -> false);
        ViewPager2 pages = preview.findViewById(R.id.preview_view_pager);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(1, pages.getCurrentItem());
    }

    /** Error paths: no Uri -> "open failed" and the screen closes; a Uri with no readable file behind it -> that item alone. */
    @Test
    public void viewIntentWithoutAFile() {
        GalleryTestSupport.setUp();
        Activity none = Robolectric.buildActivity(PhotoPreviewIntentActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get();
        assertEquals(none.getString(R.string.open_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Download/gone.jpg"));
        Activity preview = Robolectric.buildActivity(PhotoPreviewIntentActivity.class, view).setup().get();
        ViewPager2 pages = preview.findViewById(R.id.preview_view_pager);
        settle(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0);
        assertEquals(1, pages.getAdapter().getItemCount());
        assertFalse(preview.isFinishing());
    }
}
