package com.prisario.gallery.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.lb.library.ActivityTracker;
import com.lb.library.FileUtil;
import com.lb.library.ToastUtils;
import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.ShareActivity;
import com.prisario.gallery.dialog.ConfirmDialog;
import com.prisario.gallery.dialog.SetAsDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.params.EditorParams;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import album.AlbumManager;
import data.AlbumDataManager;
import event.AlbumChangeEvent;
import event.DataDeleteEvent;
import event.MediaRefreshEvent;
import executor.ExecutorHolder;
import photo.video.filter.hd.camera.R;

/**
 * What the gallery does to photos, videos and albums: delete (into the trash when it is on), the
 * trash, favourites, rename, rotate, pin, and the hand-offs to other screens and apps. File work
 * runs on the executor; callbacks and events come on the main thread.
 */
public final class MediaActions {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MediaActions() {
    }

    /** Told whether an action succeeded, on the main thread. */
    public interface CompleteCallback {
        void onComplete(boolean succeed);
    }

    /**
     * Deletes items after the user confirms: items already in the trash go for good; the others go
     * into the trash when it is on (a trash time and not hidden), else their files are deleted.
     */
    public static void delete(Activity activity, List<ImageEntity> list, CompleteCallback callback) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final List<ImageEntity> items = new ArrayList<>(list);
        final boolean trashed = items.get(0).getTrashTime() > 0;
        final boolean toTrash = !trashed && isTrashOn();
        String message = activity.getString(trashed ? R.string.empty_trash_msg
                : toTrash ? R.string.delete_to_trash_msg : R.string.delete_msg, items.size());
        new ConfirmDialog(activity, activity.getString(R.string.delete), message, v -> run(() -> {
            if (trashed) {
                return AlbumManager.getInstance().deleteFromTrash(items);
            }
            return toTrash ? AlbumManager.getInstance().moveToTrash(items) : deleteFiles(items);
        }, ok -> {
            EventBus.getDefault().post(new DataDeleteEvent(items));
            EventBus.getDefault().post(AlbumChangeEvent.create(0));
        }, callback)).show();
    }

    /** Deletes trashed items for good, after the user confirms. */
    public static void permanentlyDelete(Activity activity, List<ImageEntity> list, CompleteCallback callback) {
        delete(activity, list, callback);
    }

    /** Puts trashed items back where they came from. */
    public static void restore(Activity activity, List<ImageEntity> list, CompleteCallback callback) {
        final List<ImageEntity> items = new ArrayList<>(list);
        run(() -> AlbumManager.getInstance().restoreFromTrash(items), ok -> {
            EventBus.getDefault().post(new DataDeleteEvent(items));
            EventBus.getDefault().post(AlbumChangeEvent.create(0));
        }, callback);
    }

    /**
     * At the gallery's start: the items kept longer than the trash time are deleted for good (all
     * of them when the trash time is 0, the trash being off).
     */
    public static void deleteExpiredTrashAtStart(Activity activity, List<ImageEntity> trash) {
        deleteExpiredTrash(activity, trash);
    }

    /** After the trash time changed: deletes the trashed items that are now past it. */
    public static void deleteExpiredTrash(Activity activity, List<ImageEntity> trash) {
        final List<ImageEntity> expired = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (ImageEntity entity : trash) {
            if (now - entity.getTrashTime() >= AppConfig.trashTime * DAY) {
                expired.add(entity);
            }
        }
        if (!expired.isEmpty()) {
            run(() -> AlbumManager.getInstance().deleteFromTrash(expired),
                    ok -> EventBus.getDefault().post(AlbumChangeEvent.create(0)), null);
        }
    }

    /** Marks items as favourites (or not) in the media store; true when every item changed. */
    public static boolean setFavorite(Activity activity, List<ImageEntity> list, boolean favorite) {
        boolean all = true;
        for (ImageEntity entity : list) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.IS_FAVORITE, favorite ? 1 : 0);
            if (update(entity, values)) {
                entity.setFavorite(favorite);
            } else {
                all = false;
            }
        }
        // Type 1 (unfavourite) takes the items out of an open preview of the favourites.
        EventBus.getDefault().post(AlbumChangeEvent.create(favorite ? 0 : 1, list.size() == 1 ? list.get(0) : null));
        return all;
    }

    /**
     * Renames a file, keeping its extension; true when it was renamed (the callback then runs).
     */
    public static boolean rename(Activity activity, ImageEntity entity, String name, CompleteCallback callback) {
        File file = new File(entity.getPath());
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        File target = new File(file.getParentFile(), name.trim() + (dot > 0 ? fileName.substring(dot) : ""));
        if (target.exists() && !target.equals(file)) {
            ToastUtils.showToast(activity, R.string.name_exists);
            return false;
        }
        if (!file.renameTo(target)) {
            ToastUtils.showToast(activity, R.string.rename_failed);
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, target.getName());
        updateByPath(file.getAbsolutePath(), values);
        entity.setPath(target.getAbsolutePath());
        EventBus.getDefault().post(AlbumChangeEvent.create(0));
        if (callback != null) {
            callback.onComplete(true);
        }
        return true;
    }

    /** Renames an album's folder and moves its rows along; true when it was renamed. */
    public static boolean renameAlbum(GroupEntity group, String name) {
        if (group.getAlbumPath() == null || TextUtils.isEmpty(name.trim())) {
            return false;
        }
        File folder = new File(group.getAlbumPath());
        File target = new File(folder.getParentFile(), name.trim());
        if (target.exists() || !folder.renameTo(target)) {
            return false;
        }
        File[] files = target.listFiles();
        if (files != null) {
            for (File file : files) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                updateByPath(new File(folder, file.getName()).getAbsolutePath(), values);
            }
        }
        group.setAlbumPath(target.getAbsolutePath());
        group.setBucketName(target.getName());
        EventBus.getDefault().post(AlbumChangeEvent.create(0));
        return true;
    }

    /**
     * Turns a photo by degrees (90, 180, 270) clockwise: a JPEG through its EXIF orientation, and
     * the media store's orientation of any photo.
     */
    public static void rotateImage(ImageEntity entity, int degrees) {
        if (!entity.isImage() || entity.getPath() == null) {
            return;
        }
        int rotation = (entity.getOrientation() + degrees) % 360;
        try {
            ExifInterface exif = new ExifInterface(entity.getPath());
            exif.rotate(degrees);
            exif.saveAttributes();
            rotation = exif.getRotationDegrees();
        } catch (Exception e) {
            // Not a format EXIF can be written to: only the media store's orientation turns.
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, rotation);
        update(entity, values);
        entity.setOrientation(rotation);
        EventBus.getDefault().post(AlbumChangeEvent.create(3, entity));
    }

    /** Pins albums (shown first) or unpins them; true when something changed. */
    public static boolean setPinned(List<GroupEntity> groups, boolean pin) {
        boolean changed = AlbumDataManager.getInstance().setPinned(groups, pin);
        if (changed) {
            EventBus.getDefault().post(MediaRefreshEvent.create());
        }
        return changed;
    }

    /** Set as wallpaper (home, lock, both) or hand the photo to another app. */
    public static void setAs(Activity activity, ImageEntity entity) {
        SetAsDialog.show(activity, entity);
    }

    /** Opens the item in another app of the user's choice. */
    public static void openWith(Activity activity, ImageEntity entity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri(activity, entity), mimeType(entity));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, Intent.createChooser(intent, activity.getString(R.string.open_with)));
    }

    /** Shares one item. */
    public static void share(Activity activity, ImageEntity entity) {
        ArrayList<ImageEntity> list = new ArrayList<>();
        list.add(entity);
        ShareActivity.shareInPreview(activity, list, null, entity);
    }

    /** Prints a photo, fitted to the page. */
    public static void print(Activity activity, ImageEntity entity) {
        PrintManager manager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        if (manager == null || !entity.isImage()) {
            ToastUtils.showToast(activity, R.string.open_failed);
            return;
        }
        manager.print(new File(entity.getPath()).getName(), new PhotoPrintAdapter(entity.getPath()), null);
    }

    /** Edits a photo in the editor. */
    public static void edit(Activity activity, ImageEntity entity) {
        if (!entity.isImage()) {
            ToastUtils.showToast(activity, R.string.can_not_operation);
            return;
        }
        EditorManager.startEditor(activity, 4, new EditorParams().setPhotoPath(entity.getPath()).setSaveListener(new PhotoSaveListener()));
    }

    /** Crops a photo: the editor opens on it. */
    public static void crop(Activity activity, ImageEntity entity) {
        edit(activity, entity);
    }

    /** Trims a video in an app of the user's choice. */
    public static void cut(Activity activity, ImageEntity entity) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(uri(activity, entity), mimeType(entity));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, Intent.createChooser(intent, activity.getString(R.string.video_cut)));
    }

    /** Makes a collage: the collage picker opens with the photos already picked. */
    public static void collage(Activity activity, List<ImageEntity> images) {
        CollageSelectActivity.open(activity, images);
    }

    /**
     * The maker's video maker is not part of this app: the gallery's photos and videos play as a
     * slideshow instead, or a toast says there is nothing to play.
     */
    public static void createVideo(Activity activity) {
        ExecutorHolder.getExecutor().execute(() -> {
            List<ImageEntity> media = AlbumDataManager.getInstance().getAllMedia();
            MAIN.post(() -> {
                if (media.isEmpty()) {
                    ToastUtils.showToast(activity, R.string.not_play_slide);
                } else {
                    PhotoPreviewActivity.openSlideActivity(activity, media, null);
                }
            });
        });
    }

    /**
     * The folder of an album: its own path, or for a new album known by its name only, a folder of
     * that name in the shared Pictures folder.
     */
    public static File getAlbumFolder(GroupEntity group) {
        File folder = new File(group.getAlbumPath());
        if (!folder.isAbsolute()) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), group.getAlbumPath());
        }
        return folder;
    }

    /**
     * Copies or moves items into a folder (created if needed) under free names, and registers them
     * there in the media store; true when every item got there. Call off the main thread.
     */
    public static boolean copyTo(List<ImageEntity> items, File folder, boolean copy) {
        folder.mkdirs();
        boolean all = true;
        for (ImageEntity entity : items) {
            File source = new File(entity.getPath());
            if (source.getParentFile() != null && source.getParentFile().equals(folder)) {
                continue;
            }
            File target = AlbumManager.unique(folder, source.getName());
            boolean done;
            if (copy) {
                done = FileUtil.copyFile(source.getAbsolutePath(), target.getAbsolutePath(), false);
            } else {
                done = source.renameTo(target) || FileUtil.copyFile(source.getAbsolutePath(), target.getAbsolutePath(), false) && source.delete();
            }
            if (!done) {
                all = false;
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
            if (copy || !updateByPath(source.getAbsolutePath(), values)) {
                ImageEntity added = new ImageEntity();
                added.setPath(target.getAbsolutePath());
                added.setMediaType(entity.getMediaType());
                added.setMimeType(entity.getMimeType());
                added.setWidth(entity.getWidth());
                added.setHeight(entity.getHeight());
                added.setDuration(entity.getDuration());
                added.setOrientation(entity.getOrientation());
                added.setDateTaken(entity.getDateTaken());
                added.setLatitude(entity.getLatitude());
                added.setLongitude(entity.getLongitude());
                AlbumDataManager.getInstance().insert(added);
            }
        }
        return all;
    }

    static boolean isTrashOn() {
        return !AppConfig.hideTrash && AppConfig.trashTime > 0;
    }

    /** Deletes the files and their media store rows; true when every file is gone. */
    private static boolean deleteFiles(List<ImageEntity> items) {
        boolean all = true;
        for (ImageEntity entity : items) {
            File file = new File(entity.getPath());
            if (file.exists() && !file.delete()) {
                all = false;
                continue;
            }
            context().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{entity.getPath()});
        }
        return all;
    }

    private static boolean update(ImageEntity entity, ContentValues values) {
        return entity.getPath() != null && updateByPath(entity.getPath(), values);
    }

    private static boolean updateByPath(String path, ContentValues values) {
        try {
            return context().getContentResolver().update(MediaStore.Files.getContentUri("external"), values,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}) > 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    static Uri uri(Context context, ImageEntity entity) {
        if (entity.getPath() == null) {
            return Uri.parse(entity.getUri());
        }
        return MediaUriUtils.getMediaUri(context, entity.getPath());
    }

    static String mimeType(ImageEntity entity) {
        if (entity.getMimeType() != null) {
            return entity.getMimeType();
        }
        return entity.isVideo() ? "video/*" : "image/*";
    }

    static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, R.string.open_failed);
        }
    }

    private static Context context() {
        return ActivityTracker.getInstance().getApplication();
    }

    private interface Work {
        boolean run();
    }

    private interface Done {
        void done(boolean ok);
    }

    /** Runs work on the executor, then (on the main thread) the done step and the callback. */
    private static void run(Work work, Done done, CompleteCallback callback) {
        ExecutorHolder.getExecutor().execute(() -> {
            boolean ok;
            try {
                ok = work.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
                ok = false;
            }
            final boolean result = ok;
            MAIN.post(() -> {
                done.done(result);
                if (callback != null) {
                    callback.onComplete(result);
                }
            });
        });
    }

    /** Prints one photo on one page, scaled to fit. */
    private static class PhotoPrintAdapter extends PrintDocumentAdapter {
        private final String path;
        private PrintAttributes attributes;

        PhotoPrintAdapter(String path) {
            this.path = path;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal,
                             LayoutResultCallback callback, Bundle extras) {
            attributes = newAttributes;
            callback.onLayoutFinished(new PrintDocumentInfo.Builder(new File(path).getName())
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).setPageCount(1).build(), true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal,
                            WriteResultCallback callback) {
            PrintAttributes.MediaSize size = attributes != null && attributes.getMediaSize() != null
                    ? attributes.getMediaSize() : PrintAttributes.MediaSize.ISO_A4;
            int width = size.getWidthMils() * 72 / 1000;
            int height = size.getHeightMils() * 72 / 1000;
            PdfDocument document = new PdfDocument();
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(width, height, 1).create());
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                Canvas canvas = page.getCanvas();
                float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                int w = (int) (bitmap.getWidth() * scale);
                int h = (int) (bitmap.getHeight() * scale);
                canvas.drawBitmap(bitmap, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
            }
            document.finishPage(page);
            try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                document.writeTo(out);
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (Exception e) {
                callback.onWriteFailed(e.getMessage());
            } finally {
                document.close();
            }
        }
    }
}
