package media;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.lb.library.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the media store's pictures change, watching the store while anyone
 * listens.
 */
public class CallbackRegistry {

    private static final CallbackRegistry INSTANCE = new CallbackRegistry();

    private final List<DataChangeListener> listeners = new ArrayList<>();
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            for (DataChangeListener listener : new ArrayList<>(listeners)) {
                listener.onDataChange();
            }
        }
    };

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(DataChangeListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            ActivityTracker.getInstance().getApplication().getContentResolver()
                    .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
    }

    public void unregister(DataChangeListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            ActivityTracker.getInstance().getApplication().getContentResolver().unregisterContentObserver(observer);
        }
    }
}
