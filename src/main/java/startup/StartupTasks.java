package startup;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import executor.ExecutorHolder;

/**
 * Tasks of every launch, run from the splash once the camera is ready: deletes the picture the
 * review screen left in the external cache for the editor in an earlier session.
 */
public class StartupTasks {
    /**
     * Written by ReviewPictureActivity when a picture is handed to the editor.
     */
    private static final String EDIT_IMAGE_NAME = "camera_image.jpg";

    public static void run(Activity activity) {
        final Context context = activity.getApplicationContext();
        ExecutorHolder.getCachedExecutor().execute(() -> {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                File editImage = new File(cacheDir, EDIT_IMAGE_NAME);
                if (editImage.exists()) {
                    editImage.delete();
                }
            }
        });
    }
}
