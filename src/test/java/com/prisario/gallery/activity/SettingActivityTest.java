package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static com.prisario.gallery.GalleryTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.TextView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;

import org.junit.After;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    @After
    public void defaults() {
        AppConfig.hidePic = false;
        AppConfig.trashTime = 0;
    }

    private static SettingActivity openSettings() {
        MainActivity main = GalleryTestSupport.openGallery();
        main.onMenuItemClick(MenuItem.create(R.string.setting), null);
        return (SettingActivity) CameraTestSupport.follow(main, 1);
    }

    /** Hiding photos is stored and takes them out of the lists; the trash time picked is kept. */
    @Test
    public void settingsAreStoredAndApplied() throws Exception {
        CameraTestSupport.setUpDevice();
        media("DCIM/Camera", "a.jpg", System.currentTimeMillis());
        SettingActivity setting = openSettings();
        tap(setting.findViewById(R.id.hide_pic_switch));
        assertTrue(AppSettings.getInstance().isHidePic());
        assertEquals(0, AlbumDataManager.getInstance().getAllMedia().size());

        tap(setting.findViewById(R.id.trash_time_view));
        assertEquals("Cancel", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.days_60_layout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.lib_dialog_positive));
        assertEquals(60, AppSettings.getInstance().getTrashTime());
        assertEquals(60, AppConfig.trashTime);
    }

    /** The similar-photo scan from the settings finds two copies; deleting the selection keeps one. */
    @Test
    public void similarPhotosAreFoundAndCleanedUp() throws Exception {
        CameraTestSupport.setUpDevice();
        File one = picture("one.png", Color.BLACK);
        File two = picture("two.png", Color.BLACK);
        picture("other.png", Color.WHITE);
        SettingActivity setting = openSettings();
        tap(setting.findViewById(R.id.similar_pic_view));
        Activity scan = CameraTestSupport.follow(setting, 1);
        Activity[] result = {scan};
        settle(() -> (result[0] = CameraTestSupport.follow(result[0], 1)) instanceof SimilarPhotoActivity);
        Activity similar = result[0];
        tap(similar.findViewById(R.id.select_all));
        tap(similar.findViewById(R.id.select_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        settle(() -> !one.exists() || !two.exists());
        assertTrue(one.exists() ^ two.exists());
    }

    /** A picture in the camera folder: half dark, the other half in the given colour. */
    private static File picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 64; y++) {
                bitmap.setPixel(x, y, color);
            }
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
