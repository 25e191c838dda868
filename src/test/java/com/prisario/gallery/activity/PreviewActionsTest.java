package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.settle;
import static com.prisario.gallery.GalleryTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.exifinterface.media.ExifInterface;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.photoeditor.manager.params.EditorParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;
import popup.MenuItem;

/** What the camera roll's preview does with the photo shown: its menu and bottom bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActionsTest {

    /** A JPEG taken upright at a place, in the camera folder. */
    private static File photo() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/x.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setLatLong(48.5, 2.25);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        exif.saveAttributes();
        return file;
    }

    /** The photo turned right is turned in its EXIF; renamed, it keeps its extension. */

    @Test
    public void photoIsRotatedAndRenamed() throws Exception {
        CameraTestSupport.setUpDevice();
        File file = photo();
        PhotoPreviewActivity preview = GalleryTestSupport.openCameraRoll();
        preview.onMenuItemClick(MenuItem.create(R.string.rotate_right), null);
        assertEquals(90, new ExifInterface(file.getPath()).getRotationDegrees());
        assertEquals(90, AlbumDataManager.getInstance().findByPath(file.getPath()).getOrientation());

        preview.onMenuItemClick(MenuItem.create(R.string.main_rename), null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("y");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        File renamed = new File(file.getParentFile(), "y.jpg");
        assertTrue(renamed.exists());
        assertFalse(file.exists());
        assertEquals(renamed.getPath(), AlbumDataManager.getInstance().findByPath(renamed.getPath()).getPath());
    }

    /** Open with, show on map (offered for the photo with GPS only), edit and crop hand the photo over; print does not fail. */
    @Test
    public void photoIsHandedToOtherApps() throws Exception {
        CameraTestSupport.setUpDevice();
        File file = photo();
        GalleryTestSupport.photo("DCIM/Camera", "w.jpg", file.lastModified() - 60_000, 0);
        PhotoPreviewActivity preview = GalleryTestSupport.openCameraRoll();
        preview.onMenuItemClick(MenuItem.create(R.string.open_with), null);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());

        GalleryTestSupport.menu(preview, R.id.detail_btn, "Show on map");
        assertEquals("geo:48.5,2.25?q=48.5,2.25", shadowOf(preview).getNextStartedActivity().getDataString());

        preview.onMenuItemClick(MenuItem.create(R.string.print), null);

        tap(preview.findViewById(R.id.imagePager_edit));
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.prisario.photoeditor.activity.PhotoEditorActivity", edit.getComponent().getClassName());
        assertEquals(file.getPath(), ((EditorParams) edit.getParcelableExtra(EditorParams.EXTRA_PARAMS)).getPhotoPath());
        tap(preview.findViewById(R.id.preview_cut));
        Intent crop = shadowOf(preview).getNextStartedActivity();
        assertEquals(file.getPath(), ((EditorParams) crop.getParcelableExtra(EditorParams.EXTRA_PARAMS)).getPhotoPath());
        ((ViewPager2) preview.findViewById(R.id.preview_view_pager)).setCurrentItem(1, false);
        tap(preview.findViewById(R.id.detail_btn));
        ViewGroup popup = (ViewGroup) shadowOf(preview.getApplication()).getLatestPopupWindow().getContentView();
        assertNull(GalleryTestSupport.row((ViewGroup) popup.getChildAt(0), "Show on map"));
    }
}
