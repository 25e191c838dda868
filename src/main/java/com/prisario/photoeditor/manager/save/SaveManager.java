package com.prisario.photoeditor.manager.save;

import android.content.Context;

import com.lb.library.ActivityTracker;
import com.lb.library.MainHandler;
import com.prisario.photoeditor.manager.PhotoSaveListener;

import java.util.ArrayList;
import java.util.List;

import executor.ExecutorHolder;

/**
 * Runs save tasks one after the other on a background thread (each prepared where it is added). The share screen listens here for
 * the picture it shows: {@link #getLastSavedPath()} and {@link SaveListener}, told on the main
 * thread.
 */
public class SaveManager {

    public interface SaveListener {
        /** @param path the saved file, or null when the save failed */
        void onSaveFinished(String path);
    }

    private static final SaveManager INSTANCE = new SaveManager();

    private final List<SaveListener> listeners = new ArrayList<>();
    private int pending;
    private String lastSavedPath;

    public static SaveManager getInstance() {
        return INSTANCE;
    }

    public void addTask(final SaveTask task) {
        task.prepare();
        synchronized (this) {
            pending++;
        }
        ExecutorHolder.getLightExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Context context = ActivityTracker.getInstance().getApplication();
                final String path = task.save(context);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (SaveManager.this) {
                            pending--;
                            if (path != null) {
                                lastSavedPath = path;
                            }
                        }
                        PhotoSaveListener listener = task.getSaveListener();
                        if (listener != null) {
                            if (path != null) {
                                listener.onSaveSuccess(context, path);
                            } else {
                                listener.onSaveFailed(context);
                            }
                        }
                        for (SaveListener l : new ArrayList<>(listeners)) {
                            l.onSaveFinished(path);
                        }
                    }
                });
            }
        });
    }

    public synchronized boolean isSaving() {
        return pending > 0;
    }

    public synchronized String getLastSavedPath() {
        return lastSavedPath;
    }

    public void addListener(SaveListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SaveListener listener) {
        listeners.remove(listener);
    }
}
