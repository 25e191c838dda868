package com.prisario.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.prisario.camera.view.textview.SettingSwitch;
import com.prisario.cameratab.CameraTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateManagerTest {

    /** Play has an update: offered at the start, badge in settings; the reminder can be hidden. */
    @Test
    public void settingsShowTheNewVersionAndHideTheReminder() throws Exception {
        CameraTestSupport.setUpDevice();
        FakeAppUpdateManager play = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        play.setUpdateAvailable(309);
        Field field = UpdateManager.class.getDeclaredField("playUpdate");
        field.setAccessible(true);
        Field manager = UpdateManager2.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        manager.set(field.get(UpdateManager.getInstance()), play);
        Activity camera = CameraTestSupport.start();
        assertTrue(play.isConfirmationDialogVisible());
        play.userRejectsUpdate();
        camera.findViewById(R.id.top_bar_setting).performClick();
        Activity setting = CameraTestSupport.follow(camera, 1);
        SettingSwitch hide = CameraTestSupport.waitForView(setting, R.id.setting_item_hide_update_reminder);
        CameraTestSupport.follow(setting, 1);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.new_version_text).getVisibility());
        hide.setPressed(true);
        hide.performClick();
        assertTrue(UpdateManager.getInstance().isReminderHidden());
    }
}
