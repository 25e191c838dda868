package downloader;

/**
 * Callbacks of one download (a file, or a group of files under one key), on the main thread. The
 * key is what the download was started and registered under: its URL, or a group's name.
 */
public interface DownloadListener {

    void onDownloadStart(String key);

    /** Bytes received so far of the total (the total of every file of a group). */
    void onDownloadProgress(String key, long current, long total);

    /**
     * @param result {@link com.prisario.photoeditor.model.download.DownloadManager#RESULT_SUCCESS},
     *               {@code RESULT_FAILED} (the server or the network failed) or
     *               {@code RESULT_ERROR} (the file could not be written)
     */
    void onDownloadEnd(String key, int result);
}
