package album;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lb.library.ActivityTracker;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import data.AlbumDataManager;

/**
 * Moves items between albums and keeps the trash: trashed files wait in a hidden folder of the
 * shared storage (out of the media store), and a table remembers where each came from and when it
 * was trashed. Call off the main thread.
 */
public class AlbumManager {

    private static final String TRASH_FOLDER = ".trash";

    private static volatile AlbumManager instance;

    private TrashDatabase database;

    private AlbumManager() {
    }

    public static AlbumManager getInstance() {
        if (instance == null) {
            synchronized (AlbumManager.class) {
                if (instance == null) {
                    instance = new AlbumManager();
                }
            }
        }
        return instance;
    }

    /**
     * The trashed items, most recently trashed first. Each entity's path is where the file waits in
     * the trash and its trash time is when it was trashed.
     */
    public List<ImageEntity> getTrashImages() {
        List<ImageEntity> list = new ArrayList<>();
        try (Cursor c = database().getReadableDatabase().query("trash", null, null, null, null, null, "trash_time DESC")) {
            while (c.moveToNext()) {
                String path = c.getString(c.getColumnIndexOrThrow("trash_path"));
                if (!new File(path).exists()) {
                    continue;
                }
                File original = new File(c.getString(c.getColumnIndexOrThrow("original_path")));
                ImageEntity entity = new ImageEntity();
                entity.setPath(path);
                entity.setFolderPath(original.getParent());
                entity.setBucketId(AlbumHideHelper.getBucketId(original.getParent()));
                entity.setBucketName(original.getParentFile().getName());
                entity.setTrashTime(c.getLong(c.getColumnIndexOrThrow("trash_time")));
                entity.setMediaType(c.getInt(c.getColumnIndexOrThrow("media_type")));
                entity.setMimeType(c.getString(c.getColumnIndexOrThrow("mime_type")));
                entity.setSize(c.getLong(c.getColumnIndexOrThrow("size")));
                entity.setDateTaken(c.getLong(c.getColumnIndexOrThrow("date_taken")));
                entity.setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                entity.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                entity.setDuration(c.getLong(c.getColumnIndexOrThrow("duration")));
                entity.setOrientation(c.getInt(c.getColumnIndexOrThrow("orientation")));
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Moves items into the trash: the file into the trash folder, the row out of the media store.
     * True when every item was moved.
     */
    public boolean moveToTrash(List<ImageEntity> images) {
        File folder = new File(Environment.getExternalStorageDirectory(), TRASH_FOLDER);
        folder.mkdirs();
        boolean all = true;
        for (ImageEntity entity : images) {
            File file = new File(entity.getPath());
            File target = unique(folder, file.getName());
            if (!file.renameTo(target)) {
                all = false;
                continue;
            }
            ContentValues row = new ContentValues();
            row.put("trash_path", target.getAbsolutePath());
            row.put("original_path", file.getAbsolutePath());
            row.put("trash_time", System.currentTimeMillis());
            row.put("media_type", entity.getMediaType());
            row.put("mime_type", entity.getMimeType());
            row.put("size", target.length());
            row.put("date_taken", entity.getDateTime());
            row.put("width", entity.getWidth());
            row.put("height", entity.getHeight());
            row.put("duration", entity.getDuration());
            row.put("orientation", entity.getOrientation());
            database().getWritableDatabase().insert("trash", null, row);
            deleteRow(file.getAbsolutePath());
        }
        return all;
    }

    /**
     * Puts trashed items back where they came from (under a free name) and into the media store.
     * True when every item was restored.
     */
    public boolean restoreFromTrash(List<ImageEntity> images) {
        boolean all = true;
        for (ImageEntity entity : images) {
            String original = originalPath(entity.getPath());
            if (original == null) {
                all = false;
                continue;
            }
            File source = new File(original);
            source.getParentFile().mkdirs();
            File target = unique(source.getParentFile(), source.getName());
            if (!new File(entity.getPath()).renameTo(target)) {
                all = false;
                continue;
            }
            deleteTrashRow(entity.getPath());
            ImageEntity restored = new ImageEntity();
            restored.setPath(target.getAbsolutePath());
            restored.setMediaType(entity.getMediaType());
            restored.setMimeType(entity.getMimeType());
            restored.setWidth(entity.getWidth());
            restored.setHeight(entity.getHeight());
            restored.setDuration(entity.getDuration());
            restored.setOrientation(entity.getOrientation());
            restored.setDateTaken(entity.getDateTaken());
            AlbumDataManager.getInstance().insert(restored);
        }
        return all;
    }

    /**
     * Deletes trashed items for good. True when every file is gone.
     */
    public boolean deleteFromTrash(List<ImageEntity> images) {
        boolean all = true;
        for (ImageEntity entity : images) {
            File file = new File(entity.getPath());
            if (file.exists() && !file.delete()) {
                all = false;
                continue;
            }
            deleteTrashRow(entity.getPath());
        }
        return all;
    }

    /**
     * Moves items out of their album into folder; an empty folder means the album's parent folder.
     * True when every item was moved.
     */
    public boolean removeFromAlbum(List<ImageEntity> images, String folder) {
        boolean all = true;
        for (ImageEntity entity : images) {
            File file = new File(entity.getPath());
            File dir = TextUtils.isEmpty(folder) ? file.getParentFile().getParentFile() : new File(folder);
            if (dir == null) {
                all = false;
                continue;
            }
            dir.mkdirs();
            File target = unique(dir, file.getName());
            if (!file.renameTo(target)) {
                all = false;
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
            if (ActivityTracker.getInstance().getApplication().getContentResolver().update(
                    MediaStore.Files.getContentUri("external"), values,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}) == 0) {
                entity.setPath(target.getAbsolutePath());
                AlbumDataManager.getInstance().insert(entity);
            }
        }
        return all;
    }

    /** The trash table of the running application. */
    private synchronized TrashDatabase database() {
        Context context = ActivityTracker.getInstance().getApplication();
        if (database == null || database.context != context) {
            database = new TrashDatabase(context);
        }
        return database;
    }

    private String originalPath(String trashPath) {
        try (Cursor c = database().getReadableDatabase().query("trash", new String[]{"original_path"}, "trash_path=?",
                new String[]{trashPath}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void deleteTrashRow(String trashPath) {
        database().getWritableDatabase().delete("trash", "trash_path=?", new String[]{trashPath});
    }

    private static void deleteRow(String path) {
        ActivityTracker.getInstance().getApplication().getContentResolver().delete(
                MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    /** A file named name in dir, numbered when the name is taken. */
    public static File unique(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "(" + i + ")" + ext);
        }
        return file;
    }

    private static class TrashDatabase extends SQLiteOpenHelper {

        final Context context;

        TrashDatabase(Context context) {
            super(context, "gallery_trash.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE trash (trash_path TEXT PRIMARY KEY, original_path TEXT, trash_time INTEGER,"
                    + " media_type INTEGER, mime_type TEXT, size INTEGER, date_taken INTEGER, width INTEGER,"
                    + " height INTEGER, duration INTEGER, orientation INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists.
        }
    }
}
