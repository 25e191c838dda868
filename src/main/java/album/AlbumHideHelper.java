package album;

import android.content.Context;

import com.lb.library.ActivityTracker;
import com.prisario.gallery.entity.GroupEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Album identities and the excluded (hidden) albums. An album is its folder: its bucket id is the
 * hash of the lower-cased folder path, as the media store computes it. The folders of hidden albums
 * are kept in the preferences {@link #PREFS_NAME} under {@link #KEY_HIDDEN}.
 */
public abstract class AlbumHideHelper {

    public static final String PREFS_NAME = "album_data";
    public static final String KEY_HIDDEN = "hidden_albums";

    public static int getBucketId(String folderPath) {
        return getFolderPath(folderPath).toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * The folder path as albums are keyed by: absolute, without a trailing separator.
     */
    public static String getFolderPath(String folderPath) {
        return new File(folderPath).getAbsolutePath();
    }

    /**
     * The album of a folder.
     */
    public static GroupEntity fromPath(String folderPath) {
        String path = getFolderPath(folderPath);
        GroupEntity group = new GroupEntity();
        group.setAlbumPath(path);
        group.setBucketId(getBucketId(path));
        group.setBucketName(new File(path).getName());
        return group;
    }

    /**
     * The folders of the hidden albums under root (all of them for an empty root), whose media the
     * lists leave out.
     */
    public static List<String> filter(String root) {
        List<String> folders = new ArrayList<>();
        for (String folder : getHiddenFolders()) {
            if (root == null || root.isEmpty() || isUnder(folder, root)) {
                folders.add(folder);
            }
        }
        return folders;
    }

    /**
     * The hidden albums under root.
     */
    public static List<GroupEntity> getHiddenAlbumList(String root) {
        List<GroupEntity> albums = new ArrayList<>();
        for (String folder : filter(root)) {
            albums.add(fromPath(folder));
        }
        return albums;
    }

    static Set<String> getHiddenFolders() {
        Context context = ActivityTracker.getInstance().getApplication();
        return new HashSet<>(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getStringSet(KEY_HIDDEN, new HashSet<>()));
    }

    private static boolean isUnder(String folder, String root) {
        String base = getFolderPath(root);
        return folder.equals(base) || folder.startsWith(base + File.separator);
    }
}
