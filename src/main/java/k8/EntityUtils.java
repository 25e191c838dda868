package k8;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.AppSettings;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import album.AlbumHideHelper;
import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;

/**
 * Helpers over albums and item lists: what kind an album is, flattening grouped lists, building
 * the album lists of the Albums tab and of the video albums, and resolving a shared Uri.
 */
public abstract class EntityUtils {

    /** The folder the camera saves into, as the camera's preview names its album. */
    public static final String cameraGroupPath = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath();

    /**
     * The items of grouped lists, in order, in a new list.
     */
    public static List<ImageEntity> flattenImages(List<ImageGroupEntity> groups) {
        List<ImageEntity> images = new ArrayList<>();
        for (ImageGroupEntity group : groups) {
            images.addAll(group.getImages());
        }
        return images;
    }

    public static List<ImageEntity> flattenGroups(List<ImageGroupEntity> groups) {
        return flattenImages(groups);
    }

    public static List<ImageEntity> copyList(List<ImageGroupEntity> groups) {
        return flattenImages(groups);
    }

    public static boolean isEmptyList(List<ImageEntity> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True when the list has items and all of them are videos.
     */
    public static boolean isVideoList(List<ImageEntity> list) {
        if (isEmptyList(list)) {
            return false;
        }
        for (ImageEntity entity : list) {
            if (!entity.isVideo()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for the app's own albums (favourites, videos, places, trash...), which are no folder.
     */
    public static boolean isSpecialAlbum(GroupEntity group) {
        return group.getId() != 0;
    }

    public static boolean isInternalGroup(GroupEntity group) {
        return isSpecialAlbum(group);
    }

    public static boolean isVirtualGroup(GroupEntity group) {
        return isSpecialAlbum(group);
    }

    public static boolean isCustomEntity(GroupEntity group) {
        return isSpecialAlbum(group);
    }

    public static boolean isHiddenGroup(GroupEntity group) {
        return isSpecialAlbum(group);
    }

    /**
     * The app's own albums, the camera's folder and the storage roots keep their names.
     */
    public static boolean isRenameForbidden(GroupEntity group) {
        if (isSpecialAlbum(group) || group.getAlbumPath() == null) {
            return true;
        }
        String path = AlbumHideHelper.getFolderPath(group.getAlbumPath());
        return path.equals(cameraGroupPath) || path.equals(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * The private (vault) albums: the app has no vault, so no album is private.
     */
    public static boolean isPrivacyGroup(GroupEntity group) {
        return false;
    }

    /**
     * True when there are albums and all of them are pinned.
     */
    public static boolean isAllPinned(List<GroupEntity> groups) {
        if (groups.isEmpty()) {
            return false;
        }
        for (GroupEntity group : groups) {
            if (!group.isPin()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The Albums tab: the app's albums that have items (favourites, videos unless only photos are
     * wanted, places when the settings show them), then the folders holding media of the filter
     * (AlbumDataManager.TYPE_*), the camera's and pinned ones first.
     */
    public static List<GroupEntity> loadAlbums(Context context, int filter) {
        List<GroupEntity> albums = new ArrayList<>();
        AlbumDataManager data = AlbumDataManager.getInstance();
        addSpecial(albums, data, new GroupEntity(GroupEntity.ID_FAVORITE, context.getString(R.string.collection)), filter);
        if (filter != AlbumDataManager.TYPE_IMAGE) {
            addSpecial(albums, data, new GroupEntity(GroupEntity.ID_VIDEO, context.getString(R.string.video)), filter);
        }
        if (AppSettings.getInstance().isShowLocationAlbum()) {
            addSpecial(albums, data, new GroupEntity(GroupEntity.ID_LOCATION, context.getString(R.string.address)), filter);
        }
        albums.addAll(data.getGroups(filter));
        return albums;
    }

    /**
     * The folders holding videos, with their video counts.
     */
    public static List<GroupEntity> loadVideoAlbums() {
        return AlbumDataManager.getInstance().getGroups(AlbumDataManager.TYPE_VIDEO);
    }

    /**
     * The item a shared Uri (a media store or file Uri, or another app's content Uri that tells its
     * file) stands for, or null when no readable file is behind it.
     */
    public static ImageEntity fromUri(Context context, Uri uri) {
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    path = c.getString(0);
                }
            } catch (RuntimeException e) {
                // A provider without a _data column: the item is shown by its Uri alone.
            }
        }
        if (path == null || !new File(path).canRead()) {
            return null;
        }
        ImageEntity entity = AlbumDataManager.getInstance().findByPath(path);
        if (entity != null) {
            return entity;
        }
        File file = new File(path);
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        entity = new ImageEntity();
        entity.setPath(path);
        entity.setMimeType(mime);
        entity.setMediaType(mime != null && mime.startsWith("video/") ? ImageEntity.MEDIA_TYPE_VIDEO
                : ImageEntity.MEDIA_TYPE_IMAGE);
        entity.setFolderPath(AlbumHideHelper.getFolderPath(file.getParent()));
        entity.setBucketId(AlbumHideHelper.getBucketId(file.getParent()));
        entity.setBucketName(file.getParentFile().getName());
        entity.setSize(file.length());
        entity.setDateAdded(file.lastModified());
        entity.setDateModified(file.lastModified());
        return entity;
    }

    /** Adds an app album when it has items: its count and its newest item as cover. */
    private static void addSpecial(List<GroupEntity> albums, AlbumDataManager data, GroupEntity group, int filter) {
        List<ImageEntity> items = data.getGroupImages(group, filter);
        if (!items.isEmpty()) {
            group.setCount(items.size());
            group.setPath(items.get(0).getPath());
            group.setAlbumType(GroupEntity.ALBUM_TYPE_TOP);
            albums.add(group);
        }
    }
}
