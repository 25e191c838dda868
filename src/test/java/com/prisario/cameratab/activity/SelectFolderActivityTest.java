package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectFolderActivityTest {

    /** Settings, storage path, a folder's box, OK: the folder is stored and shown in settings. */
    @Test
    public void chosenFolderBecomesTheStoragePath() throws Exception {
        CameraTestSupport.setUpDevice();
        File dir = new File(Environment.getExternalStorageDirectory(), "MyShots");
        assertTrue(dir.mkdirs());
        Activity camera = CameraTestSupport.start();
        // Android 9: no scoped storage, so a folder can be chosen.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            chooseFolder(camera, dir);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** With a card in, the SD card switch sends the next photo and video to the card's camera folder; off, back to the primary one. */
    @Test
    public void sdCardSwitchMovesPhotosAndVideos() throws Exception {
        CameraTestSupport.setUpDevice();
        File cardFolder = new File(CameraTestSupport.insertCard(), "DCIM/Camera");
        CameraActivity camera = (CameraActivity) CameraTestSupport.start();
        switchSdCard(camera);
        camera.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.awaitFiles(cardFolder, "IMG_.*\\.jpg", 1, 10);
        record(CameraTestSupport.pickMode(camera, "Video"));
        CameraTestSupport.awaitFiles(cardFolder, "VID_.*\\.mp4", 1, 10);
        switchSdCard(camera);
        record(camera);
        File primary = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        CameraTestSupport.awaitFiles(primary, "VID_.*\\.mp4", 1, 10);
    }

    /** Settings, a tap on the SD card switch, back. */
    private static void switchSdCard(Activity camera) throws Exception {
        camera.findViewById(R.id.top_bar_setting).performClick();
        Activity setting = CameraTestSupport.follow(camera, 1);
        View sdCard = CameraTestSupport.waitForView(setting, R.id.setting_sd_card_item);
        assertEquals(View.VISIBLE, sdCard.getVisibility());
        sdCard.setPressed(true);
        sdCard.performClick();
        setting.onBackPressed();
        CameraTestSupport.returnResult(camera, setting);
    }

    /** A short video: shutter, a second, shutter (the video module takes taps 500 ms apart). */
    private static void record(Activity camera) throws InterruptedException {
        Thread.sleep(600);
        camera.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.display(camera, 1000);
        Thread.sleep(600);
        camera.findViewById(R.id.shutter_btn).performClick();
        CameraTestSupport.display(camera, 1000);
    }

    private static void chooseFolder(Activity camera, File dir) throws Exception {
        camera.findViewById(R.id.top_bar_setting).performClick();
        Activity setting = CameraTestSupport.follow(camera, 1);
        TextView storage = CameraTestSupport.waitForView(setting, R.id.setting_storage_path_item);
        storage.performClick();
        Activity folders = CameraTestSupport.follow(setting, 1);
        ListView list = folders.findViewById(R.id.folder_select_list);
        shadowOf(list).populateItems();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.folder_select_item_title);
            if ("MyShots".contentEquals(title.getText())) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.folder_select_item_box).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.lib_dialog_positive).performClick();
        assertEquals(dir.getAbsolutePath(), CameraPreferences.getInstance().getStoragePath());
        assertEquals(1, shadowOf(folders).getResultCode());
        CameraTestSupport.returnResult(setting, folders);
        assertTrue(storage.getText().toString().contains(dir.getAbsolutePath()));
    }
}
