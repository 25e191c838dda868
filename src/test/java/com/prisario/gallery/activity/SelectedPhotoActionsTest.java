package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static com.prisario.gallery.GalleryTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.TextView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import photo.video.filter.hd.camera.R;
import popup.MenuItem;

/** What the Pictures tab's select bar and its more menu do with the selected photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectedPhotoActionsTest {

    /** Sharing two selected photos hands both to the chooser. */

    @Test
    public void selectedPhotosAreShared() throws Exception {
        CameraTestSupport.setUpDevice();
        long now = System.currentTimeMillis();
        media("DCIM/Camera", "a.jpg", now);
        media("Pictures/Trip", "b.jpg", now - 1000);
        MainActivity main = GalleryTestSupport.selectAllPictures();
        tap(main.findViewById(R.id.select_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
    }

    /** A photo set as the home-screen wallpaper becomes it; the lock screen keeps its own. */
    @Test
    public void photoBecomesTheHomeWallpaper() throws Exception {
        CameraTestSupport.setUpDevice();
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/a.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity main = GalleryTestSupport.selectAllPictures();
        main.onMenuItemClick(MenuItem.create(R.string.set_up_photos), null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_set_home_screen));
        WallpaperManager wallpaper = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        settle(() -> shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(40, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    /** The details of the selection tell how many items and their size. */
    @Test
    public void detailsTellCountAndSize() throws Exception {
        CameraTestSupport.setUpDevice();
        long now = System.currentTimeMillis();
        media("DCIM/Camera", "a.jpg", now);
        media("Pictures/Trip", "b.jpg", now - 1000);
        MainActivity main = GalleryTestSupport.selectAllPictures();
        main.onMenuItemClick(MenuItem.create(R.string.main_exif), null);
        Activity detail = CameraTestSupport.follow(main, 1);
        StringBuilder text = new StringBuilder();
        android.view.ViewGroup rows = detail.findViewById(R.id.detail_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            text.append(((TextView) rows.getChildAt(i).findViewById(R.id.detail_value)).getText()).append('|');
        }
        assertTrue(text.toString(), text.toString().startsWith("2|" + Formatter.formatFileSize(detail, 6) + "|"));
    }
}
