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

    /** J32: settings, storage path, a folder's box, OK: the folder is stored and shown in settings. */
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
