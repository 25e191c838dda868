package media;

import android.app.Application;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.prisario.gallery.entity.ImageEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.AlbumDataManager;
import event.DataChangedEvent;
import event.DataDeleteEvent;
import event.DataInsertEvent;
import executor.ExecutorHolder;

/**
 * Keeps the app's lists in step with the media store. It remembers the items it last saw; a refresh
 * reads them again and, on the main thread, posts a DataInsertEvent with the new items, a
 * DataDeleteEvent with the removed ones, and a DataChangedEvent when anything was added, removed or
 * changed. While registered it refreshes by itself shortly after the media store reports a
 * change.
 */
public class MediaStoreManager {

    private static final long CHANGE_DELAY = 300;

    private static volatile MediaStoreManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = this::refresh;
    private ContentObserver observer;
    private Map<String, ImageEntity> known;

    private MediaStoreManager() {
    }

    public static MediaStoreManager getInstance() {
        if (instance == null) {
            synchronized (MediaStoreManager.class) {
                if (instance == null) {
                    instance = new MediaStoreManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the media store once in the background, so later refreshes know what is new.
     */
    public void startLoad() {
        ExecutorHolder.getExecutor().execute(() -> {
            synchronized (MediaStoreManager.this) {
                if (known == null) {
                    known = read();
                }
            }
        });
    }

    /**
     * Reads the media store again in the background and tells the lists when it changed.
     */
    public void refresh() {
        ExecutorHolder.getExecutor().execute(() -> update(false));
    }

    /**
     * Like refresh, but the lists reload in full even when nothing was found changed.
     */
    public void reload() {
        ExecutorHolder.getExecutor().execute(() -> update(true));
    }

    /**
     * Watches the images and video tables until unregister.
     */
    public void register(Application application) {
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                // Changes come in bursts (one per row): refresh once they settle.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, CHANGE_DELAY);
            }
        };
        application.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        application.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void unregister(Application application) {
        handler.removeCallbacks(refreshTask);
        if (observer != null) {
            application.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    /**
     * Reads the items again and posts what changed since the last read (when there was none
     * before, only that the data changed). A full reload posts that the data changed in any case.
     */
    private synchronized void update(boolean full) {
        Map<String, ImageEntity> now = read();
        Map<String, ImageEntity> before = known;
        known = now;
        final List<ImageEntity> inserted = new ArrayList<>();
        final List<ImageEntity> deleted = new ArrayList<>();
        boolean changed = full || before == null;
        if (before != null) {
            for (ImageEntity entity : now.values()) {
                ImageEntity old = before.get(entity.getPath());
                if (old == null) {
                    inserted.add(entity);
                } else if (old.getDateModified() != entity.getDateModified() || old.getSize() != entity.getSize()
                        || old.isFavorite() != entity.isFavorite() || old.getOrientation() != entity.getOrientation()) {
                    changed = true;
                }
            }
            for (ImageEntity entity : before.values()) {
                if (!now.containsKey(entity.getPath())) {
                    deleted.add(entity);
                }
            }
        }
        if (!changed && inserted.isEmpty() && deleted.isEmpty()) {
            return;
        }
        handler.post(() -> {
            if (!inserted.isEmpty()) {
                EventBus.getDefault().post(new DataInsertEvent(inserted));
            }
            if (!deleted.isEmpty()) {
                EventBus.getDefault().post(new DataDeleteEvent(deleted));
            }
            EventBus.getDefault().post(new DataChangedEvent());
        });
    }

    private static Map<String, ImageEntity> read() {
        List<ImageEntity> media = AlbumDataManager.getInstance().getAllMedia();
        Map<String, ImageEntity> map = new HashMap<>(media.size() * 2);
        for (ImageEntity entity : media) {
            map.put(entity.getPath(), entity);
        }
        return map;
    }
}
