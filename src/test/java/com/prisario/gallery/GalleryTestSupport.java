package com.prisario.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.ActivityTracker;
import com.lb.library.ClickUtil;
import com.lb.library.RtlUtils;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import data.AlbumDataManagerTest;
import executor.ExecutorHolder;
import media.MediaStoreManager;
import photo.video.filter.hd.camera.R;
import popup.MenuItem;
import standin.media.MediaProviderStandIn;
import theme.ThemeManager;

/** Media files in the emulated storage behind the media store stand-in, and waiting for the background loads. */
public final class GalleryTestSupport {

    public static final long DAY = 24 * 3600 * 1000L;

    private GalleryTestSupport() {
    }

    /** The media store stand-in over the emulated storage, with full media access granted. */
    public static Application setUp() {
        dropLeftovers();
        Application app = RuntimeEnvironment.getApplication();
        freshProcess(app);
        MediaProviderStandIn.register();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // A storage of this test's own: threads left from an earlier test may have set it to theirs.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("storage"));
        // Environment.isExternalStorageManager() reads the first external storage folder.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // The public folders (DCIM, Pictures...) under that same storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 60_000);
        // The clock starts again with each test: the last accepted click of an earlier one is forgotten.
        ReflectionHelpers.setStaticField(ClickUtil.class, "sLastClickTime", -500L);
        return app;
    }

    /**
     * Singletons outlive a test in the sandbox: the activity tracker, the media store watch, the theme
     * and the locale start anew, as the application sets them up in a new process, whose start reads
     * the app's settings afresh (no language chosen until it reads one).
     */
    public static void freshProcess(Application app) {
        ReflectionHelpers.setStaticField(CameraPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeManager.class, "instance", null);
        ReflectionHelpers.setStaticField(RtlUtils.class, "sLocale", null);
        app.unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());
        try {
            Field instance = ActivityTracker.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MediaStoreManager.getInstance().unregister(app);
        ActivityTracker.getInstance().init(app, app instanceof ActivityTracker.StartupCallback
                ? (ActivityTracker.StartupCallback) app : null);
    }

    /**
     * At each test's end (TestApp): the activities the test reached are finished and destroyed, the
     * work left on the app's pools is let finish and what it posted runs, so none of it reaches the
     * next test's set-up.
     */
    public static void endTest() {
        List<Activity> open = new ArrayList<>(ActivityTracker.getInstance().getActivities());
        Collections.reverse(open);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : open) {
            Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity);
            activity.finish();
            if (stage == Stage.RESUMED) {
                instrumentation.callActivityOnPause(activity);
            }
            if (stage == Stage.RESUMED || stage == Stage.PAUSED || stage == Stage.STARTED || stage == Stage.RESTARTED) {
                instrumentation.callActivityOnStop(activity);
            }
            if (stage != Stage.DESTROYED) {
                instrumentation.callActivityOnDestroy(activity);
            }
        }
        dropLeftovers();
        dropLeftovers();
    }

    /**
     * Lets the work on the app's pools finish, and drops what it posted to the main thread for
     * screens that are gone.
     */
    private static void dropLeftovers() {
        Executor[] pools = {ExecutorHolder.getExecutor(), ExecutorHolder.getCachedExecutor(),
                ExecutorHolder.getLightExecutor(), ExecutorHolder.getNetworkExecutor(), ExecutorUtils.getIoExecutor()};
        for (int i = 0; i < 200 && Arrays.stream(pools).anyMatch(GalleryTestSupport::busy); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        for (int i = 0; i < 20; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (RuntimeException e) {
                // posted for a screen that is gone
            }
        }
    }

    private static boolean busy(Executor pool) {
        return ((ThreadPoolExecutor) pool).getActiveCount() > 0 || !((ThreadPoolExecutor) pool).getQueue().isEmpty();
    }

    /** A media file (a few bytes) in a folder of the shared storage, last modified at the given time. */
    public static File media(String folder, String name, long modified) throws IOException {
        return AlbumDataManagerTest.photo(folder, name, modified);
    }

    /**
     * The app's start until the camera screen is in front: the splash checks the camera on a pool
     * thread, so real time is let pass too (the pool may still be busy with an earlier test's work).
     */
    public static Activity startCamera() {
        Activity front = CameraTestSupport.start();
        for (int i = 0; i < 10 && !(front instanceof CameraActivity); i++) {
            Activity splash = front;
            settle(() -> shadowOf(splash).peekNextStartedActivity() != null);
            front = CameraTestSupport.follow(front, 2);
        }
        return front;
    }

    /**
     * The camera roll's preview reached as the user reaches it: the app's start, then the camera's
     * thumbnail (a photo must be in the camera folder).
     */
    public static PhotoPreviewActivity openCameraRoll() {
        Activity camera = startCamera();
        settle(() -> camera.findViewById(R.id.gallery_btn).getTag() != null);
        camera.findViewById(R.id.gallery_btn).performClick();
        // The camera roll is read on a pool thread, which then starts the preview.
        settle(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Activity preview = CameraTestSupport.follow(camera, 1);
        for (int i = 0; i < 50 && preview == camera; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            preview = CameraTestSupport.follow(camera, 1);
        }
        return (PhotoPreviewActivity) preview;
    }

    /** The gallery home reached as the user reaches it: the camera roll's preview, its gallery icon. */
    public static MainActivity openGallery() {
        PhotoPreviewActivity preview = openCameraRoll();
        preview.findViewById(R.id.imagePager_gallery).performClick();
        return (MainActivity) CameraTestSupport.follow(preview, 1);
    }

    /** The Pictures tab of the gallery home in select mode, every photo selected. */
    public static MainActivity selectAllPictures() {
        MainActivity main = openGallery();
        RecyclerView pictures = main.findViewById(R.id.sliding_select_layout).findViewById(R.id.recyclerview);
        settle(() -> pictures.getChildCount() > 1);
        main.onMenuItemClick(MenuItem.create(R.string.select), pictures);
        tap(main.findViewById(R.id.select_all));
        return main;
    }

    /** The Albums tab of the gallery home once it shows the given number of rows. */
    public static RecyclerView albumsTab(MainActivity main, int rows) {
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(1, false);
        RecyclerView albums = main.findViewById(R.id.swipe_refresh_layout).findViewById(R.id.recyclerview);
        settle(() -> albums.getChildCount() == rows);
        return albums;
    }

    /** Clicks a view once the clock is past the gallery's fast-click guard. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** A real JPEG of one colour (64 x 48) in a folder of the shared storage, last modified at the given time. */
    public static File photo(String folder, String name, long modified, int color) throws IOException {
        File file = media(folder, name, modified);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /** The gallery home started with the intent the preview's gallery icon starts, its pages loaded. */
    public static MainActivity home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity home =
                Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(() -> false);
        return home;
    }

    /** The child of the list that shows the text (in one of its text views), or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the popup menu of the anchor view and taps its entry. */
    public static void menu(android.app.Activity activity, int anchor, String entry) {
        tap(activity.findViewById(anchor));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0), entry).performClick();
    }

    /** The first view of the class in the tree (depth first), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper, letting background loads finish, until done holds (at most about three seconds). */
    public static void settle(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
