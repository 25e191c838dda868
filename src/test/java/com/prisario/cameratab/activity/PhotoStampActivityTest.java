package com.prisario.cameratab.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import androidx.exifinterface.media.ExifInterface;

import com.prisario.camera.view.textview.SettingSwitch;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.IntPredicate;

import photo.video.filter.hd.camera.R;
import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoStampActivityTest {

    /**
     * With the stamp off (the default) a photo of a blue scene has no stamp in its lower right corner,
     * though the place is known. Settings -> photo stamp: stamp on with a custom text in red, GPS tag on; the next
     * photo has the stamp drawn in that corner, the device's fix in its EXIF and in its gallery row.
     */
    @Test
    public void stampAndGpsTagGoIntoThePhoto() throws Exception {
        CameraTestSupport.setUpDevice();
        Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.BLUE);
        CameraStandIn.setFrame(scene);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Activity camera = CameraTestSupport.start();
        camera.findViewById(R.id.shutter_btn).performClick();
        File folder = new File(CameraPreferences.getInstance().getStoragePath());
        File plain = CameraTestSupport.awaitFiles(folder, "IMG_.*\\.jpg", 1, 10).get(0);
        assertEquals(0, corner(plain, pixel -> Color.red(pixel) > 200 && Color.green(pixel) > 200));
        plain.delete();
        camera.findViewById(R.id.top_bar_setting).performClick();
        Activity setting = CameraTestSupport.follow(camera, 1);
        CameraTestSupport.waitForView(setting, R.id.setting_watermark_item).performClick();
        Activity stamp = CameraTestSupport.follow(setting, 1);
        press(stamp.findViewById(R.id.setting_photo_stamp_item));
        press(stamp.findViewById(R.id.setting_gps_tag_item));
        stamp.findViewById(R.id.setting_custom_text_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("HELLO");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        stamp.findViewById(R.id.setting_stamp_text_color_item).performClick();
        Dialog colors = ShadowDialog.getLatestDialog();
        ListView list = colors.findViewById(R.id.lib_dialog_list);
        list.getAdapter().getView(4, null, list).performClick();
        colors.findViewById(R.id.lib_dialog_positive).performClick();
        stamp.onBackPressed();
        CameraTestSupport.returnResult(setting, stamp);
        setting.onBackPressed();
        CameraTestSupport.returnResult(camera, setting);

        camera.findViewById(R.id.shutter_btn).performClick();
        File photo = CameraTestSupport.awaitFiles(folder, "IMG_.*\\.jpg", 1, 10).get(0);
        ExifInterface exif = new ExifInterface(photo.getPath());
        assertArrayEquals(new double[]{48.8584, 2.2945}, exif.getLatLong(), 1e-4);
        int red = corner(photo, pixel -> Color.red(pixel) > 200 && Color.blue(pixel) < 60);
        assertTrue("red stamp text in the corner: " + red, red > 200);
        try (Cursor row = camera.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.LATITUDE}, MediaStore.Images.Media.DATA + "=?",
                new String[]{photo.getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(48.8584, row.getDouble(0), 1e-4);
        }
    }

    /** How many pixels of the photo's lower right corner, as a viewer shows it, are of the kind. */
    private static int corner(File photo, IntPredicate kind) throws Exception {
        Bitmap stored = BitmapFactory.decodeFile(photo.getPath());
        Matrix matrix = new Matrix();
        matrix.postRotate(new ExifInterface(photo.getPath()).getRotationDegrees());
        Bitmap upright = Bitmap.createBitmap(stored, 0, 0, stored.getWidth(), stored.getHeight(), matrix, true);
        int count = 0;
        for (int y = upright.getHeight() * 7 / 8; y < upright.getHeight(); y++) {
            for (int x = upright.getWidth() / 2; x < upright.getWidth(); x++) {
                count += kind.test(upright.getPixel(x, y)) ? 1 : 0;
            }
        }
        return count;
    }

    /** A user's tap on a switch (listeners act only on pressed switches). */
    private static void press(SettingSwitch view) {
        view.setPressed(true);
        view.performClick();
    }
}
