/*
 * Keeps three listener registries, one each for gift data changes, gift bitmap loads, and load
 * start and finish. Each event is delivered to the matching registry. Every notify method first
 * checks whether it is on the main thread. If it is not, it posts a call to itself through
 * MainHandler, so listeners are invoked only from the main thread. Adding skips a listener that is
 * already present, and removing drops one matching entry.
 */
package app.gift;

import com.prisario.appwall.GiftEntity;
import com.lb.library.MainHandler;

import java.util.ArrayList;
import java.util.List;

import callback.GiftListeners;
import executor.ExecutorHolder;
import image.GiftBitmapListener;

public class GiftCallbacks {

    /**
     * Raw lists that are read back with a cast to one listener type each, so each list must only
     * be filled through its own add method.
     */
    private final List dataListeners = new ArrayList<>();
    private final List loadListeners = new ArrayList<>();
    private final List bitmapListeners = new ArrayList<>();

    public void addDataListener(GiftListeners.AppWallDataListener listener) {
        // contains compares with equals, so a listener equal to one already registered is not
        // added again.
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    public void addBitmapListener(GiftBitmapListener listener) {
        if (!bitmapListeners.contains(listener)) {
            bitmapListeners.add(listener);
        }
    }

    public void addLoadListener(GiftListeners.GiftLoadStateListener listener) {
        if (!loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
    }

    public void notifyDataChanged() {
        if (ExecutorHolder.isMainThread()) {
            for (GiftListeners.AppWallDataListener listener : (List<GiftListeners.AppWallDataListener>) dataListeners) {
                // Skips null entries, which the add methods do not reject.
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        } else {
            // Off the main thread, the same method is posted to run again on the main thread,
            // where the first branch then does the dispatch.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyDataChanged();
                }
            });
        }
    }

    public void notifyBitmapLoaded(GiftEntity entity) {
        if (ExecutorHolder.isMainThread()) {
            for (GiftBitmapListener listener : (List<GiftBitmapListener>) bitmapListeners) {
                if (listener != null) {
                    listener.onGiftBitmapLoaded(entity);
                }
            }
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The entity is captured by the posted runnable and passed through as is.
                    notifyBitmapLoaded(entity);
                }
            });
        }
    }

    public void notifyLoadBegin() {
        if (ExecutorHolder.isMainThread()) {
            // Start and finish events share this one list, so every load-state listener receives
            // both.
            for (GiftListeners.GiftLoadStateListener listener : (List<GiftListeners.GiftLoadStateListener>) loadListeners) {
                if (listener != null) {
                    listener.onLoadBegined();
                }
            }
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyLoadBegin();
                }
            });
        }
    }

    public void notifyLoadFinished() {
        if (ExecutorHolder.isMainThread()) {
            for (GiftListeners.GiftLoadStateListener listener : (List<GiftListeners.GiftLoadStateListener>) loadListeners) {
                if (listener != null) {
                    listener.onLoadFinished();
                }
            }
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyLoadFinished();
                }
            });
        }
    }

    public void removeDataListener(GiftListeners.AppWallDataListener listener) {
        // Removes the first equal entry; removing a listener that was never added has no effect.
        dataListeners.remove(listener);
    }

    public void removeBitmapListener(GiftBitmapListener listener) {
        bitmapListeners.remove(listener);
    }

    public void removeLoadListener(GiftListeners.GiftLoadStateListener listener) {
        loadListeners.remove(listener);
    }

}
