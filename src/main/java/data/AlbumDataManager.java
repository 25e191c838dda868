package data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.lb.library.ActivityTracker;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import album.AlbumHideHelper;
import album.AlbumManager;

/**
 * The photos and videos of the media store (images and video tables, one album per bucket), read
 * fresh on each call, plus what the app keeps about albums: pins, the custom order, covers and
 * hidden albums. Lists are newest first unless a sort says otherwise. Call off the main thread.
 */
public class AlbumDataManager {

    /** Media filters: everything (AppConfig.albumColumns), photos only, videos only (AppConfig.viewModeGrid). */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /** Album sorts (key_album_sort_type). */
    public static final int SORT_DEFAULT = 0;
    public static final int SORT_NAME = 1;
    public static final int SORT_COUNT = 2;
    public static final int SORT_DATE = 3;
    public static final int SORT_CUSTOM = 4;
    public static final int SORT_MODIFIED = 7;

    /** Sorts of the items of one album (key_album_image_sort_type). */
    public static final int IMAGE_SORT_NAME = 1;
    public static final int IMAGE_SORT_SIZE = 2;
    public static final int IMAGE_SORT_DATE = 3;
    public static final int IMAGE_SORT_PATH = 5;
    public static final int IMAGE_SORT_RANDOM = 6;
    public static final int IMAGE_SORT_MODIFIED = 7;

    private static final String KEY_PINNED = "pinned_albums";
    private static final String KEY_ORDER = "album_order";
    private static final String KEY_COVER = "album_cover_";

    private static final Comparator<ImageEntity> NEWEST_FIRST = (a, b) -> Long.compare(b.getDateTime(), a.getDateTime());

    private static volatile AlbumDataManager instance;

    private AlbumDataManager() {
    }

