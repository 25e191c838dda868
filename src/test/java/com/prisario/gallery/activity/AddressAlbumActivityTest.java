package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.albumsTab;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static com.prisario.gallery.GalleryTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressAlbumActivityTest {

    /** With location albums on, the places tile groups the photos by where they were taken. */

    @Test
    public void photosAreGroupedByPlace() throws Exception {
        CameraTestSupport.setUpDevice();
        AppSettings.getInstance().setShowLocationAlbum(true);
        located("a.jpg", 48.5, 2.25);
        located("b.jpg", 48.5, 2.25);
        located("c.jpg", 40.0, -3.5);
        MainActivity main = GalleryTestSupport.openGallery();
        RecyclerView albums = albumsTab(main, 3);
        tap(albums.getChildAt(0));
        Activity places = CameraTestSupport.follow(main, 1);
        RecyclerView list = places.findViewById(R.id.recyclerview);
        settle(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
        assertEquals("(2)", ((TextView) list.getChildAt(0).findViewById(R.id.address_item_count)).getText().toString());
    }

    private static void located(String name, double latitude, double longitude) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setLatLong(latitude, longitude);
        exif.saveAttributes();
    }
}
