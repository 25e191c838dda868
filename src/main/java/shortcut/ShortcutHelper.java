package shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.prisario.gallery.entity.GroupEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import photo.video.filter.hd.camera.R;

/**
 * Home-screen shortcuts to albums: the shortcut opens the album screen with the album written into
 * its intent ({@code extra_data}); shortcuts of albums that are gone are disabled.
 */
public final class ShortcutHelper {

    public static final String ACTION_SHORTCUT = "photo.video.filter.hd.camera.action.ALBUM_SHORTCUT";
    public static final String EXTRA_DATA = "extra_data";
    /** The album screen, which reads the shortcut's intent. */
    private static final String ALBUM_ACTIVITY = "com.prisario.gallery.activity.AlbumImageActivity";

    private ShortcutHelper() {
    }

    private static String shortcutId(GroupEntity group) {
        return "album_" + group.getId() + "_" + group.getBucketId();
    }

    public static void createShortcut(Activity activity, GroupEntity group) {
        Intent intent = new Intent();
        intent.setClassName(activity, ALBUM_ACTIVITY);
        intent.setAction(ACTION_SHORTCUT);
        intent.putExtra(EXTRA_DATA, toJson(group));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String name = TextUtils.isEmpty(group.getBucketName()) ? activity.getString(R.string.albums) : group.getBucketName();
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, shortcutId(group))
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(activity, R.drawable.ic_album_shortcut))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(activity, info, null);
    }

    public static boolean isShortcutIntent(Intent intent) {
        return intent != null && ACTION_SHORTCUT.equals(intent.getAction()) && intent.hasExtra(EXTRA_DATA);
    }

    static String toJson(GroupEntity group) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", group.getId());
            json.put("bucketId", group.getBucketId());
            json.put("bucketName", group.getBucketName());
            json.put("albumPath", group.getAlbumPath());
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The album a shortcut stands for; an album without a name when the data is unreadable. */
    public static GroupEntity parseGroupEntity(String data) {
        GroupEntity group = new GroupEntity();
        if (data == null) {
            return group;
        }
        try {
            JSONObject json = new JSONObject(data);
            group = new GroupEntity(json.optInt("id"), json.optString("bucketName", null));
            group.setBucketId(json.optInt("bucketId"));
            group.setAlbumPath(json.optString("albumPath", null));
        } catch (JSONException e) {
            // An unreadable shortcut: the album has no name, which the album screen refuses.
        }
        return group;
    }

    /** Disables the pinned shortcuts whose albums are no longer in the list. */
    public static void updateShortcuts(Context context, List<GroupEntity> albums) {
        Set<String> ids = new HashSet<>();
        for (GroupEntity group : albums) {
            ids.add(shortcutId(group));
        }
        List<String> gone = new ArrayList<>();
        for (ShortcutInfoCompat info : ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)) {
            if (info.getId().startsWith("album_") && !ids.contains(info.getId())) {
                gone.add(info.getId());
            }
        }
        if (!gone.isEmpty()) {
            ShortcutManagerCompat.disableShortcuts(context, gone, context.getString(R.string.shortcut_data_error));
        }
    }
}
