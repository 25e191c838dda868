/*
 * Gives the app shared places to run background work: two lazily built single-thread executors
 * held in static fields, and pass-through helpers to the cached, network and light executors of
 * ExecutorHolder. Both lazy getters lock on the ExecutorHolder class and check the field again
 * inside the lock, so one instance of each is built. loadLatestMediaPathAsync uses the cached pool
 * to look up the camera album's title.
 */
package com.prisario.cameratab.utils;

import album.AlbumHideHelper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import data.AlbumDataManager;

import executor.ExecutorHolder;
import executor.NamedThreadFactory;
import executor.WorkQueue;

import com.lb.library.FileUtil;

public abstract class ExecutorUtils {
    private static Executor ioExecutor;

    public static Executor getIoExecutor() {
        if (null == ioExecutor) {
            synchronized (ExecutorHolder.class) {
                if (null == ioExecutor) {
                    // One core and one maximum thread with an unbounded queue, so IO tasks run one
                    // at a time in submission order.
                    ioExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue(), new NamedThreadFactory("l-io"));
                }
            }
        }
        return ioExecutor;
    }

    public static void runOnCachedPool(Runnable runnable) {
        ExecutorHolder.getCachedExecutor().execute(runnable);
    }

    /**
     * Looks up the album title of the save directory's bucket, not a path, and hands it to the
     * listener on the cached pool thread rather than the caller's thread; a null listener just
     * drops the result.
     */
    public static void loadLatestMediaPathAsync(final LoadEndListener listener) {
        ExecutorUtils.runOnCachedPool(() -> {
            int id = AlbumHideHelper.getBucketId(FileUtil.getSaveDirectory());
            String title = AlbumDataManager.getInstance().getAlbumTitle(id);
            if (listener != null) {
                listener.onLoadEnd(title);
            }
        });
    }

    public static void runOnNetworkPool(Runnable runnable) {
        ExecutorHolder.getNetworkExecutor().execute(runnable);
    }

    public static void runOnLightPool(Runnable runnable) {
        ExecutorHolder.getLightExecutor().execute(runnable);
    }

    private static Executor singleExecutor;

    public static Executor getSingleExecutor() {
        if (null == singleExecutor) {
            synchronized (ExecutorHolder.class) {
                if (null == singleExecutor) {
                    singleExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new WorkQueue());
                }
            }
        }
        return singleExecutor;
    }

    public interface LoadEndListener {
        void onLoadEnd(String title);
    }
}
