package com.prisario.photoeditor.model.download;

/**
 * Remembers the download the user asked for last, so that a screen applies a finished download
 * (selects the frame, template or border) only when nothing else was asked for since.
 */
public final class DownloadStateManager {

    private static final DownloadStateManager INSTANCE = new DownloadStateManager();

    private String currentDownload;
    private String completedDownload;

    private DownloadStateManager() {
    }

    public static DownloadStateManager getInstance() {
        return INSTANCE;
    }

    synchronized void setCurrentDownload(String key) {
        currentDownload = key;
    }

    synchronized void setCompleted(String key) {
        completedDownload = key;
    }

    /** Whether key is the download asked for last. */
    public synchronized boolean isCurrentDownload(String key) {
        return key != null && key.equals(currentDownload);
    }

    /** Whether key is the download asked for last, and it finished successfully. */
    public synchronized boolean isCompleted(String key) {
        return isCurrentDownload(key) && key.equals(completedDownload);
    }

    /** Whether key is the download asked for last, still waiting to be applied. */
    public synchronized boolean isDownloadPending(String key) {
        return isCurrentDownload(key);
    }
}
