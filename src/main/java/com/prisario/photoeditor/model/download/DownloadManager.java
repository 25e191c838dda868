package com.prisario.photoeditor.model.download;

import android.app.Activity;
import android.app.AlertDialog;

import com.lb.library.MainHandler;
import com.lb.library.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import downloader.DownloadListener;
import executor.ExecutorHolder;
import photo.video.filter.hd.camera.R;

/**
 * Downloads shop resources: one file (a frame, font or template zip, a filter table, a group icon)
 * or a group of files (a sticker or background group) into a folder. A download runs once per key
 * (the URL of a file, the name of a group); asking again while it runs only adds the listener.
 * Files are written under a temporary name and renamed when complete, so a file that exists is
 * whole. Listeners are kept per key ({@link #addListener}) until the download ends or
 * {@link #release()}; the screens {@link #register}ed hear every download.
 */
public final class DownloadManager {

    /** States: nothing on disk, queued, running, on disk. */
    public static final int STATE_NONE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_DOWNLOADED = 3;

    /** Results given to {@link DownloadListener#onDownloadEnd}. */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_ERROR = 2;

    private static final int TIMEOUT = 15000;

    /** Keys queued or running, with their state. Guarded by the class. */
    private static final Map<String, Task> TASKS = new HashMap<>();
    private static final Map<String, Set<DownloadListener>> LISTENERS = new HashMap<>();
    private static final Set<DownloadListener> GLOBAL_LISTENERS = new LinkedHashSet<>();

    private DownloadManager() {
    }

    /** State of a filter table, saved by {@link #download(String, DownloadListener)}. */
    public static int getState(String url) {
        return getState(url, getFilterPath(url));
    }

    /** State of one file downloaded from url to path. */
    public static int getState(String url, String path) {
        Integer running = getRunningState(url);
        if (running != null) {
            return running;
        }
        return path != null && new File(path).isFile() ? STATE_DOWNLOADED : STATE_NONE;
    }

    /** State of a group: downloaded when every file of urls is in the folder. */
    public static int getState(String key, String folder, List<String> urls) {
        Integer running = getRunningState(key);
        if (running != null) {
            return running;
        }
        for (String url : urls) {
            if (!new File(folder, getFileName(url)).isFile()) {
                return STATE_NONE;
            }
        }
        return STATE_DOWNLOADED;
    }

    /** The name a URL's file is saved under: its last path segment. */
    public static String getFileName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * Downloads a filter's table to the filter folder (see {@link #getState(String)}).
     */
    public static void download(String url, DownloadListener listener) {
        startDownload(url, getFilterPath(url), true, listener);
    }

