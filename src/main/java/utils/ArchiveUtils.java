package utils;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import executor.ExecutorHolder;

/**
 * Unpacks downloaded resource archives (frames, templates, fonts, pen styles) into their folders.
 * An archive is unpacked into a temporary folder that is renamed to the target only when complete,
 * so an existing target folder always holds a whole archive.
 */
public final class ArchiveUtils {

    public interface DownloadCallback {
        /**
         * Called on the main thread once the archive has been unpacked.
         */
        void onComplete();
    }

    private ArchiveUtils() {
    }

    /**
     * Whether the archive's folder is ready: true when it exists, or when the archive can be
     * unpacked into it now.
     */
    public static boolean isUnzipped(String zipPath, String folderPath) {
        return new File(folderPath).isDirectory() || unzip(zipPath, folderPath);
    }

    /**
     * Unpacks the archive into the folder, replacing what the folder held.
     *
     * @return false when the archive is missing or unreadable; the folder is then left as it was
     */
    public static boolean unzip(String zipPath, String folderPath) {
        File zip = new File(zipPath);
        if (!zip.isFile()) {
            return false;
        }
        File folder = new File(folderPath);
        File temp = new File(folderPath + ".unzip");
        // One archive at a time: the same archive may be asked for from a bind and a callback.
        synchronized (ArchiveUtils.class) {
            delete(temp);
            try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                boolean empty = true;
                while ((entry = in.getNextEntry()) != null) {
                    empty = false;
                    File file = new File(temp, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(in, out, buffer);
                    }
                }
                if (empty) {
                    throw new IOException("Not a zip archive: " + zipPath);
                }
            } catch (IOException e) {
                delete(temp);
                return false;
            }
            delete(folder);
            File parent = folder.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            return temp.renameTo(folder);
        }
    }

    /**
     * Unpacks on a background thread; the callback runs on the main thread, and only when the
     * archive was unpacked.
     */
    public static void unzipAsync(final String zipPath, final String folderPath, final DownloadCallback callback) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (unzip(zipPath, folderPath) && callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                        }
                    });
                }
            }
        });
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
