package loader;

import android.content.Context;
import android.content.res.AssetManager;

import com.lb.library.ActivityTracker;
import com.lb.library.IoUtils;
import com.prisario.photoeditor.entity.FrameBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import helper.FolderPaths;
import utils.JsonUtils;

/**
 * Loads the frame catalogue, assets config/frame_grid.json: {types: [{type}], frames: [{type,
 * preview, downloadPath, savePath, unzipPath}]}. A frame without savePath is built in: its folder
 * (unzipPath, in the assets) is copied once to the "Frame" folder, and unzipPath then names that
 * copy, so every frame's picture is the file "frame.png" in its unzipPath.
 */
public final class FrameLoader {

    public static final String FRAME_CONFIG = "config/frame_grid.json";

    private FrameLoader() {
    }

    public static FrameBean loadFrameBean() {
        Context context = ActivityTracker.getInstance().getApplication();
        try (InputStream in = context.getAssets().open(FRAME_CONFIG)) {
            JSONObject json = new JSONObject(IoUtils.readString(in));
            JSONArray frames = json.getJSONArray("frames");
            for (int i = 0; i < frames.length(); i++) {
                JSONObject frame = frames.getJSONObject(i);
                if (!frame.has("savePath")) {
                    frame.put("unzipPath", extract(context.getAssets(), frame.getString("unzipPath")));
                }
            }
            return JsonUtils.fromJson(json.toString(), FrameBean.class);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad " + FRAME_CONFIG, e);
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
