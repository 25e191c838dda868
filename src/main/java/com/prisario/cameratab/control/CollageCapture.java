/*
 * Builds one collage photo from several preview frames, one frame per takeShot press. Each press
 * asks PhotoCameraView for a frame; ShotCallback passes the pixels to a pool thread, where
 * ShotProcessor flips them with the latest matrix and appends them to shots. When the stored count
 * reaches the count encoded in the picture mode, composePicture crops each frame and draws it into
 * its cell of a layout chosen by that mode. The result is compressed to JPEG and saved through the
 * activity, and reset then runs on the UI thread; until then each frame only updates the overlay's
 * progress.
 */
package com.prisario.cameratab.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import app.camera.CameraManager;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.BitmapSaver;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.LocationHelper;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;
import java.util.ArrayList;

public class CollageCapture {

    final CameraActivity activity;
    private final PhotoCameraView cameraView;
    final CameraOverlayView overlayView;

    /**
     * Side of a square cell layout in pixels: the canvas is 1080 square for the split layouts,
     * 2160 for the 2×2 grid and 3240 for the 3×3 grid.
     */
    private final int outputSize = 1080;
    /**
     * Counts accepted presses rather than received frames, and only reset sets it back to 0.
     */
    private int shotCount = 0;
    /**
     * Holds the captured Bitmaps in press order; appends and clears are guarded by synchronizing
     * on the list itself.
     */
    final ArrayList shots;
    Matrix matrix;

    public CollageCapture(CameraActivity view, PhotoCameraView cameraView, CameraOverlayView overlayView) {
        this.activity = view;
        this.cameraView = cameraView;
        this.overlayView = overlayView;
        shots = new ArrayList(9);
    }

