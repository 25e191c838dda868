package com.prisario.photoeditor.view.sticker;

import android.content.Context;

import com.lb.library.IoUtils;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.entity.LocalStickerGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import preference.BasePreferences;
import utils.JsonUtils;

/**
 * The sticker groups bundled with the app (assets config/local_sticker.json: an array of
 * {groupIcon?, stickerList: [{path}]}, paths loadable as they are) and the history of the stickers
 * used, newest first, kept in the preferences.
 */
public final class LocalStickerManager {

    public static final String CONFIG = "config/local_sticker.json";
    private static final int MAX_RECENT = 40;
    private static final String KEY_RECENT = "recent";

    private LocalStickerManager() {
    }

    public static List<LocalStickerGroup> getLocalStickerGroups(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG)) {
            return Arrays.asList(JsonUtils.fromJson(IoUtils.readString(in), LocalStickerGroup[].class));
        } catch (IOException e) {
            throw new IllegalStateException("bad " + CONFIG, e);
        }
    }

    /** The stickers used, newest first (the list the history page shows). */
    public static synchronized List<LocalSticker> getStickers() {
        List<LocalSticker> recent = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(new BasePreferences("sticker_history").getString(KEY_RECENT, "[]"));
            for (int i = 0; i < array.length(); i++) recent.add(new LocalSticker(array.getString(i)));
        } catch (JSONException e) {
            recent.clear();
        }
        return recent;
    }

    /** A sticker was used: it moves to the front of the history (which keeps the newest 40). */
    public static synchronized void addRecentSticker(String path) {
        List<LocalSticker> recent = getStickers();
        LocalSticker sticker = new LocalSticker(path);
        recent.remove(sticker);
        recent.add(0, sticker);
        while (recent.size() > MAX_RECENT) recent.remove(recent.size() - 1);
        save(recent);
    }

    public static synchronized void deleteSticker(LocalSticker sticker) {
        List<LocalSticker> recent = getStickers();
        recent.remove(sticker);
        save(recent);
    }

    /** Whether every file of the shop's sticker group is in its download folder. */
    public static boolean isDownloaded(ResourceBean.GroupBean group) {
        if (group.getDataList() == null) return false;
        for (ResourceBean.GroupBean.DataListBean bean : group.getDataList()) {
            File file = new File(DownloadPaths.STICKER_DIR + group.getGroup_name(), DownloadManager.getFileName(bean.getUrl()));
            if (!file.isFile()) return false;
        }
        return true;
    }

    private static void save(List<LocalSticker> recent) {
        JSONArray array = new JSONArray();
        for (LocalSticker sticker : recent) array.put(sticker.getPath());
        new BasePreferences("sticker_history").setString(KEY_RECENT, array.toString());
    }
}
