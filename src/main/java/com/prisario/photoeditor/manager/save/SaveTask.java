package com.prisario.photoeditor.manager.save;

import android.content.Context;

import com.prisario.photoeditor.manager.PhotoSaveListener;

/**
 * One picture to save. {@link SaveManager} calls {@link #prepare()} where the task is added (the
 * main thread: views are drawn there), then {@link #save(Context)} on its own thread, which writes
 * the file and returns its path (null when it failed); the listener hears about it on the main
 * thread.
 */
public abstract class SaveTask {

    private PhotoSaveListener saveListener;

    public void setSaveListener(PhotoSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public PhotoSaveListener getSaveListener() {
        return saveListener;
    }

    /** Takes what must be taken on the adding thread, before the task is queued. */
    protected void prepare() {
    }

    /** Writes the picture; the saved file's path, or null when it could not be written. */
    protected abstract String save(Context context);
}
