package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisario.camera.view.textview.SettingSwitch;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.privacy.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    /** J31: a switch is stored at once and its change is applied by the camera on return. */
    @Test
    public void floatingShutterSwitchIsStoredAndAppliedOnReturn() throws Exception {
        CameraTestSupport.setUpDevice();
        Activity camera = CameraTestSupport.start();
        View shutter = camera.findViewById(R.id.shutter_btn);
        assertEquals(View.INVISIBLE, shutter.getVisibility());
        camera.findViewById(R.id.top_bar_setting).performClick();
        Activity setting = CameraTestSupport.follow(camera, 1);
        SettingSwitch floating = CameraTestSupport.waitForView(setting, R.id.setting_floating_shutter_button_item);
        floating.setPressed(true);
        floating.performClick();
        assertTrue(CameraPreferences.getInstance().isFloatingShutterButton());
        setting.onBackPressed();
        CameraTestSupport.returnResult(camera, setting);
        assertEquals(View.VISIBLE, shutter.getVisibility());
    }

    /** J35: the privacy row opens the policy page; rate us opens nothing; hot apps is hidden. */
    @Test
    public void privacyRateAndHotAppRows() throws Exception {
        CameraTestSupport.setUpDevice();
        Activity camera = CameraTestSupport.start();
        camera.findViewById(R.id.top_bar_setting).performClick();
        Activity setting = CameraTestSupport.follow(camera, 1);
        CameraTestSupport.waitForView(setting, R.id.setting_item_privacy).performClick();
        Intent privacy = shadowOf(setting).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://policy.example/camera/AppPrivacy.html", privacy.getStringExtra("url"));
        setting.findViewById(R.id.setting_item_rate_for_us).performClick();
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertEquals(View.GONE, setting.findViewById(R.id.setting_hot_app).getVisibility());
    }
}
