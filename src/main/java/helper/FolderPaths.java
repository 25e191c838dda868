package helper;

import android.app.Application;

import com.lb.library.ActivityTracker;

import java.io.File;

/**
 * Where the editor keeps its files, and the prefix of resources shipped in the app's assets.
 */
public final class FolderPaths {
    /**
     * Prefix that makes an asset path loadable as a URI ("file:///android_asset/template/1/thumb").
     */
    public static final String ASSET_PATH = "file:///android_asset/";

    private FolderPaths() {
    }

    /**
     * The editor's folder of that name (drafts, custom stickers...) in the app's external files
     * folder, internal storage when there is none. The folder is not created.
     */
    public static String getFolderPath(String name) {
        Application application = ActivityTracker.getInstance().getApplication();
        File root = application.getExternalFilesDir(null);
        if (root == null) {
            root = application.getFilesDir();
        }
        return new File(root, name).getAbsolutePath();
    }
}
