package com.lb.library;

import android.app.Application;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import exif.ExifInfo;
import preference.BasePreferences;

/**
 * File and storage path helpers. Folder paths returned here end with "/".
 */
public abstract class FileUtil {

    /**
     * Root of the removable SD card when one was mounted as this class loaded, else null.
     */
    public static String sdcardPath = findSdcardRootPath();

    private static String findSdcardRootPath() {
        Application application = ActivityTracker.getInstance().getApplication();
        return application == null ? null : getSdcardRootPath();
    }

    /**
     * Root of the primary shared storage, e.g. /storage/emulated/0/.
     */
    public static String getRootPath() {
        return withSlash(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * The app's own storage folder (external files folder, or the internal one when external
     * storage is unavailable), for caches and downloaded configs.
     */
    public static String getStorageRoot() {
        Application application = ActivityTracker.getInstance().getApplication();
        File dir = application.getExternalFilesDir(null);
        if (dir == null) {
            dir = application.getFilesDir();
        }
        return withSlash(dir.getAbsolutePath());
    }

    /**
     * The roots of all mounted storage volumes, the primary one first.
     */
    public static List<String> getStorageVolumes(Context context) {
        List<String> volumes = new ArrayList<>();
        for (File dir : context.getExternalMediaDirs()) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/media/");
            volumes.add(withSlash(index > 0 ? path.substring(0, index) : path));
        }
        return volumes;
    }

    /**
     * True when path lies on a storage volume other than the primary one (a removable SD card).
     */
    public static boolean isSdCardFile(Context context, String path) {
        if (path == null) {
            return false;
        }
        List<String> volumes = getStorageVolumes(context);
        for (int i = 1; i < volumes.size(); i++) {
            String root = volumes.get(i);
            if (withSlash(path).startsWith(root)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Root of the first removable storage volume, or null when there is none.
     */
    public static String getSdcardRootPath() {
        List<String> volumes = getStorageVolumes(ActivityTracker.getInstance().getApplication());
        return volumes.size() > 1 ? volumes.get(1) : null;
    }

    /**
     * True for a folder picked with ACTION_OPEN_DOCUMENT_TREE that is the root of a removable
     * volume (document id "XXXX-XXXX:"), not the primary storage or a subfolder.
     */
    public static boolean isValidSdcardUri(Uri treeUri) {
        if (treeUri == null || !"com.android.externalstorage.documents".equals(treeUri.getAuthority())) {
            return false;
        }
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        return documentId.endsWith(":") && !documentId.startsWith("primary");
    }

    /**
     * True when the app holds a persisted write grant on the root of the SD card.
     */
    public static boolean isSdcardWritable() {
        Application application = ActivityTracker.getInstance().getApplication();
        for (UriPermission permission : application.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && isValidSdcardUri(permission.getUri())) {
                return true;
            }
        }
        return false;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Creates an empty file and its missing parent folders. With replace, an existing file is
     * deleted first. Returns whether the file exists afterwards.
     */
    public static boolean createFile(String path, boolean replace) {
        File file = new File(path);
        if (file.exists()) {
            if (!replace) {
                return true;
            }
            delete(file);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with everything in it. Returns whether it is gone.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * The last path segment, with or without its extension: "/a/b/IMG_1.jpg" gives "IMG_1.jpg"
     * or "IMG_1".
     */
    public static String getFileName(String path, boolean withExtension) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!withExtension) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }

    /**
     * A file name made from any text (e.g. a URL): its MD5 in hex when hash is true, else the
     * text with characters not allowed in file names replaced by '_'.
     */
    public static String toFileName(String text, boolean hash) {
        if (!hash) {
            return text.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return toFileName(text, false);
        }
    }

    /**
     * Copies src to dst, creating dst's folders; with append the bytes are added to an existing
     * dst. Returns whether the copy completed.
     */
    public static boolean copyFile(String src, String dst, boolean append) {
        File target = new File(dst);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(target, append);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
        }
    }

    /**
     * The files (not folders) in dir; with recursive, those of its subfolders too.
     */
    public static List<File> listFiles(File dir, boolean recursive) {
        List<File> result = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    if (recursive) {
                        result.addAll(listFiles(child, true));
                    }
                } else {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /**
     * The folder the camera saves pictures and videos to (created when missing), without a
     * trailing "/": DCIM/Camera on the SD card when saving there is switched on and a card is
     * mounted, else the folder picked in the settings (always DCIM/Camera under scoped storage).
     */
    public static String getSaveDirectory() {
        String defaultDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
        String directory;
        // The camera's settings file: the chosen save folder and the save-to-SD-card switch.
        BasePreferences cameraSettings = new BasePreferences("camera_preferences_version2");
        String sdcardRoot = getSdcardRootPath();
        if (sdcardRoot != null && cameraSettings.getBoolean("save_in_sdcard", false)) {
            directory = sdcardRoot + Environment.DIRECTORY_DCIM + "/Camera";
        } else if (StorageUtils.useDefaultDirectory()) {
            directory = defaultDirectory;
        } else {
            directory = cameraSettings.getString("pref_storage_path", defaultDirectory);
        }
        File folder = new File(directory);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return directory;
    }

    /**
     * Writes a JPEG to path (creating its folders), with the EXIF tags of exif when given.
     * Returns whether it was written.
     */
    public static boolean writeFile(String path, byte[] data, ExifInfo exif) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (exif != null) {
                exif.writeExif(data, path);
            } else {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String withSlash(String path) {
        return path.endsWith("/") ? path : path + "/";
    }
}
