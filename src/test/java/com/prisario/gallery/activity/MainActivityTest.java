package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.DAY;
import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.row;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import photo.video.filter.hd.camera.R;
import popup.MenuItem;
import theme.NightModeTheme;
import theme.ThemeManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private static RecyclerView picturesList(MainActivity home) {
        return ((ViewPager) home.findViewById(R.id.main_viewpager)).getChildAt(0).findViewById(R.id.recyclerview);
    }

    private static RecyclerView albumsList(MainActivity home) {
        ViewPager pager = home.findViewById(R.id.main_viewpager);
        pager.setCurrentItem(1);
        settle(() -> false);
        return pager.getChildAt(1).findViewById(R.id.recyclerview);
    }

    private static String count(RecyclerView list, String title) {
        return ((TextView) row(list, title).findViewById(R.id.album_item_count)).getText().toString();
    }

    /** Camera thumbnail -> camera-roll preview -> gallery icon -> home with Pictures and Albums tabs; the tab is kept. */
    @Test
    public void galleryHomeOpensFromTheCameraThumbnail() throws Exception {
        CameraTestSupport.setUpDevice();
        media("DCIM/Camera", "a.jpg", System.currentTimeMillis());
        MainActivity home = GalleryTestSupport.openGallery();
        ViewPager pager = home.findViewById(R.id.main_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Pictures", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Albums", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        assertEquals(1, AppSettings.getInstance().getLastTabIndex());
        ViewPager again = GalleryTestSupport.home().findViewById(R.id.main_viewpager);
        assertEquals(1, again.getCurrentItem());
    }

    /** The Pictures tab lists every photo and video, newest first, under a header per day that shows its full year. */
    @Test
    public void picturesTabListsMediaByDay() throws Exception {
        CameraTestSupport.setUpDevice();
        long now = System.currentTimeMillis();
        media("DCIM/Camera", "a.jpg", now);
        media("DCIM/Camera", "b.jpg", now - 2 * DAY);
        media("Movies", "c.mp4", now - 2 * DAY - 60_000);
        media("Pictures", "d.jpg", new GregorianCalendar(2023, Calendar.DECEMBER, 17, 12, 0).getTimeInMillis());
        RecyclerView list = picturesList(GalleryTestSupport.openGallery());
        RecyclerView.Adapter<?> items = list.getAdapter();
        settle(() -> row(list, "Sun, Dec 17, 2023") != null);
        assertEquals(7, items.getItemCount());
        assertNotNull(row(list, "Sun, Dec 17, 2023"));
        int header = items.getItemViewType(0);
        assertEquals(header, items.getItemViewType(2));
        assertTrue(header != items.getItemViewType(1) && header != items.getItemViewType(3) && header != items.getItemViewType(4));
    }

    /** The Albums tab lists the videos album and each folder with its count, the camera's first. */
    @Test
    public void albumsTabListsFolders() throws Exception {
        GalleryTestSupport.setUp();
        long now = System.currentTimeMillis();
        media("DCIM/Camera", "a.jpg", now);
        media("Pictures/Trip", "b.jpg", now);
        media("Pictures/Trip", "c.mp4", now);
        RecyclerView list = albumsList(GalleryTestSupport.home());
        assertEquals("1", count(list, "Video"));
        assertEquals("1", count(list, "Camera"));
        assertEquals("2", count(list, "Trip"));
    }

    /** A photo another app adds to the media store shows up in the open Pictures tab. */
    @Test
    public void newMediaStoreItemShowsInTheOpenList() throws Exception {
        GalleryTestSupport.setUp();
        long now = System.currentTimeMillis();
        media("DCIM/Camera", "a.jpg", now);
        MainActivity home = GalleryTestSupport.home();
        RecyclerView list = picturesList(home);
        assertEquals(2, list.getAdapter().getItemCount());
        File added = media("Pictures", "b.jpg", now);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, added.getAbsolutePath());
        home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        settle(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** After five minutes in the background the lists reload in full: a date another app changed meanwhile shows. */
    @Test
    public void returnAfterFiveMinutesReloadsTheLists() throws Exception {
        GalleryTestSupport.setUp();
        File photo = media("DCIM/Camera", "a.jpg", System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        RecyclerView list = picturesList(controller.get());
        settle(() -> list.getAdapter().getItemCount() == 2);
        controller.pause().stop();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
                new GregorianCalendar(2023, Calendar.DECEMBER, 17, 12, 0).getTimeInMillis());
        controller.get().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values,
                MediaStore.MediaColumns.DATA + "=?", new String[]{photo.getAbsolutePath()});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        controller.restart().resume();
        settle(() -> row(list, "Sun, Dec 17, 2023") != null);
        assertNotNull(row(list, "Sun, Dec 17, 2023"));
    }

    /** The camera settings' dark theme switch turns the gallery screens dark, their settings' title light. */
    @Test
    public void darkThemeFromCameraSettingsReachesTheGallery() throws Exception {
        CameraTestSupport.setUpDevice();
        Activity camera = GalleryTestSupport.startCamera();
        camera.findViewById(R.id.top_bar_setting).performClick();
        Activity settings = CameraTestSupport.follow(camera, 1);
        settle(() -> settings.findViewById(R.id.setting_night_item) != null);
        NightModeTheme themes = (NightModeTheme) ThemeManager.getInstance().getNightModeTheme();
        try {
            CameraTestSupport.tap(settings.findViewById(R.id.setting_night_item), 0.5f, 0.5f);
            settle(() -> false);
            assertTrue(AppSettings.getInstance().isDayNight());
            MainActivity home = GalleryTestSupport.home();
            View content = ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(0xFF000000, ((ColorDrawable) content.getBackground()).getColor());
            home.onMenuItemClick(MenuItem.create(R.string.setting), null);
            TextView title = CameraTestSupport.follow(home, 1).findViewById(R.id.title_name);
            assertEquals(themes.nightTheme().getTextColor(), title.getCurrentTextColor());
        } finally {
            ThemeManager.getInstance().setCurrentTheme(themes.dayTheme());
        }
    }
}