    public static AlbumDataManager getInstance() {
        if (instance == null) {
            synchronized (AlbumDataManager.class) {
                if (instance == null) {
                    instance = new AlbumDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every shown photo and video grouped by day, or by month when AppConfig.dateViewType is 1;
     * newest first, or oldest first when the newest are shown at the bottom
     * (AppConfig.reverseOrder).
     */
    public List<ImageGroupEntity> getAllImages() {
        List<ImageEntity> media = getAllMedia();
        if (AppConfig.reverseOrder) {
            Collections.reverse(media);
        }
        return groupByDate(media);
    }

    /**
     * Items in their order, grouped by day, or by month when AppConfig.dateViewType is 1: a new
     * group starts wherever the day (month) changes.
     */
    public static List<ImageGroupEntity> groupByDate(List<ImageEntity> media) {
        boolean byMonth = AppConfig.dateViewType == 1;
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), byMonth ? "yyyyMMMM" : "yyyyMMMEd");
        List<ImageGroupEntity> groups = new ArrayList<>();
        ImageGroupEntity group = null;
        long groupStart = -1;
        Calendar calendar = Calendar.getInstance();
        for (ImageEntity entity : media) {
            calendar.setTimeInMillis(entity.getDateTime());
            if (byMonth) {
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (group == null || calendar.getTimeInMillis() != groupStart) {
                groupStart = calendar.getTimeInMillis();
                group = new ImageGroupEntity(DateFormat.format(pattern, groupStart).toString());
                groups.add(group);
            }
            group.getImages().add(entity);
        }
        return groups;
    }

    /**
     * Every shown photo and video: not in a hidden album, and not of a kind the settings hide.
     */
    public List<ImageEntity> getAllMedia() {
        return visible(query(null, null), TYPE_ALL);
    }

    public int getImageCount() {
        return getAllMedia().size();
    }

    /**
     * The media of the shown items, leaving out the given folders (AlbumHideHelper.filter).
     */
    public List<ImageEntity> queryImages(List<String> excludedFolders) {
        List<ImageEntity> result = new ArrayList<>();
        Set<String> excluded = new HashSet<>(excludedFolders);
        for (ImageEntity entity : query(null, null)) {
            if (!excluded.contains(entity.getFolderPath()) && accepts(entity, TYPE_ALL)) {
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Every shown video, for a slideshow of the video albums.
     */
    public List<ImageEntity> getSlideShowData() {
        return visible(query(null, null), TYPE_VIDEO);
    }

    public ImageEntity findByPath(String path) {
        List<ImageEntity> list = query(MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Everything in one bucket, newest first, whatever the gallery hides (the camera's own folder).
     */
    public List<ImageEntity> getAlbumMediaList(int bucketId) {
        return query(MediaStore.MediaColumns.BUCKET_ID + "=?", new String[]{String.valueOf(bucketId)});
    }

    /**
     * The path of the newest item of a bucket, or null when it is empty.
     */
    public String getAlbumTitle(int bucketId) {
        List<ImageEntity> list = getAlbumMediaList(bucketId);
        return list.isEmpty() ? null : list.get(0).getPath();
    }

    /**
     * The shown albums (buckets) of every kind of media, in the album sort of the settings.
     */
    public List<GroupEntity> getGroups() {
        return getGroups(TYPE_ALL);
    }

    /**
     * The shown albums (buckets) holding media of the given type, each with its count, cover and
     * pin, in the album sort of the settings. The camera's folder and pinned albums come first.
     */
    public List<GroupEntity> getGroups(int type) {
        Map<Integer, GroupEntity> buckets = new LinkedHashMap<>();
        SharedPreferences prefs = prefs();
        Set<String> pinned = prefs.getStringSet(KEY_PINNED, Collections.emptySet());
        String cameraFolder = AlbumHideHelper.getFolderPath(new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath());
        for (ImageEntity entity : visible(query(null, null), type)) {
            GroupEntity group = buckets.get(entity.getBucketId());
            if (group == null) {
                group = new GroupEntity();
                group.setBucketId(entity.getBucketId());
                group.setBucketName(entity.getBucketName());
                group.setAlbumPath(entity.getFolderPath());
                group.setPath(entity.getPath());
                group.setDateTaken(entity.getDateTime());
                group.setLastModify(new File(entity.getFolderPath()).lastModified());
                group.setPin(pinned.contains(key(group)));
                if (group.isPin() || entity.getFolderPath().equals(cameraFolder)) {
                    group.setAlbumType(GroupEntity.ALBUM_TYPE_TOP);
                }
                String cover = prefs.getString(KEY_COVER + key(group), null);
                if (cover != null && new File(cover).exists()) {
                    group.setPath(cover);
                }
                buckets.put(entity.getBucketId(), group);
            }
            group.setCount(group.getCount() + 1);
        }
        AppSettings settings = AppSettings.getInstance();
        return sort(new ArrayList<>(buckets.values()), settings.getAlbumSortType(), settings.isMainAlbumSortReverse());
    }

    /**
     * The items of one album: a bucket, or one of the app's albums (favourites, videos, all, the
     * located items, one address, the trash, the camera). Sorted by the album item sort of the
     * settings.
     */
    public List<ImageEntity> getGroupImages(GroupEntity group, int type) {
        List<ImageEntity> list = new ArrayList<>();
        switch (group.getId()) {
            case GroupEntity.ID_TRASH:
                list = AlbumManager.getInstance().getTrashImages();
                break;
            case GroupEntity.ID_CAMERA:
                int cameraBucket = group.getBucketId() != 0 ? group.getBucketId()
                        : AlbumHideHelper.getBucketId(group.getAlbumPath());
                list = filterType(getAlbumMediaList(cameraBucket), type);
                break;
            case GroupEntity.ID_FAVORITE:
            case GroupEntity.ID_VIDEO:
            case GroupEntity.ID_ALL:
            case GroupEntity.ID_LOCATION:
            case GroupEntity.ID_ADDRESS:
                int filter = group.getId() == GroupEntity.ID_VIDEO ? TYPE_VIDEO : type;
                for (ImageEntity entity : visible(query(null, null), filter)) {
                    if (inSpecialAlbum(group, entity)) {
                        list.add(entity);
                    }
                }
                break;
            default:
                list = filterType(getAlbumMediaList(group.getBucketId()), type);
                break;
        }
        AppSettings settings = AppSettings.getInstance();
        sortImages(list, settings.getAlbumImageSortType(), settings.isAlbumImageSortReverse());
        return list;
    }

    /**
     * Every item of the given albums, once each.
     */
    public List<ImageEntity> getMediaList(List<GroupEntity> groups) {
        return getMediaByGroups(groups, TYPE_ALL);
    }

    /**
     * The videos of the given (video) albums.
     */
    public List<ImageEntity> getGroupMedia(List<GroupEntity> groups) {
        return getMediaByGroups(groups, TYPE_VIDEO);
    }

    /**
     * The items of the given type in the given albums, once each.
     */
    public List<ImageEntity> getMediaByGroups(List<GroupEntity> groups, int type) {
        Set<ImageEntity> media = new LinkedHashSet<>();
        for (GroupEntity group : groups) {
            media.addAll(getGroupImages(group, type));
        }
        return new ArrayList<>(media);
    }

    /**
     * A sorted copy of the albums: those shown on top (pinned, the camera's) first, each part in
     * the given album sort.
     */
    public List<GroupEntity> sortGroups(List<GroupEntity> groups, int sortType) {
        return sort(new ArrayList<>(groups), sortType, false);
    }

    /**
     * Registers one item (a file the media store does not list yet) in the media store.
     */
    public void insert(ImageEntity entity) {
        File file = new File(entity.getPath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, entity.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, entity.getMimeType() != null ? entity.getMimeType()
                : entity.isVideo() ? "video/mp4" : "image/jpeg");
        values.put(MediaStore.MediaColumns.SIZE, entity.getSize() > 0 ? entity.getSize() : file.length());
        values.put(MediaStore.MediaColumns.WIDTH, entity.getWidth());
        values.put(MediaStore.MediaColumns.HEIGHT, entity.getHeight());
        long added = entity.getDateAdded() > 0 ? entity.getDateAdded() : System.currentTimeMillis();
        values.put(MediaStore.MediaColumns.DATE_ADDED, added / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, (file.exists() ? file.lastModified() : added) / 1000);
        if (entity.getDateTaken() > 0) {
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, entity.getDateTaken());
        }
        if (entity.getLatitude() != 0 || entity.getLongitude() != 0) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, entity.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, entity.getLongitude());
        }
        if (entity.isVideo()) {
            values.put(MediaStore.Video.VideoColumns.DURATION, entity.getDuration());
        } else {
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, entity.getOrientation());
        }
        Uri uri = context().getContentResolver().insert(entity.isVideo()
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            entity.setMediaId(ContentUris.parseId(uri));
            entity.setUri(uri.toString());
        }
    }

    /**
     * Items the camera has just saved. Unless they are in the media store already, each one the
     * media store does not list yet is registered; isVideo gives the kind of items without one.
     */
    public void addImages(List<ImageEntity> images, boolean inMediaStore, boolean isVideo) {
        for (ImageEntity entity : images) {
            if (entity.getMimeType() == null) {
                entity.setMimeType(isVideo ? "video/mp4" : "image/jpeg");
            }
            if (!inMediaStore && findByPath(entity.getPath()) == null) {
                insert(entity);
            }
        }
    }

    /**
     * Saves the order of the albums as the custom order.
     */
    public void saveOrder(List<GroupEntity> groups) {
        StringBuilder order = new StringBuilder();
        for (GroupEntity group : groups) {
            if (group.getId() != GroupEntity.ID_DIVIDER) {
                order.append(key(group)).append('\n');
            }
        }
        prefs().edit().putString(KEY_ORDER, order.toString()).apply();
    }

    public void setGroups(List<GroupEntity> groups) {
        saveOrder(groups);
    }

    /**
     * Forgets the custom order.
     */
    public void resetSort() {
        prefs().edit().remove(KEY_ORDER).apply();
    }

    /**
     * Makes path the album's cover; an empty path goes back to the newest item.
     */
    public void setAlbumCover(GroupEntity group, String path) {
        if (TextUtils.isEmpty(path)) {
            prefs().edit().remove(KEY_COVER + key(group)).apply();
        } else {
            prefs().edit().putString(KEY_COVER + key(group), path).apply();
        }
    }

    /**
     * Pins (shows on top) or unpins albums; true when something changed.
     */
    public boolean setPinned(List<GroupEntity> groups, boolean pin) {
        Set<String> pinned = new HashSet<>(prefs().getStringSet(KEY_PINNED, Collections.emptySet()));
        boolean changed = false;
        for (GroupEntity group : groups) {
            changed |= pin ? pinned.add(key(group)) : pinned.remove(key(group));
            group.setPin(pin);
        }
        prefs().edit().putStringSet(KEY_PINNED, pinned).apply();
        return changed;
    }

    /**
     * Hides an album from every list (its media stay on storage), or shows it again.
     */
    public void setHidden(GroupEntity group, boolean hidden) {
        setHiddenAlbums(Collections.singletonList(group), hidden);
    }

    public void setHiddenAlbums(List<GroupEntity> groups, boolean hidden) {
        SharedPreferences prefs = prefs();
        Set<String> folders = new HashSet<>(prefs.getStringSet(AlbumHideHelper.KEY_HIDDEN, Collections.emptySet()));
        for (GroupEntity group : groups) {
            String folder = AlbumHideHelper.getFolderPath(group.getAlbumPath());
            if (hidden) {
                folders.add(folder);
            } else {
                folders.remove(folder);
            }
        }
        prefs.edit().putStringSet(AlbumHideHelper.KEY_HIDDEN, folders).apply();
    }

    /**
     * Shows a short message (a toast) from any thread.
     */
    public void showMessage(final String message) {
        final Context context = context();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    private static Context context() {
        return ActivityTracker.getInstance().getApplication();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(AlbumHideHelper.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** What album state is saved under: the app's albums by id, the others by bucket. */
    private static String key(GroupEntity group) {
        return group.getId() != 0 ? "#" + group.getId() : String.valueOf(group.getBucketId());
    }

    /**
     * The place an item was taken at: its coordinates rounded to two decimals (about a kilometre),
     * which the places albums (GroupEntity.ID_ADDRESS) keep as their address; null without any.
     */
    public static String placeOf(ImageEntity entity) {
        if (entity.getLatitude() == 0 && entity.getLongitude() == 0) {
            return null;
        }
        return String.format(Locale.US, "%.2f, %.2f", entity.getLatitude(), entity.getLongitude());
    }

    private static boolean inSpecialAlbum(GroupEntity group, ImageEntity entity) {
        switch (group.getId()) {
            case GroupEntity.ID_FAVORITE:
                return entity.isFavorite();
            case GroupEntity.ID_LOCATION:
                return entity.getLatitude() != 0 || entity.getLongitude() != 0;
            case GroupEntity.ID_ADDRESS:
                return group.getAddress() != null && group.getAddress().equals(placeOf(entity));
            default:
                return true;
        }
    }

    private static boolean accepts(ImageEntity entity, int type) {
        if (entity.isVideo()) {
            return type == TYPE_VIDEO || (type == TYPE_ALL && !AppConfig.hideVideo);
        }
        return type == TYPE_IMAGE || (type == TYPE_ALL && !AppConfig.hidePic);
    }

    private static List<ImageEntity> filterType(List<ImageEntity> list, int type) {
        List<ImageEntity> result = new ArrayList<>();
        for (ImageEntity entity : list) {
            if (type == TYPE_ALL || (type == TYPE_VIDEO) == entity.isVideo()) {
                result.add(entity);
            }
        }
        return result;
    }

    /** The items of the type, out of hidden albums (and, for all media, of the kinds not hidden). */
    private static List<ImageEntity> visible(List<ImageEntity> list, int type) {
        Set<String> hidden = new HashSet<>(AlbumHideHelper.filter(null));
        List<ImageEntity> result = new ArrayList<>();
        for (ImageEntity entity : list) {
            if (!hidden.contains(entity.getFolderPath()) && accepts(entity, type)) {
                result.add(entity);
            }
        }
        return result;
    }

    private List<GroupEntity> sort(List<GroupEntity> groups, int sortType, boolean reverse) {
        Comparator<GroupEntity> comparator;
        switch (sortType) {
            case SORT_NAME:
                comparator = (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.getBucketName()),
                        String.valueOf(b.getBucketName()));
                break;
            case SORT_COUNT:
                comparator = (a, b) -> Integer.compare(b.getCount(), a.getCount());
                break;
            case SORT_MODIFIED:
                comparator = (a, b) -> Long.compare(b.getLastModify(), a.getLastModify());
                break;
            case SORT_CUSTOM:
                final List<String> order = Arrays.asList(prefs().getString(KEY_ORDER, "").split("\n"));
                comparator = (a, b) -> Integer.compare(position(order, a), position(order, b));
                break;
            default:
                comparator = (a, b) -> Long.compare(b.getDateTaken(), a.getDateTaken());
                break;
        }
        if (reverse) {
            comparator = Collections.reverseOrder(comparator);
        }
        Collections.sort(groups, comparator);
        List<GroupEntity> result = new ArrayList<>(groups.size());
        for (GroupEntity group : groups) {
            if (group.getAlbumType() == GroupEntity.ALBUM_TYPE_TOP) {
                result.add(group);
            }
        }
        for (GroupEntity group : groups) {
            if (group.getAlbumType() != GroupEntity.ALBUM_TYPE_TOP) {
                result.add(group);
            }
        }
        return result;
    }

    /** Albums missing from the custom order come after the others. */
    private static int position(List<String> order, GroupEntity group) {
        int index = order.indexOf(key(group));
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    private static void sortImages(List<ImageEntity> list, int sortType, boolean reverse) {
        Comparator<ImageEntity> comparator;
        switch (sortType) {
            case IMAGE_SORT_NAME:
                comparator = (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(new File(a.getPath()).getName(),
                        new File(b.getPath()).getName());
                break;
            case IMAGE_SORT_SIZE:
                comparator = (a, b) -> Long.compare(b.getSize(), a.getSize());
                break;
            case IMAGE_SORT_PATH:
                comparator = (a, b) -> a.getPath().compareTo(b.getPath());
                break;
            case IMAGE_SORT_MODIFIED:
                comparator = (a, b) -> Long.compare(b.getDateModified(), a.getDateModified());
                break;
            case IMAGE_SORT_RANDOM:
                Collections.shuffle(list);
                return;
            default:
                comparator = NEWEST_FIRST;
                break;
        }
        Collections.sort(list, reverse ? Collections.reverseOrder(comparator) : comparator);
    }

    /** Rows of the images and the video tables that match, newest first. */
    private static List<ImageEntity> query(String selection, String[] selectionArgs) {
        List<ImageEntity> list = new ArrayList<>();
        ContentResolver resolver = context().getContentResolver();
        read(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, selection, selectionArgs, list);
        read(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, selection, selectionArgs, list);
        Collections.sort(list, NEWEST_FIRST);
        return list;
    }

    private static void read(ContentResolver resolver, Uri collection, boolean video, String selection,
                             String[] selectionArgs, List<ImageEntity> out) {
        List<String> columns = new ArrayList<>(Arrays.asList(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE, MediaStore.Images.ImageColumns.LATITUDE,
                MediaStore.Images.ImageColumns.LONGITUDE, MediaStore.Images.ImageColumns.DESCRIPTION));
        if (video) {
            columns.add(MediaStore.Video.VideoColumns.DURATION);
        }
        if (!video || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            columns.add(MediaStore.Images.ImageColumns.ORIENTATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            columns.add(MediaStore.MediaColumns.IS_FAVORITE);
        }
        try (Cursor c = resolver.query(collection, columns.toArray(new String[0]), selection, selectionArgs, null)) {
            if (c == null) {
                return;
            }
            while (c.moveToNext()) {
                String path = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                if (path == null) {
                    continue;
                }
                ImageEntity entity = new ImageEntity();
                long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                entity.setMediaId(id);
                entity.setUri(ContentUris.withAppendedId(collection, id).toString());
                entity.setPath(path);
                entity.setMediaType(video ? ImageEntity.MEDIA_TYPE_VIDEO : ImageEntity.MEDIA_TYPE_IMAGE);
                entity.setFolderPath(AlbumHideHelper.getFolderPath(new File(path).getParent()));
                entity.setBucketId(getInt(c, MediaStore.Images.ImageColumns.BUCKET_ID));
                entity.setBucketName(getString(c, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                entity.setDateAdded(getLong(c, MediaStore.MediaColumns.DATE_ADDED) * 1000);
                entity.setDateModified(getLong(c, MediaStore.MediaColumns.DATE_MODIFIED) * 1000);
                entity.setDateTaken(getLong(c, MediaStore.Images.ImageColumns.DATE_TAKEN));
                entity.setMimeType(getString(c, MediaStore.MediaColumns.MIME_TYPE));
                entity.setWidth(getInt(c, MediaStore.MediaColumns.WIDTH));
                entity.setHeight(getInt(c, MediaStore.MediaColumns.HEIGHT));
                entity.setSize(getLong(c, MediaStore.MediaColumns.SIZE));
                entity.setDuration(getLong(c, MediaStore.Video.VideoColumns.DURATION));
                entity.setOrientation(getInt(c, MediaStore.Images.ImageColumns.ORIENTATION));
                entity.setLatitude(getDouble(c, MediaStore.Images.ImageColumns.LATITUDE));
                entity.setLongitude(getDouble(c, MediaStore.Images.ImageColumns.LONGITUDE));
                entity.setDescription(getString(c, MediaStore.Images.ImageColumns.DESCRIPTION));
                entity.setFavorite(getInt(c, MediaStore.MediaColumns.IS_FAVORITE) == 1);
                out.add(entity);
            }
        } catch (RuntimeException e) {
            // Without the media permission (or a media store) the lists are empty.
            e.printStackTrace();
        }
    }

    private static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? null : c.getString(index);
    }

    private static long getLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? 0 : c.getLong(index);
    }

    private static int getInt(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? 0 : c.getInt(index);
    }

    private static double getDouble(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? 0 : c.getDouble(index);
    }
}
