package com.prisario.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lb.library.ActivityTracker;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import data.AlbumDataManagerTest;
import photo.video.filter.hd.camera.R;
import standin.media.MediaProviderStandIn;

/** Media files in the emulated storage behind the media store stand-in, and waiting for the background loads. */
public final class GalleryTestSupport {

    public static final long DAY = 24 * 3600 * 1000L;

    private GalleryTestSupport() {
    }

    /** The media store stand-in over the emulated storage, with full media access granted. */
    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().init(app);
        MediaProviderStandIn.register();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Environment.isExternalStorageManager() reads the first external storage folder.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // The public folders (DCIM, Pictures...) under that same storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        return app;
    }

    /** A media file (a few bytes) in a folder of the shared storage, last modified at the given time. */
    public static File media(String folder, String name, long modified) throws IOException {
        return AlbumDataManagerTest.photo(folder, name, modified);
    }

    /**
     * The gallery home reached as the user reaches it: the app's start, the camera's thumbnail
     * (a photo must be in the camera folder), the camera-roll preview, its gallery icon.
     */
    public static MainActivity openGallery() {
        Activity camera = CameraTestSupport.start();
        settle(() -> camera.findViewById(R.id.gallery_btn).getTag() != null);
        camera.findViewById(R.id.gallery_btn).performClick();
        Activity preview = CameraTestSupport.follow(camera, 1);
        for (int i = 0; i < 30 && preview == camera; i++) {
            preview = CameraTestSupport.follow(camera, 1);
        }
        preview.findViewById(R.id.imagePager_gallery).performClick();
        return (MainActivity) CameraTestSupport.follow(preview, 1);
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
