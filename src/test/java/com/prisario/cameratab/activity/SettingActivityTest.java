package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.prisario.camera.view.textview.SettingSwitch;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.util.AppSettings;
import com.prisario.privacy.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import theme.Theme;
import theme.ThemeManager;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    /** The settings screen loads its rows on a pool thread: that load ends within its own test. */

    /** A switch is stored at once and its change is applied by the camera on return. */
    @Test
    public void floatingShutterSwitchIsStoredAndAppliedOnReturn() throws Exception {
        CameraTestSupport.setUpDevice();
        Activity camera = CameraTestSupport.start();
        View shutter = camera.findViewById(R.id.shutter_btn);
        assertEquals(View.INVISIBLE, shutter.getVisibility());
        camera.findViewById(R.id.top_bar_setting).performClick();
        Activity setting = CameraTestSupport.follow(camera, 1);
        press(CameraTestSupport.waitForView(setting, R.id.setting_floating_shutter_button_item));
        assertTrue(CameraPreferences.getInstance().isFloatingShutterButton());
        setting.onBackPressed();
        CameraTestSupport.returnResult(camera, setting);
        assertEquals(View.VISIBLE, shutter.getVisibility());
    }

    /** The privacy row opens the policy page; rate us asks, later opens nothing, rate opens the app's store page; Apps opens the app wall. */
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
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(setting).getNextStartedActivity());
        setting.findViewById(R.id.setting_item_rate_for_us).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + setting.getPackageName(), store.getDataString());
        // the toolbar's Apps entry, no gift badge at a count of 0, opens the app wall
        View apps = setting.findViewById(R.id.setting_hot_app);
        assertTrue(apps.isShown());
        assertEquals(View.INVISIBLE, setting.findViewById(R.id.main_gift_count).getVisibility());
        apps.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog wall = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(wall.isShowing());
        assertEquals("There are no apps to show.", ((TextView) wall.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Dark theme and English are stored and applied at once (the toolbar's title and the rows' titles in the
     * theme's text colour); reset puts the defaults, the day theme and the device's language back.
     */
    @Test
    @Config(qualifiers = "fr")
    public void resetUndoesDarkThemeAndEnglish() throws Exception {
        CameraTestSupport.setUpDevice();
        Activity camera = CameraTestSupport.start();
        camera.findViewById(R.id.top_bar_setting).performClick();
        Activity setting = CameraTestSupport.follow(camera, 1);
        SettingSwitch night = CameraTestSupport.waitForView(setting, R.id.setting_night_item);
        press(night);
        assertTrue(AppSettings.getInstance().isDayNight());
        Theme dark = ThemeManager.getInstance().getCurrentTheme();
        assertTrue(dark.isDarkTheme());
        assertEquals(setting.getString(R.string.camera_setting), ((Toolbar) setting.findViewById(R.id.toolbar)).getTitle());
        for (int row : new int[]{R.id.setting_photo_quality_item, R.id.setting_watermark_item}) {
            TextView title = (TextView) ((ViewGroup) setting.findViewById(row)).getChildAt(0);
            assertEquals(dark.getTextColor(), title.getCurrentTextColor());
        }
        assertEquals(dark.getTextColor(), night.getCurrentTextColor());
        press(setting.findViewById(R.id.setting_language_options_item));
        assertTrue(CameraPreferences.getInstance().isUseEnglish());
        assertEquals("en", setting.getResources().getConfiguration().getLocales().get(0).getLanguage());
        setting.findViewById(R.id.setting_item_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_dialog_positive).performClick();
        assertFalse(AppSettings.getInstance().isDayNight());
        assertFalse(ThemeManager.getInstance().getCurrentTheme().isDarkTheme());
        assertFalse(CameraPreferences.getInstance().isUseEnglish());
        assertEquals("fr", setting.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** English chosen in the settings holds after the app is started again, on each screen it creates. */
    @Test
    @Config(qualifiers = "de")
    public void englishHoldsAfterARestart() throws Exception {
        CameraTestSupport.setUpDevice();
        Activity camera = CameraTestSupport.start();
        camera.findViewById(R.id.top_bar_setting).performClick();
        Activity setting = CameraTestSupport.follow(camera, 1);
        press(CameraTestSupport.waitForView(setting, R.id.setting_language_options_item));
        camera = CameraTestSupport.restart();
        assertEquals("en", camera.getResources().getConfiguration().getLocales().get(0).getLanguage());
        camera.findViewById(R.id.top_bar_setting).performClick();
        setting = CameraTestSupport.follow(camera, 1);
        assertEquals("en", setting.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(CameraTestSupport.<SettingSwitch>waitForView(setting, R.id.setting_language_options_item).isChecked());
    }

    /** A user's tap on a switch (listeners act only on pressed switches). */
    private static void press(SettingSwitch view) {
        view.setPressed(true);
        view.performClick();
    }
}
