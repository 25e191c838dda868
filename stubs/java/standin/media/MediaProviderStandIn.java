package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * STAND-IN for the platform media provider (MediaStore, authority "media") under Robolectric, which has
 * none. It serves the images, video and files tables from an in-memory SQLite table that mirrors the
 * real files under the emulated external storage: every query first indexes new media files there and
 * drops the rows of files that are gone, as the platform's scanner would; pending and trashed rows are
 * left out unless the selection names them. Insert, update (a new _data, name or relative_path moves
 * the file) and delete (removes the file too) take selection arguments, notify observers, and openFile
 * opens the row's file. Register it with {@link #register()} before the app queries media.
 */
public class MediaProviderStandIn extends ContentProvider {

    public static final String AUTHORITY = "media";

    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final int VIDEO = 3;
    private static final int VIDEO_ID = 4;
    private static final int FILES = 5;
    private static final int FILE_ID = 6;

    private static final int TYPE_NONE = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 3;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "*/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "*/images/media/#", IMAGE_ID);
        MATCHER.addURI(AUTHORITY, "*/video/media", VIDEO);
        MATCHER.addURI(AUTHORITY, "*/video/media/#", VIDEO_ID);
        MATCHER.addURI(AUTHORITY, "*/file", FILES);
        MATCHER.addURI(AUTHORITY, "*/file/#", FILE_ID);
    }

    private SQLiteDatabase db;

    /**
     * Installs a new provider for authority "media" in the running Robolectric environment and returns
     * it. Robolectric is looked up by name because this source root is built with the app.
     */
    public static MediaProviderStandIn register() {
        try {
            Class<?> robolectric = Class.forName("org.robolectric.Robolectric");
            return (MediaProviderStandIn) robolectric.getMethod("setupContentProvider", Class.class, String.class)
                    .invoke(null, MediaProviderStandIn.class, AUTHORITY);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the media stand-in runs only under Robolectric", e);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, relative_path TEXT, volume_name TEXT DEFAULT 'external_primary', bucket_id INTEGER,"
                + " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " mime_type TEXT, media_type INTEGER DEFAULT 0, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0,"
                + " _size INTEGER, duration INTEGER, latitude REAL, longitude REAL, description TEXT,"
                + " is_favorite INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0, is_trashed INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public String getType(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == IMAGE_ID || match == VIDEO_ID || match == FILE_ID) {
            try (Cursor c = db.query("files", new String[]{"mime_type"}, "_id=?",
                    new String[]{uri.getLastPathSegment()}, null, null, null)) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        scan();
        String limit = uri.getQueryParameter("limit");
        // As on the platform, pending and trashed items are left out unless asked for.
        String where = where(uri, match, selection);
        if (selection == null || !(selection.contains("is_pending") || selection.contains("is_trashed"))) {
            where = (where == null ? "" : where + " AND ") + "is_pending=0 AND is_trashed=0";
        }
        Cursor cursor = db.query("files", projection, where, args(uri, match, selectionArgs), null, null, sortOrder, limit);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        ContentValues row = new ContentValues(values);
        int type = typeOf(match);
        String mime = row.getAsString("mime_type");
        if (type == TYPE_NONE && mime != null) {
            type = mime.startsWith("video/") ? TYPE_VIDEO : mime.startsWith("image/") ? TYPE_IMAGE : TYPE_NONE;
        }
        String path = row.getAsString("_data");
        if (path == null) {
            String dir = row.getAsString("relative_path");
            if (dir == null) {
                dir = type == TYPE_VIDEO ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
            }
            String name = row.getAsString("_display_name");
            if (name == null) {
                name = String.valueOf(System.currentTimeMillis());
            }
            path = uniquePath(new File(root(), dir), name);
        }
        File file = new File(path);
        long now = System.currentTimeMillis();
        row.put("_data", path);
        row.put("media_type", type);
        putIfAbsent(row, "mime_type", mimeOf(file.getName()));
        putIfAbsent(row, "_display_name", file.getName());
        putIfAbsent(row, "date_added", now / 1000);
        putIfAbsent(row, "date_modified", now / 1000);
        putIfAbsent(row, "_size", file.length());
        putLocation(row, file);
        long id = db.insert("files", null, row);
        if (id < 0) {
            return null;
        }
        Uri itemUri = ContentUris.withAppendedId(collectionUri(uri, type), id);
        notifyChange(itemUri);
        return itemUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        String where = where(uri, match, selection);
        String[] args = args(uri, match, selectionArgs);
        List<Object[]> rows = rows(where, args);
        ContentValues row = new ContentValues(values);
        String newPath = values.getAsString("_data");
        String newName = values.getAsString("_display_name");
        String newDir = values.getAsString("relative_path");
        if (!rows.isEmpty() && (newPath != null || newName != null || newDir != null)) {
            // A new path, name or folder moves the file of the (one) row the uri names.
            File old = new File((String) rows.get(0)[2]);
            if (newPath == null) {
                File dir = newDir != null ? new File(root(), newDir) : old.getParentFile();
                newPath = new File(dir, newName != null ? newName : old.getName()).getAbsolutePath();
            }
            File target = new File(newPath);
            if (old.exists() && !old.equals(target)) {
                target.getParentFile().mkdirs();
                if (!old.renameTo(target)) {
                    return 0;
                }
            }
            row.put("_data", newPath);
            row.put("_display_name", target.getName());
            row.remove("title");
            putLocation(row, target);
        }
        int count = db.update("files", row, where, args);
        notifyRows(uri, rows);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        String where = where(uri, match, selection);
        String[] args = args(uri, match, selectionArgs);
        List<Object[]> rows = rows(where, args);
        for (Object[] r : rows) {
            new File((String) r[2]).delete();
        }
        int count = db.delete("files", where, args);
        notifyRows(uri, rows);
        return count;
    }

    /** Id, media type and path of each row the selection names. */
    private List<Object[]> rows(String where, String[] args) {
        List<Object[]> rows = new ArrayList<>();
        try (Cursor c = db.query("files", new String[]{"_id", "media_type", "_data"}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                rows.add(new Object[]{c.getLong(0), c.getInt(1), c.getString(2)});
            }
        }
        return rows;
    }

    private void notifyRows(Uri uri, List<Object[]> rows) {
        for (Object[] r : rows) {
            notifyChange(ContentUris.withAppendedId(collectionUri(uri, (Integer) r[1]), (Long) r[0]));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = match(uri);
        try (Cursor c = db.query("files", new String[]{"_data"}, where(uri, match, null), args(uri, match, null),
                null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    /**
     * The platform's request for a file in its original format (MediaStore.getOriginalMediaFormatFileDescriptor,
     * made by the platform's ExifInterface through FileUtils.convertToModernFd): as the platform's provider
     * does for a file it does not transcode, it answers that the given descriptor is already the original.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        if (opts != null && opts.containsKey("file_descriptor")) {
            throw new FileNotFoundException("Input file descriptor is already original");
        }
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown media uri " + uri);
        }
        return match;
    }

    private static int typeOf(int match) {
        if (match == IMAGES || match == IMAGE_ID) {
            return TYPE_IMAGE;
        }
        if (match == VIDEO || match == VIDEO_ID) {
            return TYPE_VIDEO;
        }
        return TYPE_NONE;
    }

    private static String where(Uri uri, int match, String selection) {
        List<String> parts = new ArrayList<>();
        if (typeOf(match) != TYPE_NONE) {
            parts.add("media_type=?");
        }
        if (match == IMAGE_ID || match == VIDEO_ID || match == FILE_ID) {
            parts.add("_id=?");
        }
        if (!TextUtils.isEmpty(selection)) {
            parts.add("(" + selection + ")");
        }
        return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
    }

    private static String[] args(Uri uri, int match, String[] selectionArgs) {
        List<String> list = new ArrayList<>();
        if (typeOf(match) != TYPE_NONE) {
            list.add(String.valueOf(typeOf(match)));
        }
        if (match == IMAGE_ID || match == VIDEO_ID || match == FILE_ID) {
            list.add(uri.getLastPathSegment());
        }
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                list.add(arg);
            }
        }
        return list.toArray(new String[0]);
    }

    private static Uri collectionUri(Uri uri, int type) {
        String volume = uri.getPathSegments().get(0);
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(volume);
        if (type == TYPE_IMAGE) {
            builder.appendPath("images").appendPath("media");
        } else if (type == TYPE_VIDEO) {
            builder.appendPath("video").appendPath("media");
        } else {
            builder.appendPath("file");
        }
        return builder.build();
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    private static File root() {
        return Environment.getExternalStorageDirectory();
    }

    private static void putIfAbsent(ContentValues row, String key, Object value) {
        if (!row.containsKey(key) && value != null) {
            if (value instanceof Long) {
                row.put(key, (Long) value);
            } else {
                row.put(key, value.toString());
            }
        }
    }

    /** The columns that follow from where the file lies, as the platform derives them. */
    private static void putLocation(ContentValues row, File file) {
        File parent = file.getParentFile();
        row.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", parent.getName());
        String rootPath = root().getAbsolutePath();
        if (parent.getAbsolutePath().startsWith(rootPath + "/")) {
            row.put("relative_path", parent.getAbsolutePath().substring(rootPath.length() + 1) + "/");
        }
        if (!row.containsKey("title")) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            row.put("title", dot > 0 ? name.substring(0, dot) : name);
        }
    }

    private static String uniquePath(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + " (" + i + ")" + ext);
        }
        return file.getAbsolutePath();
    }

    static String mimeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
            case "bmp":
            case "heic":
                return "image/" + ext;
            case "mp4":
            case "webm":
            case "3gp":
                return "video/" + (ext.equals("3gp") ? "3gpp" : ext);
            case "mkv":
                return "video/x-matroska";
            default:
                return null;
        }
    }

    /** Indexes media files that have no row yet and drops rows whose file is gone. */
    private void scan() {
        Set<String> known = new HashSet<>();
        List<Long> gone = new ArrayList<>();
        try (Cursor c = db.query("files", new String[]{"_id", "_data", "is_pending"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                String path = c.getString(1);
                if (new File(path).exists()) {
                    known.add(path);
                } else if (c.getInt(2) == 0) {
                    gone.add(c.getLong(0));
                }
            }
        }
        for (long id : gone) {
            db.delete("files", "_id=?", new String[]{String.valueOf(id)});
        }
        scanDir(root(), known);
    }

    private void scanDir(File dir, Set<String> known) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".") || (file.isDirectory() && file.getName().equals("Android"))) {
                continue;
            }
            if (file.isDirectory()) {
                scanDir(file, known);
            } else if (!known.contains(file.getAbsolutePath()) && mimeOf(file.getName()) != null) {
                db.insert("files", null, describe(file));
            }
        }
    }

    /** The row the platform's scanner would write for a file found on storage. */
    private static ContentValues describe(File file) {
        ContentValues row = new ContentValues();
        String mime = mimeOf(file.getName());
        boolean video = mime.startsWith("video/");
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("mime_type", mime);
        row.put("media_type", video ? TYPE_VIDEO : TYPE_IMAGE);
        row.put("_size", file.length());
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        putLocation(row, file);
        if (video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                row.put("duration", duration == null ? 0 : Long.parseLong(duration));
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                row.put("width", width == null ? 0 : Integer.parseInt(width));
                row.put("height", height == null ? 0 : Integer.parseInt(height));
            } catch (RuntimeException e) {
                row.put("duration", 0);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            return row;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        row.put("width", Math.max(options.outWidth, 0));
        row.put("height", Math.max(options.outHeight, 0));
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            row.put("orientation", exif.getRotationDegrees());
            Long taken = exif.getDateTimeOriginal();
            if (taken != null) {
                row.put("datetaken", taken);
            }
            double[] latLong = exif.getLatLong();
            if (latLong != null) {
                row.put("latitude", latLong[0]);
                row.put("longitude", latLong[1]);
            }
        } catch (Exception ignored) {
            // Not an image with EXIF data: the columns stay empty, as the platform leaves them.
        }
        return row;
    }
}
