/*
 * Loads the gift list on a new background thread, either from local storage or from the network
 * through a primary or a backup fetch. It reports start and finish to one GiftLoadListener through
 * MainHandler. Each source has a volatile busy flag, so a second load of the same kind is ignored
 * while one is running, but a local load and a network load can overlap. A load runs setLoading,
 * then a worker thread, then onLoadDone, which clears the flag and posts the result with its type:
 * 1 for network, 0 for local.
 */
package app.gift;

import android.text.TextUtils;
import android.util.Log;

import com.prisario.appwall.util.DebugUtil;
import com.lb.library.MainHandler;

import advertise.AdActionHelper;

import store.GiftLocalStore;
import repository.GiftRepository;

import model.GiftList;

import source.GiftSource;

import java.util.List;

public class GiftLoadHelper {

    /**
     * May be null; both posted runnables check it before calling.
     */
    private GiftLoadListener listener;

    /**
     * Volatile so that when a worker thread clears a flag, the thread calling the load methods
     * sees the change.
     */
    private volatile boolean localLoading;
    private volatile boolean netLoading;

    public GiftLoadHelper(GiftLoadListener loadListener) {
        this.listener = loadListener;
    }

    // loadType 为 1 表示网络加载，其他表示本地加载
    private void setLoading(final int loadType) {
        if (loadType == 1) {
            netLoading = true;
        } else {
            localLoading = true;
        }
        // The flag is set right away on the calling thread, while the listener is told later
        // through MainHandler.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadStart(loadType);
                }
            }
        });
    }

    private void onLoadDone(final int loadType, final GiftList giftList) {
        if (loadType == 1) {
            netLoading = false;
        } else {
            localLoading = false;
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Only network loads notify AdActionHelper, and this happens before the listener
                // is called.
                if (loadType == 1) {
                    AdActionHelper.onGiftListLoaded();
                }
                if (listener != null) {
                    listener.onLoadFinish(loadType, giftList);
                }
            }
        });
    }

    public boolean isNetLoading() {
        return netLoading;
    }

    /**
     * 从本地加载
     */
    public void loadFromLocal() {
        if (DebugUtil.isDebug()) {
            Log.v("GiftLoadHelper", "loadFromLocal:");
        }
        // A local load already in progress turns this call into a no-op; the running load still
        // reports its own result.
        if (localLoading) {
            return;
        }
        setLoading(0);
        new Thread() {
            @Override
            public void run() {
                GiftList giftList = new GiftList();
                GiftSource.GiftLocalSource localSource = GiftSource.getLocalSource();
                // With no stored content, giftList stays empty and is still reported below.
                if (localSource.getContent() != null) {
                    GiftLocalStore.init(localSource.getContent(), localSource.getExtra());
                    String version = GiftSettings.getVersion();
                    if (DebugUtil.isDebug()) {
                        Log.v("GiftLoadHelper", "loadFromLocal version:" + version);
                    }
                    // Entities are only loaded when a version string is stored; getVersion returns
                    // "0" when none was saved.
                    if (!TextUtils.isEmpty(version)) {
                        List list = giftList.getGiftEntities();
                        list.addAll(GiftRepository.getInstance().loadGifts(localSource.getContent(), version));
                        if (DebugUtil.isDebug()) {
                            Log.v("GiftLoadHelper", "loadFromLocal giftEntities:" + list.size());
                        }
                        // Saved per-zone states are applied only when at least one entity was
                        // loaded.
                        if (!list.isEmpty()) {
                            GiftSettings.loadGiftStates(giftList.getGiftStates());
                        }
                    }
                }
                // Reached whether or not content or a version was found, so the flag is cleared
                // and the listener gets a list, which may be empty.
                onLoadDone(0, giftList);
            }
        }.start();
    }

    /**
     * 从网络加载
     */
    public void loadFromNet() {
        if (DebugUtil.isDebug()) {
            Log.v("GiftLoadHelper", "loadFromNet:");
        }
        if (netLoading) {
            return;
        }
        setLoading(1);
        new Thread() {
            @Override
            public void run() {
                GiftList giftList = GiftSource.fetchFromNet();
                onLoadDone(1, giftList);
            }
        }.start();
    }

    /**
     * 从网络加载
     */
    public void loadFromNetBackup() {
        if (DebugUtil.isDebug()) {
            Log.v("GiftLoadHelper", "loadFromNet:");
        }
        // Uses the same netLoading flag as loadFromNet, so a primary fetch and a backup fetch
        // never run at once, and both report type 1.
        if (netLoading) {
            return;
        }
        setLoading(1);
        new Thread() {
            @Override
            public void run() {
                GiftList giftList = GiftSource.fetchFromNetBackup();
                onLoadDone(1, giftList);
            }
        }.start();
    }
}
