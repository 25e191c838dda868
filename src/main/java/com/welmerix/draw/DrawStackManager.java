package com.welmerix.draw;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Undo/redo history of a {@link DrawView}: each finished stroke is a PNG of the drawing layer in a
 * cache file. Undo and redo return the file the view must show next; null means the state the
 * drawing had before this editing session (the view's saved drawing).
 */
public class DrawStackManager {

    /** Told the sizes of both stacks after every change. */
    public interface StackListener {
        void onStackChanged(int undoCount, int redoCount);
    }

    private static final DrawStackManager INSTANCE = new DrawStackManager();

    private final LinkedList<String> undoStack = new LinkedList<>();
    private final LinkedList<String> redoStack = new LinkedList<>();
    private final List<StackListener> listeners = new ArrayList<>();

    public static DrawStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(StackListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** A stroke was finished and its result saved to {@code path}; the redo history ends. */
    public void push(String path) {
        synchronized (this) {
            undoStack.push(path);
            for (String redo : redoStack) delete(redo);
            redoStack.clear();
        }
        notifyChanged();
    }

    /** Undoes the last stroke: the file to show now, or null for the drawing before the session. */
    public String getUndoCachePath() {
        String path;
        synchronized (this) {
            if (undoStack.isEmpty()) return null;
            redoStack.push(undoStack.pop());
            path = undoStack.peek();
        }
        notifyChanged();
        return path;
    }

    /** Redoes the last undone stroke: the file to show now (null if there is nothing to redo). */
    public String getRedoCachePath() {
        String path;
        synchronized (this) {
            if (redoStack.isEmpty()) return null;
            path = redoStack.pop();
            undoStack.push(path);
        }
        notifyChanged();
        return path;
    }

    public synchronized int getUndoCount() {
        return undoStack.size();
    }

    public synchronized int getRedoCount() {
        return redoStack.size();
    }

    /** Drops the history and its files; the listeners stay. */
    public void clear() {
        synchronized (this) {
            for (String path : undoStack) delete(path);
            for (String path : redoStack) delete(path);
            undoStack.clear();
            redoStack.clear();
        }
        notifyChanged();
    }

    /** Drops the history, its files and the listeners (the draw screen is gone). */
    public void release() {
        clear();
        synchronized (this) {
            listeners.clear();
        }
    }

    private void notifyChanged() {
        List<StackListener> copy;
        int undo, redo;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
            undo = undoStack.size();
            redo = redoStack.size();
        }
        for (StackListener listener : copy) listener.onStackChanged(undo, redo);
    }

    private static void delete(String path) {
        new File(path).delete();
    }
}
