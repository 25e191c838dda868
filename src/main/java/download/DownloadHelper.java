package download;

import com.lb.library.FileUtil;
import com.prisario.camera.watermark.WaterMarkInfo;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;

import java.util.HashMap;
import java.util.Map;

import downloader.DownloadListener;

/**
 * Downloads of the camera's resources by file name and type (e.g. a watermark's "mark12.zip" of
 * type "watermark"), through the app's downloader from the resource server's
 * "&lt;type&gt;/zip/" folder into the type's folder in the app's storage; states as the
 * downloader's (0 none, 1 waiting, 2 downloading, 3 downloaded). Also keeps, per file, the page a
 * selection was on when its download started.
 */
public abstract class DownloadHelper {
    private static final Map<String, Integer> savedSelections = new HashMap<>();

    public static void download(String name, String type, DownloadListener listener) {
        DownloadManager.startDownload(getUrl(name, type), getPath(name, type), true, listener);
    }

    public static int getDownloadState(String name, String type) {
        return DownloadManager.getState(getUrl(name, type), getPath(name, type));
    }

    /**
     * The listener hears the events of that file's download (its key is the file's URL).
     */
    public static void registerListener(String name, String type, DownloadListener listener) {
        DownloadManager.addListener(getUrl(name, type), listener);
    }

    /**
     * The folder watermarks are downloaded and extracted to.
     */
    public static String getWatermarkDir() {
        return FileUtil.getStorageRoot() + "watermark";
    }

    /**
     * Where the watermark's archive is downloaded to.
     */
    public static String getDownloadPath(WaterMarkInfo info) {
        return getPath(info.getFileName(), "watermark");
    }

    public static void saveSelection(String name, int selection) {
        savedSelections.put(name, selection);
    }

    /**
     * The page saved for the file; -1 when none was saved.
     */
    public static int getSavedSelection(String name) {
        Integer selection = savedSelections.get(name);
        return selection == null ? -1 : selection;
    }

    private static String getUrl(String name, String type) {
        return DownloadPaths.BASE_URL + type + "/zip/" + name;
    }

    private static String getPath(String name, String type) {
        return FileUtil.getStorageRoot() + type + "/" + name;
    }
}
