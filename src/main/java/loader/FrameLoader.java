package loader;

import android.content.Context;
import android.content.res.AssetManager;

import com.lb.library.ActivityTracker;
import com.lb.library.IoUtils;
import com.lb.library.LogUtil;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.collage.CollageConfigPaths;
import app.config.CollageConfigs;
import app.config.ConfigFile;
import event.BackgroundUpdateEvent;
import event.DecorateUpdateEvent;
import event.FontUpdateEvent;
import event.FrameUpdateEvent;
import event.StickerUpdateEvent;
import executor.ExecutorHolder;
import helper.FolderPaths;
import utils.JsonUtils;

/**
 * Loads the shop's catalogues: frames (config/frame_grid.json: {types: [{type}], frames: [{type,
 * preview, downloadPath, savePath, unzipPath}]}), sticker groups (config/sticker_grid.json:
 * {stickers: [group]}), background groups (config/bg_grid.json: {backgrounds: [group]}),
 * decorations (config/decorate.json: {decorates: [group]}) and fonts (config/font_grid.json:
 * [{language, fonts: [{language, thumbPath, downloadPath, savePath, unzipPath}]}]). Each is read from
 * its local copy, the bundled one in the assets until a newer one was downloaded: the update
 * methods fetch a catalogue's version file ({version: n}) from the resource server and, when it is
 * newer than the local one, the catalogue, then post its update event.
 * <p>
 * A frame without savePath is built in: its folder (unzipPath, in the assets) is copied once to
 * the "Frame" folder, and unzipPath then names that copy, so every frame's picture is the file
 * "frame.png" in its unzipPath. A downloadable frame or font names its zip (savePath) and folder
 * (unzipPath) by file name; they are kept in the download folders.
 */
public final class FrameLoader {

    public static final String FRAME_CONFIG = "config/frame_grid.json";

    private static final CollageConfigs CONFIGS = new CollageConfigPaths();
    private static final Set<String> UPDATING = new HashSet<>();

    private FrameLoader() {
    }

    public static FrameBean loadFrameBean() {
        Context context = ActivityTracker.getInstance().getApplication();
        try {
            JSONObject json = new JSONObject(readConfig(CONFIGS.frameGridConfig(LogUtil.testServer)));
            JSONArray frames = json.getJSONArray("frames");
            for (int i = 0; i < frames.length(); i++) {
                JSONObject frame = frames.getJSONObject(i);
                if (!frame.has("savePath")) {
                    frame.put("unzipPath", extract(context.getAssets(), frame.getString("unzipPath")));
                } else {
                    frame.put("savePath", DownloadPaths.FRAME_DIR + frame.getString("savePath"));
                    frame.put("unzipPath", DownloadPaths.FRAME_DIR + frame.getString("unzipPath"));
                }
            }
            return JsonUtils.fromJson(json.toString(), FrameBean.class);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad " + FRAME_CONFIG, e);
        }
    }

    /** The frame catalogue, for the shop. */
    public static FrameBean loadFrames() {
        return loadFrameBean();
    }

    /** The sticker groups. */
    public static ResourceBean loadStickers() {
        return readResource(CONFIGS.stickerGridConfig(LogUtil.testServer));
    }

    /** The sticker groups, for the shop's sticker page. */
    public static ResourceBean loadResources() {
        return loadStickers();
    }

    /** The sticker groups, for the sticker menu. */
    public static ResourceBean getResource() {
        return loadStickers();
    }

    /** The background groups. */
    public static ResourceBean loadBackgrounds() {
        return readResource(CONFIGS.bgGridConfig(LogUtil.testServer));
    }

    /** The background groups, for the background menus. */
    public static ResourceBean getResourceBean() {
        return loadBackgrounds();
    }

    public static ResourceBean getCachedBean() {
        return loadBackgrounds();
    }

    public static ResourceBean readResourceBean() {
        return loadBackgrounds();
    }

    /** The decoration groups. */
    public static ResourceBean loadDecorates() {
        return readResource(CONFIGS.decorateConfig(LogUtil.testServer));
    }

    /** The downloadable fonts by language; savePath and unzipPath in the font folder. */
    public static List<FontEntityGroup> loadFonts() {
        try {
            JSONArray groups = new JSONArray(readConfig(CONFIGS.fontGridConfig(LogUtil.testServer)));
            for (int i = 0; i < groups.length(); i++) {
                JSONArray fonts = groups.getJSONObject(i).getJSONArray("fonts");
                for (int j = 0; j < fonts.length(); j++) {
                    JSONObject font = fonts.getJSONObject(j);
                    font.put("savePath", DownloadPaths.FONT_DIR + font.getString("savePath"));
                    font.put("unzipPath", DownloadPaths.FONT_DIR + font.getString("unzipPath"));
                }
            }
            return Arrays.asList(JsonUtils.fromJson(groups.toString(), FontEntityGroup[].class));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad font catalogue", e);
        }
    }

