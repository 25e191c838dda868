package com.prisario.gallery.util;

import android.content.Context;
import android.text.TextUtils;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.Locale;

import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;

/**
 * Album and file names: the name of a folder path, a free default name for a new album, and which
 * pictures are animated (GIF, animated WebP).
 */
public final class AlbumNameUtil {

    private AlbumNameUtil() {
    }

    /** The last segment of a path ("DCIM/Trip" gives "Trip"). */
    public static String getNameFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String trimmed = path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf(File.separatorChar) + 1);
    }

    /** "New album", or "New album 2", 3... when an album of that name exists. */
    public static String getDefaultAlbumName(Context context) {
        String base = context.getString(R.string.new_album);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (com.prisario.gallery.entity.GroupEntity group : AlbumDataManager.getInstance().getGroups()) {
            if (group.getBucketName() != null) {
                names.add(group.getBucketName().toLowerCase(Locale.ROOT));
            }
        }
        String name = base;
        for (int i = 2; names.contains(name.toLowerCase(Locale.ROOT)); i++) {
            name = base + " " + i;
        }
        return name;
    }

    public static boolean isGif(ImageEntity entity) {
        String path = entity.getPath();
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".gif")
                || "image/gif".equals(entity.getMimeType());
    }

    /** Other animated formats (WebP), shown with the animated loader like GIFs. */
    public static boolean isAnimated(ImageEntity entity) {
        String path = entity.getPath();
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".webp");
    }
}