    /**
     * Compares the picture mode with entries of CameraActivity.pictureModes and returns null for
     * any other mode. Each branch reads shots by fixed index, so it needs at least as many frames
     * as its layout has cells.
     */
    public Bitmap composePicture() {
        Bitmap bitmap;
        // Two side-by-side cells of 540×1080, so each source is cropped to a height of twice its
        // width.
        if (activity.getPictureMode() == CameraActivity.pictureModes[1]) {
            bitmap = Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            Rect src = new Rect();
            Rect dst = new Rect();

            Bitmap bitmap1 = (Bitmap) shots.get(0);
            // A frame taller than 1:2 loses rows at top and bottom: 500×1200 gives margin (1200 -
            // 1000) / 2 = 100, keeping rows 100 to 1100, a 500×1000 area.
            if (bitmap1.getHeight() / (float) bitmap1.getWidth() > 2) {
                int margin = (bitmap1.getHeight() - 2 * bitmap1.getWidth()) / 2;

                src.set(0, margin, bitmap1.getWidth(), bitmap1.getHeight() - margin);

            } else if ((float) bitmap1.getHeight() / bitmap1.getWidth() < 2) {
                // A frame wider than 1:2 loses columns at both sides: 1080×1920 gives margin (1080
                // - 960) / 2 = 60, keeping columns 60 to 1020, a 960×1920 area.
                int margin = (bitmap1.getWidth() - bitmap1.getHeight() / 2) / 2;
                src.set(margin, 0, bitmap1.getWidth() - margin, bitmap1.getHeight());
            } else {
                src.set(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
            }
            dst.set(0, 0, outputSize / 2, outputSize);
            canvas.drawBitmap(bitmap1, src, dst, paint);

            // The second frame gets the same crop and fills the right half.
            bitmap1 = (Bitmap) shots.get(1);

            if (bitmap1.getHeight() / (float) bitmap1.getWidth() > 2) {
                int margin = (bitmap1.getHeight() - 2 * bitmap1.getWidth()) / 2;
                src.set(0, margin, bitmap1.getWidth(), bitmap1.getHeight() - margin);
            } else if ((float) bitmap1.getHeight() / bitmap1.getWidth() < 2) {
                int margin = (bitmap1.getWidth() - bitmap1.getHeight() / 2) / 2;
                src.set(margin, 0, bitmap1.getWidth() - margin, bitmap1.getHeight());
            } else {
                src.set(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
            }
            dst.set(outputSize / 2, 0, outputSize, outputSize);
            canvas.drawBitmap(bitmap1, src, dst, paint);
            return bitmap;
        } else if (activity.getPictureMode() == CameraActivity.pictureModes[2]) {
            bitmap = Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            Rect src = new Rect();
            Rect dst = new Rect();

            Bitmap bitmap1 = (Bitmap) shots.get(0);

            int margin = (bitmap1.getHeight() - bitmap1.getWidth() / 2) / 2;

            src.set(0, margin, bitmap1.getWidth(), bitmap1.getHeight() - margin);

            dst.set(0, 0, outputSize, outputSize / 2);

            canvas.drawBitmap(bitmap1, src, dst, paint);

            bitmap1 = (Bitmap) shots.get(1);

            margin = (bitmap1.getHeight() - bitmap1.getWidth() / 2) / 2;

            src.set(0, margin, bitmap1.getWidth(), bitmap1.getHeight() - margin);

            dst.set(0, outputSize / 2, outputSize, outputSize);

            canvas.drawBitmap(bitmap1, src, dst, paint);
            return bitmap;
        } else if (activity.getPictureMode() == CameraActivity.pictureModes[3]) {
            // A 2×2 grid of 1080 cells; each frame keeps its central square by trimming top and
            // bottom, so 1080×1920 gives margin 420, rows 420 to 1500.
            bitmap = Bitmap.createBitmap(outputSize * 2, outputSize * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap bitmap1 = (Bitmap) shots.get(0);
            Bitmap bitmap2 = (Bitmap) shots.get(1);
            Bitmap bitmap3 = (Bitmap) shots.get(2);
            Bitmap bitmap4 = (Bitmap) shots.get(3);
            Rect src = new Rect();
            Rect dst = new Rect();

            int margin = (bitmap1.getHeight() - bitmap1.getWidth()) / 2;
            src.set(0, margin, bitmap1.getWidth(), bitmap1.getHeight() - margin);
            dst.set(0, 0, outputSize, outputSize);
            canvas.drawBitmap(bitmap1, src, dst, paint);

            margin = (bitmap2.getHeight() - bitmap2.getWidth()) / 2;
            src.set(0, margin, bitmap2.getWidth(), bitmap2.getHeight() - margin);
            dst.set(outputSize, 0, outputSize * 2, outputSize);
            canvas.drawBitmap(bitmap2, src, dst, paint);

            margin = (bitmap3.getHeight() - bitmap3.getWidth()) / 2;
            src.set(0, margin, bitmap3.getWidth(), bitmap3.getHeight() - margin);
            dst.set(0, outputSize, outputSize, outputSize * 2);
            canvas.drawBitmap(bitmap3, src, dst, paint);

            margin = (bitmap4.getHeight() - bitmap4.getWidth()) / 2;
            src.set(0, margin, bitmap4.getWidth(), bitmap4.getHeight() - margin);
            dst.set(outputSize, outputSize, outputSize * 2, outputSize * 2);
            canvas.drawBitmap(bitmap4, src, dst, paint);
            return bitmap;
        } else if (activity.getPictureMode() == CameraActivity.pictureModes[4]) {
            // Three columns of 360×1080; each frame keeps a centered strip one third as wide as it
            // is tall, so 1080×1920 gives width 640 and margin (1080 - 640) / 2 = 220, columns 220
            // to 860.
            bitmap = Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            Rect src = new Rect();
            Rect dst = new Rect();

            Bitmap bitmap1 = (Bitmap) shots.get(0);

            int margin = (bitmap1.getWidth() - bitmap1.getHeight() / 3) / 2;
            src.set(margin, 0, bitmap1.getWidth() - margin, bitmap1.getHeight());

            dst.set(0, 0, outputSize / 3, outputSize);

            canvas.drawBitmap(bitmap1, src, dst, paint);

            bitmap1 = (Bitmap) shots.get(1);

            margin = (bitmap1.getWidth() - bitmap1.getHeight() / 3) / 2;

            src.set(margin, 0, bitmap1.getWidth() - margin, bitmap1.getHeight());

            // Integer division makes outputSize / 3 * 2 exactly 720, so the three columns meet at
            // 360 and 720.
            dst.set(outputSize / 3, 0, outputSize / 3 * 2, outputSize);

            canvas.drawBitmap(bitmap1, src, dst, paint);

            bitmap1 = (Bitmap) shots.get(2);

            margin = (bitmap1.getWidth() - bitmap1.getHeight() / 3) / 2;
            src.set(margin, 0, bitmap1.getWidth() - margin, bitmap1.getHeight());

            dst.set(outputSize / 3 * 2, 0, outputSize, outputSize);

            canvas.drawBitmap(bitmap1, src, dst, paint);

            return bitmap;
        } else if (activity.getPictureMode() == CameraActivity.pictureModes[5]) {
            // Three rows of 1080×360; each frame keeps a centered band one third as tall as it is
            // wide, so 1080×1920 gives margin (1920 - 360) / 2 = 780, rows 780 to 1140.
            bitmap = Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            Rect src = new Rect();
            Rect dst = new Rect();

            Bitmap bitmap1 = (Bitmap) shots.get(0);

            int margin = (bitmap1.getHeight() - bitmap1.getWidth() / 3) / 2;

            src.set(0, margin, bitmap1.getWidth(), bitmap1.getHeight() - margin);

            dst.set(0, 0, outputSize, outputSize / 3);

            canvas.drawBitmap(bitmap1, src, dst, paint);

            bitmap1 = (Bitmap) shots.get(1);

            margin = (bitmap1.getHeight() - bitmap1.getWidth() / 3) / 2;

            src.set(0, margin, bitmap1.getWidth(), bitmap1.getHeight() - margin);

            dst.set(0, outputSize / 3, outputSize, outputSize / 3 * 2);

            canvas.drawBitmap(bitmap1, src, dst, paint);

            bitmap1 = (Bitmap) shots.get(2);

            margin = (bitmap1.getHeight() - bitmap1.getWidth() / 3) / 2;
            src.set(0, margin, bitmap1.getWidth(), bitmap1.getHeight() - margin);

            dst.set(0, outputSize / 3 * 2, outputSize, outputSize);

            canvas.drawBitmap(bitmap1, src, dst, paint);

            return bitmap;
        } else if (activity.getPictureMode() == CameraActivity.pictureModes[6]) {
            // A 3×3 grid drawn from however many frames are stored, each square-cropped as in the
            // 2×2 layout.
            bitmap = Bitmap.createBitmap(3 * outputSize, 3 * outputSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            Rect src = new Rect();
            Rect dst = new Rect();

            for (int i = 0; i < shots.size(); i++) {
                Bitmap bitmap1 = (Bitmap) shots.get(i);
                // Frames fill the grid row by row: i = 5 lands in column 2, row 1, with dst from
                // (2160, 1080) to (3240, 2160).
                int x = i % 3;
                int y = i / 3;
                int margin = (bitmap1.getHeight() - bitmap1.getWidth()) / 2;

                src.set(0, margin, bitmap1.getWidth(), bitmap1.getHeight() - margin);

                dst.set(x * outputSize, y * outputSize, (x + 1) * outputSize, (y + 1) * outputSize);

                canvas.drawBitmap(bitmap1, src, dst, paint);
            }

            return bitmap;

        }
        // The caller skips saving when it gets null but still resets.
        return null;
    }

    /**
     * Runs on the UI thread through ResetRunnable after a collage finishes; clearing the frames
     * and zeroing shotCount lets takeShot accept presses for the next collage.
     */
    public void reset() {
        synchronized (shots) {
            shots.clear();
        }
        overlayView.setWhich(0);
        shotCount = 0;
    }

    public void takeShot() {

        // A new matrix is built for each press and published when complete. ShotProcessor reads
        // it later on a pool thread when it transforms each frame.
        Matrix matrix = new Matrix();
        // Flips the frame upside down; front-camera frames are also flipped left to right when
        // mirroring is turned off.
        matrix.setScale(1, -1);
        if (CameraManager.getInstance().isFrontCamera() && !CameraPreferences.getInstance().isFrontCameraMirror()) {
            matrix.postScale(-1, 1);
        }
        this.matrix = matrix;
        // the low four bits of the picture mode hold the number of shots
        int count = activity.getPictureMode() & 0xf;
        // Once shotCount reaches the target, further presses do nothing until reset.
        if (shotCount < count) {
            // The count rises before the frame arrives, so fast presses cannot request more frames
            // than the layout uses.
            shotCount += 1;
            if (CameraPreferences.getInstance().isShutterEnabled()) {
                activity.getSoundPoolHelper().playShutterSound();
            }
            // The target count is fixed at press time and travels with the callback.
            cameraView.takeShot(new ShotCallback(this, count));
        }


    }

    /**
     * Its shotCount field holds the target number of frames, not the outer press counter.
     */
    private class ShotCallback implements PhotoCameraView.TakeShotListener {
        final int shotCount;
        final CollageCapture collageCapture;

        public ShotCallback(CollageCapture collageCapture, int shotCount) {
            this.collageCapture = collageCapture;
            this.shotCount = shotCount;
        }

        @Override
        public void onScreenshot(IntBuffer intBuffer, int width, int height) {
            // Bitmap creation, cropping and JPEG work stay off the thread that delivers the frame.
            ExecutorUtils.runOnCachedPool(new ShotProcessor(width, height, intBuffer));
        }

        private class ShotProcessor implements Runnable {
            final int width, height;
            final IntBuffer buffer;

            public ShotProcessor(int width, int height, IntBuffer buffer) {
                this.width = width;
                this.height = height;
                this.buffer = buffer;
            }


            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                try {
                    bitmap.copyPixelsFromBuffer(buffer);
                } catch (RuntimeException e) {

                }

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), collageCapture.matrix, false);
                boolean last;
                // Adding and comparing in one lock means only the processor whose add brings the
                // size up to the target composes the collage.
                synchronized (shots) {
                    shots.add(bitmap);
                    last = shots.size() == shotCount;
                }
                if (last) {
                    bitmap = collageCapture.composePicture();
                    // Frames are dropped right after composing; ResetRunnable later clears the
                    // list again and also zeroes the press counter.
                    shots.clear();
                    if (bitmap != null) {
                        // The JPEG carries the current location text, the current time and the
                        // custom text from preferences.
                        byte[] jpegData = BitmapSaver.compress(bitmap,
                                0,
                                LocationHelper.getInstance().getLocationText(), System.currentTimeMillis(), null, CameraPreferences.getInstance().getCustomText());
                        collageCapture.activity.savePicture(jpegData, bitmap.getWidth(), bitmap.getHeight(), true, 0, 0, -1, -1, -1, null, null);
                    }
                    collageCapture.activity.runOnUiThread(new ResetRunnable());
                } else {
                    // Progress is sent only for frames before the last one.
                    collageCapture.activity.runOnUiThread(new ProgressRunnable());
                }

            }

            private class ResetRunnable implements Runnable {

                @Override
                public void run() {
                    collageCapture.reset();
                }
            }

            private class ProgressRunnable implements Runnable {

                @Override
                public void run() {
                    // The size is read when this runs on the UI thread, so it reflects every frame
                    // stored by then.
                    collageCapture.overlayView.setWhich(collageCapture.shots.size());
                }
            }
        }
    }
}