    /**
     * Downloads one file. A URL without a scheme is taken relative to {@link DownloadPaths#BASE_URL}.
     *
     * @param onMainThread whether the callbacks run on the main thread (else on the download's)
     * @param listener     may be null
     */
    public static void startDownload(String url, String path, boolean onMainThread, DownloadListener listener) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        start(new Task(url, urls, path, true, onMainThread), listener);
    }

    /**
     * Downloads the files of a group into the folder (files already there are kept); the callbacks
     * carry the key and run on the main thread.
     */
    public static void startDownload(String key, List<String> urls, String folder, DownloadListener listener) {
        start(new Task(key, new ArrayList<>(urls), folder, false, true), listener);
    }

    /** Adds a listener for the download of key, until that download ends or {@link #release()}. */
    public static synchronized void addListener(String key, DownloadListener listener) {
        if (listener == null) {
            return;
        }
        Set<DownloadListener> set = LISTENERS.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            LISTENERS.put(key, set);
        }
        set.add(listener);
    }

    /** A screen that hears the end of every download until {@link #unregister}. */
    public static synchronized void register(DownloadListener listener) {
        GLOBAL_LISTENERS.add(listener);
    }

    public static synchronized void unregister(DownloadListener listener) {
        GLOBAL_LISTENERS.remove(listener);
    }

    /** Forgets every per-key listener (the items of a closing screen); downloads go on. */
    public static synchronized void release() {
        LISTENERS.clear();
    }

    /** Cancels the queued and running downloads; each ends with {@link #RESULT_FAILED}. */
    public static synchronized void cancelAll() {
        for (Task task : TASKS.values()) {
            task.cancelled = true;
        }
    }

    /** Tells that a download could not be saved (the storage is full or can't be written). */
    public static void showDownloadError(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtils.showToast(activity, R.string.download_save_error);
    }

    /** Tells that new resources (watermarks) can be downloaded. */
    public static void showUpdateDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.resource_update_title)
                .setMessage(R.string.resource_update_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Opens a GET of url on the resource server (15 s timeouts).
     *
     * @throws IOException when it can't be reached or doesn't answer 200 (the connection is then
     *                     closed)
     */
    public static HttpURLConnection connect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }

    static String getFilterPath(String url) {
        return DownloadPaths.FILTER_DIR + getFileName(url);
    }

    private static synchronized Integer getRunningState(String key) {
        Task task = TASKS.get(key);
        return task == null ? null : task.state;
    }

    private static void start(final Task task, DownloadListener listener) {
        synchronized (DownloadManager.class) {
            addListener(task.key, listener);
            if (TASKS.containsKey(task.key)) {
                return;
            }
            task.state = STATE_WAITING;
            TASKS.put(task.key, task);
        }
        DownloadStateManager.getInstance().setCurrentDownload(task.key);
        ExecutorHolder.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    private static synchronized List<DownloadListener> listenersOf(String key, boolean end) {
        List<DownloadListener> list = new ArrayList<>();
        Set<DownloadListener> set = end ? LISTENERS.remove(key) : LISTENERS.get(key);
        if (set != null) {
            list.addAll(set);
        }
        if (end) {
            list.addAll(GLOBAL_LISTENERS);
        }
        return list;
    }

    private static String resolve(String url) {
        return url.contains("://") ? url : DownloadPaths.BASE_URL + url;
    }

    /** A file could not be written. */
    private static class WriteException extends IOException {
        WriteException(IOException cause) {
            super(cause);
        }
    }

    private static final class Task {
        final String key;
        final List<String> urls;
        /** The file (single) or the folder (group). */
        final String target;
        final boolean single;
        final boolean onMainThread;
        volatile int state;
        volatile boolean cancelled;

        Task(String key, List<String> urls, String target, boolean single, boolean onMainThread) {
            this.key = key;
            this.urls = urls;
            this.target = target;
            this.single = single;
            this.onMainThread = onMainThread;
        }

        void run() {
            state = STATE_DOWNLOADING;
            notifyStart();
            int result = RESULT_SUCCESS;
            try {
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    File file = single ? new File(target) : new File(target, getFileName(url));
                    if (!single && file.isFile()) {
                        continue;
                    }
                    fetch(resolve(url), file, i);
                }
            } catch (WriteException e) {
                result = RESULT_ERROR;
            } catch (IOException e) {
                result = RESULT_FAILED;
            }
            if (result == RESULT_SUCCESS) {
                DownloadStateManager.getInstance().setCompleted(key);
            }
            synchronized (DownloadManager.class) {
                TASKS.remove(key);
            }
            notifyEnd(result);
        }

        /** Progress is given in thousandths of each file: file index * 1000 + share of the file. */
        private void fetch(String url, File file, int index) throws IOException {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new WriteException(new IOException("Can't create " + parent));
            }
            File part = new File(file.getPath() + ".part");
            HttpURLConnection connection = connect(url);
            try {
                long length = connection.getContentLengthLong();
                long total = urls.size() * 1000L;
                OutputStream out;
                try {
                    out = new FileOutputStream(part);
                } catch (IOException e) {
                    throw new WriteException(e);
                }
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    long received = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (cancelled) {
                            throw new IOException("Cancelled");
                        }
                        try {
                            out.write(buffer, 0, read);
                        } catch (IOException e) {
                            throw new WriteException(e);
                        }
                        received += read;
                        if (length > 0) {
                            notifyProgress(index * 1000L + received * 1000L / length, total);
                        }
                    }
                } finally {
                    out.close();
                }
                if (!part.renameTo(file)) {
                    throw new WriteException(new IOException("Can't rename " + part));
                }
                notifyProgress((index + 1) * 1000L, total);
            } finally {
                part.delete();
                connection.disconnect();
            }
        }

        private void post(Runnable runnable) {
            if (onMainThread) {
                MainHandler.getInstance().post(runnable);
            } else {
                runnable.run();
            }
        }

        private void notifyStart() {
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listenersOf(key, false)) {
                        listener.onDownloadStart(key);
                    }
                }
            });
        }

        private void notifyProgress(final long current, final long total) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listenersOf(key, false)) {
                        listener.onDownloadProgress(key, current, total);
                    }
                }
            });
        }

        private void notifyEnd(final int result) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listenersOf(key, true)) {
                        listener.onDownloadEnd(key, result);
                    }
                }
            });
        }
    }
}
