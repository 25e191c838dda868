package com.prisario.camera.watermark;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import executor.ExecutorHolder;
import utils.ArchiveUtils;

/**
 * Unpacks a downloaded watermark archive ("mark12.zip") into a folder of its name ("mark12")
 * under the watermark folder, off the main thread; the listener hears it on the main thread when
 * the folder is ready.
 */
public final class WatermarkUnzipper {

    public interface OnUnzipListener {
        /**
         * @param savePath  the archive that was unpacked
         * @param selection what the caller passed along (the page of the previous selection)
         */
        void unziped(String savePath, int selection);
    }

    private WatermarkUnzipper() {
    }

    public static void unzip(final String zipPath, final String dir, final OnUnzipListener listener, final int selection) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String name = new File(zipPath).getName();
                int dot = name.lastIndexOf('.');
                String folder = dir + File.separator + (dot > 0 ? name.substring(0, dot) : name);
                if (ArchiveUtils.unzip(zipPath, folder) && listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.unziped(zipPath, selection);
                        }
                    });
                }
            }
        });
    }
}
