package com.prisario.photoeditor.base;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.MainHandler;

import executor.ExecutorHolder;

/**
 * Base of the panels that slide over an editor (sticker and text menus): holds the activity and
 * loads the panel's data by key ({@link #loadData(Object)} → {@link #loadDataInBackgroundThread} →
 * {@link #onDataLoaded} on the main thread).
 */
public abstract class FunctionMenuView {

    protected AppCompatActivity mActivity;

    public FunctionMenuView(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    protected void loadData(final Object key) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Object data = loadDataInBackgroundThread(key);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mActivity.isDestroyed()) {
                            onDataLoaded(key, data);
                        }
                    }
                });
            }
        });
    }

    protected Object loadDataInBackgroundThread(Object key) {
        return null;
    }

    protected void onDataLoaded(Object key, Object data) {
    }
}
