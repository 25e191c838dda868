/*
 * Delivers a background load result to the task's fragment through onDataLoaded, dropping it
 * silently if the fragment's view has been destroyed meanwhile.
 */
package com.prisario.base.activity;

class DataLoadedRunnable implements Runnable {

    final BackgroundLoadTask task;
    final Object data;

    DataLoadedRunnable(BackgroundLoadTask task, Object data) {
        this.task = task;
        this.data = data;
    }


    @Override
    public void run() {
        if (task.fragment.isDestroyed()) {
            return;
        }
        task.fragment.onDataLoaded(task.data, data);
    }
}
