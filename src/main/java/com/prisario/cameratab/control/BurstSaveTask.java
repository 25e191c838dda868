/*
 * Turns one captured frame into a saved JPEG on a pooled thread. It copies the pixel buffer into a
 * bitmap, applies the burst's flip matrix, draws the watermark unless auto-level clip data is
 * present, and writes the file. It then releases the semaphore the capture loop waits on, and the
 * task for the last recorded shot triggers the gallery scan.
 */
package com.prisario.cameratab.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.prisario.cameratab.entity.AutoLevelClipData;
import com.prisario.cameratab.utils.PhotoUtils;

import java.nio.IntBuffer;

class BurstSaveTask implements Runnable {

    final BurstShotCallback callback;
    final int width;
    final int height;
    final IntBuffer buffer;

    public BurstSaveTask(BurstShotCallback callback, int width, int height, IntBuffer buffer) {
        this.callback = callback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        AutoLevelClipData autoLevelClipData = callback.task.shooter.overlayView.getAutoLevelClipData(true);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        Bitmap rotatedBitmap = Bitmap
                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        callback.task.shooter.matrix, false);
        if (autoLevelClipData == null && callback.task.shooter.waterMarkLayout.canDraw()) {
            Canvas canvas = new Canvas(rotatedBitmap);
            callback.task.shooter.waterMarkLayout.drawCanvas(canvas);
        }
        String path = callback.task.directory.concat(callback.baseName).concat(".jpg");
        long date = System.currentTimeMillis();
        media.MediaItem photo = new media.MediaItem(path, date);
        // add returns false when the set already holds an equal item, and then nothing is written,
        // though the semaphore is still released below.
        if (callback.task.shooter.savedFiles.add(photo)) {
            int[] widthAndHeight = PhotoUtils.saveRotatedBitmap(rotatedBitmap, path,
                    callback.task.shooter.exifInfo, date, autoLevelClipData);
            if (widthAndHeight == null) {
                // A frame that could not be written is not scanned into the gallery.
                callback.task.shooter.savedFiles.remove(photo);
            } else {
                photo.setWidth(widthAndHeight[0]);
                photo.setHeight(widthAndHeight[1]);
                callback.task.shooter.activity.loadThumb(path);
            }
        }
        callback.task.shooter.shotSemaphore.release();
        // shotIndex is the frame the loop is currently on, so the scan starts from whichever save
        // completes while the last shot is current.
        if (callback.task.shooter.lastShotIndex == callback.task.shooter.shotIndex) {
            callback.task.shooter.scanSavedFiles();
        }
    }
}