    /** Updates the sticker groups (StickerUpdateEvent). */
    public static void updateStickers() {
        update(CONFIGS.stickerGridConfig(LogUtil.testServer), new StickerUpdateEvent(), false, null);
    }

    public static void requestResource() {
        updateStickers();
    }

    /** Updates the background groups (BackgroundUpdateEvent). */
    public static void updateBackgrounds() {
        update(CONFIGS.bgGridConfig(LogUtil.testServer), new BackgroundUpdateEvent(), false, null);
    }

    public static void preloadBackgrounds() {
        updateBackgrounds();
    }

    public static void requestResources() {
        updateBackgrounds();
    }

    public static void load() {
        updateBackgrounds();
    }

    /** Updates the frame catalogue (FrameUpdateEvent). */
    public static void updateFrames() {
        update(CONFIGS.frameGridConfig(LogUtil.testServer), new FrameUpdateEvent(), false, null);
    }

    public static void preloadFrames() {
        updateFrames();
    }

    public static void prepare() {
        updateFrames();
    }

    /** Updates the decorations (DecorateUpdateEvent). */
    public static void preloadDecorates() {
        update(CONFIGS.decorateConfig(LogUtil.testServer), new DecorateUpdateEvent(), false, null);
    }

    /**
     * Updates the font catalogue (FontUpdateEvent).
     *
     * @param force     fetch the catalogue even when its version is not newer
     * @param onUpdated run (on the update's thread) once a catalogue was saved; may be null
     */
    public static void load(boolean force, Runnable onUpdated) {
        update(CONFIGS.fontGridConfig(LogUtil.testServer), new FontUpdateEvent(), force, onUpdated);
    }

    /** Updates every catalogue. */
    public static void checkUpdate() {
        updateStickers();
        updateBackgrounds();
        updateFrames();
        preloadDecorates();
        load(false, null);
    }

    public static void preload() {
        checkUpdate();
    }

    private static ResourceBean readResource(ConfigFile config) {
        try {
            return JsonUtils.fromJson(readConfig(config), ResourceBean.class);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The local copy of a catalogue, else the bundled one. */
    private static String readConfig(ConfigFile config) throws IOException {
        String local = config.getLocalPath() == null ? null : IoUtils.readString(new File(config.getLocalPath()));
        if (local != null) {
            return local;
        }
        try (InputStream in = ActivityTracker.getInstance().getApplication().getAssets().open(config.getName())) {
            return IoUtils.readString(in);
        }
    }

    private static void update(final ConfigFile config, final Object event, final boolean force, final Runnable onUpdated) {
        synchronized (UPDATING) {
            if (!UPDATING.add(config.getName())) {
                return;
            }
        }
        ExecutorHolder.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String version = fetch(config.getVersionDownloadPath());
                    int remote = new JSONObject(version).getInt("version");
                    String localVersion = IoUtils.readString(new File(config.getVersionLocalPath()));
                    int local = localVersion == null ? 0 : new JSONObject(localVersion).getInt("version");
                    if (remote > local || force) {
                        String data = fetch(config.getDownloadPath());
                        // Checked before it replaces the local copy.
                        if (data.trim().startsWith("[")) {
                            new JSONArray(data);
                        } else {
                            new JSONObject(data);
                        }
                        IoUtils.writeString(data, new File(config.getLocalPath()));
                        IoUtils.writeString(version, new File(config.getVersionLocalPath()));
                        if (onUpdated != null) {
                            onUpdated.run();
                        }
                        EventBus.getDefault().post(event);
                    }
                } catch (IOException | JSONException e) {
                    // Offline or a bad answer: the local catalogue stays.
                } finally {
                    synchronized (UPDATING) {
                        UPDATING.remove(config.getName());
                    }
                }
            }
        });
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = DownloadManager.connect(url);
        try {
            String text = IoUtils.readString(connection.getInputStream());
            if (text == null) {
                throw new IOException("No answer from " + url);
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }

    /** Copies the asset folder to the "Frame" folder (once) and returns the copy's path. */
    private static String extract(AssetManager assets, String assetFolder) throws IOException {
        File folder = new File(FolderPaths.getFolderPath("Frame"), new File(assetFolder).getName());
        String[] names = assets.list(assetFolder);
        if (names == null) return folder.getAbsolutePath();
        folder.mkdirs();
        for (String name : names) {
            File file = new File(folder, name);
            if (file.exists()) continue;
            File part = new File(folder, name + ".part");
            try (InputStream in = assets.open(assetFolder + "/" + name); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            part.renameTo(file);
        }
        return folder.getAbsolutePath();
    }
}
