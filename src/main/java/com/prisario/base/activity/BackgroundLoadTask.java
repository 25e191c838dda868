package com.prisario.base.activity;

import com.lb.library.MainHandler;

/**
 * Runs the fragment's background load on a worker thread, then hands the result to the main
 * thread (DataLoadedRunnable).
 */
class BackgroundLoadTask implements Runnable {

    final BFragment<?> fragment;
    final Object data;

    BackgroundLoadTask(BFragment<?> fragment, Object data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        Object result = fragment.loadDataInBackgroundThread(data);
        MainHandler.getInstance().post(new DataLoadedRunnable(this, result));
    }
}
