package com.prisario.photoeditor.view.cutout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Undo/redo of the cut-out: each finished stroke's picture is kept in a cache file
 * ({@link #push}); undo and redo move along those files and return the one to show (null: the
 * photo as it was before any stroke). Listeners hear the sizes of both stacks after each change.
 */
public class CutoutCacheManager {

    public interface Listener {
        void onStackChanged(int undoCount, int redoCount);
    }

    private static final CutoutCacheManager INSTANCE = new CutoutCacheManager();

    private final List<String> undoPaths = new ArrayList<>();
    private final List<String> redoPaths = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    public static CutoutCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** A new state; what could be redone is dropped. */
    public void push(String path) {
        synchronized (this) {
            undoPaths.add(path);
            for (String redo : redoPaths) {
                new File(redo).delete();
            }
            redoPaths.clear();
        }
        notifyChanged();
    }

    /** Steps back one stroke; the file to show, null for the untouched photo. */
    public String getUndoCachePath() {
        String path;
        synchronized (this) {
            if (!undoPaths.isEmpty()) {
                redoPaths.add(undoPaths.remove(undoPaths.size() - 1));
            }
            path = current();
        }
        notifyChanged();
        return path;
    }

    /** Steps forward one stroke again; the file to show. */
    public String getRedoCachePath() {
        String path;
        synchronized (this) {
            if (!redoPaths.isEmpty()) {
                undoPaths.add(redoPaths.remove(redoPaths.size() - 1));
            }
            path = current();
        }
        notifyChanged();
        return path;
    }

    private String current() {
        return undoPaths.isEmpty() ? null : undoPaths.get(undoPaths.size() - 1);
    }

    private void notifyChanged() {
        List<Listener> copy;
        int undo;
        int redo;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
            undo = undoPaths.size();
            redo = redoPaths.size();
        }
        for (Listener listener : copy) {
            listener.onStackChanged(undo, redo);
        }
    }

    /** Deletes the cache files and forgets the listeners (the cut-out tool closed). */
    public synchronized void release() {
        for (String path : undoPaths) {
            new File(path).delete();
        }
        for (String path : redoPaths) {
            new File(path).delete();
        }
        undoPaths.clear();
        redoPaths.clear();
        listeners.clear();
    }
}
