/*
 * Coordinates two burst modes for the camera screen. startBurst hands a press burst of 20 frames,
 * or the timed-burst count, to a BurstCaptureTask on the IO executor, which paces frames through
 * shotSemaphore. startTimedBurst instead drives shots from a main-thread Handler countdown, saving
 * each frame on the cached pool in startShot. Both modes share idle, the flip matrix, the EXIF
 * info and the savedFiles set, which scanSavedFiles adds to the media store once a burst ends;
 * stopBurst cancels either mode.
 */
package com.prisario.cameratab.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.camera.watermark.WaterMarkLayout;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.entity.AutoLevelClipData;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.FileNameUtils;
import com.prisario.cameratab.utils.PhotoUtils;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.lb.library.DensityUtils;
import com.lb.library.StorageUtils;

import app.camera.CameraManager;

import exif.ExifInfo;

import com.lb.library.FileUtil;

import photo.video.filter.hd.camera.R;

import java.io.File;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Semaphore;

public class BurstShooter {

    /**
     * A timed-burst total equal to this value is shown as the unlimited string instead of a
     * number.
     */
    public final static int TIMED_BURST_COUNT_MAX = Integer.MAX_VALUE;

    private final static int WHAT_COUNTTING = 1;

    public interface BurstListener {
        void onBurstEnd();

        void onBurstBegin();
    }

    public interface BurstViewProvider {

        TextView getBurstCountText();

        TextView getTimedBurstCountTimeView();

        PhotoCameraView getCameraView();

        WaterMarkLayout getWaterMarkLayout();

        CameraOverlayView getOverlayView();
    }

    final WaterMarkLayout waterMarkLayout;
    final PhotoCameraView cameraView;
    final CameraOverlayView overlayView;

    CameraActivity activity;
    TextView burstCountText;
    private TextView timerText;
    BurstListener listener;
    ExifInfo exifInfo;

    /**
     * Media items written during the current burst; clearing and scanning happen under the
     * BurstShooter class lock.
     */
    Set savedFiles;
    Matrix matrix;

    /**
     * True when no burst is running; capture loops, the UI updater and handler ticks read it to
     * decide whether to continue.
     */
    boolean idle;
    boolean playSound;

    int burstCount;
    /**
     * Frame index the capture loop most recently requested; volatile because the IO thread writes
     * it while pooled save tasks and the UI updater read it.
     */
    volatile int shotIndex = 0;
    /**
     * Index of the final frame; the save task whose shot index matches it runs the scan.
     */
    int lastShotIndex = 0;

    /**
     * Starts with no permits: each saved frame releases one and the capture loop tries to take one
     * before requesting the next frame, so capture is paced by saving.
     */
    final Semaphore shotSemaphore = new Semaphore(0);

    private int countdown;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick decrements countdown. Above zero it beeps, shows the seconds and ticks
            // again after one second; at zero it hides the timer and ticks after half a second;
            // below zero it takes the next shot. With an interval of 3 the display reads 3, 2, 1,
            // and the shot follows 500 ms after the last tick.
            if (msg.what == WHAT_COUNTTING && !idle) {
                countdown--;
                if (countdown < 0) {
                    startShot();
                } else if (countdown == 0) {
                    timerText.setAlpha(0);
                    handler.sendEmptyMessageDelayed(WHAT_COUNTTING, 500);
                } else {
                    activity.getSoundPoolHelper().playCountSound();
                    handler.sendEmptyMessageDelayed(WHAT_COUNTTING, 1000);
                    showCountdown(countdown);
                }
            } else {
                // Any other message, or a tick that arrives after the shooter went idle, ends the
                // timed burst; the scan and the end callback run only when a listener is set.
                idle = true;
                burstCountText.setVisibility(View.INVISIBLE);
                timerText.setAlpha(0);
                if (listener != null) {
                    ExecutorUtils.runOnCachedPool(new Runnable() {
                        @Override
                        public void run() {
                            scanSavedFiles();
                        }
                    });
                    listener.onBurstEnd();
                }
            }
        }
    };

    public BurstShooter(CameraActivity activity, BurstViewProvider provider) {
        this.activity = activity;
        idle = true;
        burstCountText = provider.getBurstCountText();
        timerText = provider.getTimedBurstCountTimeView();
        cameraView = provider.getCameraView();
        waterMarkLayout = provider.getWaterMarkLayout();
        overlayView = provider.getOverlayView();
        matrix = new Matrix();
        savedFiles = new HashSet();
    }

    public void setListener(BurstListener listener) {
        this.listener = listener;
    }

    /**
     * Takes one timed-burst shot: resets the countdown, decrements the remaining count, updates
     * the n/total text and saves the frame on the cached pool. It then ends the burst 150 ms later
     * when the count reaches zero, or starts the next countdown 200 ms later. With a total of 5,
     * the first call leaves burstCount at 4 and shows 1/5.
     */
    private void startShot() {
        countdown = CameraPreferences.getInstance().getTimeBurstInterval();
        burstCount--;
        int total = CameraPreferences.getInstance().getTimeBurstCount();
        updateCountText(total - burstCount, total, true);

        cameraView.takeShot(new PhotoCameraView.TakeShotListener() {
            @Override
            public void onScreenshot(IntBuffer surfaceBuffer, int screenshotSquareWidth, int screenshotSquareHeight) {
                ExecutorUtils.runOnCachedPool(new Runnable() {
                    @Override
                    public void run() {
                        if (playSound) {
                            activity.getSoundPoolHelper().playShutterSound();
                        }
                        ensureExifInfo();
                        AutoLevelClipData autoLevelClipData = overlayView.getAutoLevelClipData(true);
                        Bitmap bitmap = Bitmap.createBitmap(screenshotSquareWidth, screenshotSquareHeight, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(surfaceBuffer);
                        Bitmap rotatedBitmap = Bitmap
                                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                        matrix, false);
                        if (autoLevelClipData == null && waterMarkLayout.canDraw()) {
                            Canvas canvas = new Canvas(rotatedBitmap);
                            waterMarkLayout.drawCanvas(canvas);
                        }
                        String path = PhotoUtils.saveBitmap(rotatedBitmap, activity, exifInfo, autoLevelClipData);
                        activity.loadThumb(path);
                    }
                });
            }
        });
        if (burstCount == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    idle = true;
                    burstCountText.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        ExecutorUtils.runOnCachedPool(new Runnable() {
                            @Override
                            public void run() {
                                scanSavedFiles();
                            }
                        });
                        listener.onBurstEnd();
                    }
                    timerText.setAlpha(0);
                }
            }, 150);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCountdown(countdown);
                    handler.sendEmptyMessageDelayed(WHAT_COUNTTING, 1000);
                    activity.getSoundPoolHelper().playCountSound();
                }
            }, 200);
        }
    }

    /**
     * Builds the shared EXIF info once, tagged with the device model and manufacturer;
     * synchronized because the capture loop and pooled save threads can call it concurrently.
     */
    final synchronized void ensureExifInfo() {
        if (exifInfo == null) {
            exifInfo = new ExifInfo();
            exif.ExifTag model = this.exifInfo.buildTag(ExifInfo.TAG_MODEL, Build.MODEL);
            exif.ExifTag make = this.exifInfo.buildTag(ExifInfo.TAG_MAKE, Build.MANUFACTURER);
            if (model != null) {
                this.exifInfo.setTag(model);
            }
            if (make != null) {
                this.exifInfo.setTag(make);
            }
        }
    }

    /**
     * Timed mode shows plain 20sp wrap-content text above the mode switcher. Press mode shows a
     * 32dp badge at 14sp whose bottom margin is read from the view's tag, which must hold an
     * Integer.
     */
    public void updateCountLayout(boolean timed) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) burstCountText.getLayoutParams();
        if (timed) {
            burstCountText.setBackground(null);
            burstCountText.setTextSize(20);
            layoutParams.width = -2;
            layoutParams.height = -2;
            layoutParams.bottomMargin = activity.getSwitchModuleViewHeight() + DensityUtils.dpToPx(activity, 8);
        } else {
            burstCountText.setBackgroundResource(R.drawable.short_video_duration_view_bg);
            burstCountText.setTextSize(14);
            layoutParams.height = layoutParams.width = DensityUtils.dpToPx(activity, 32);
            layoutParams.bottomMargin =
                    (int) burstCountText.getTag();
        }
        burstCountText.setLayoutParams(layoutParams);
    }

    /**
     * Ignored while isBusy. A press burst is capped at 20 frames, while a timed one uses the
     * preferred count. lastShotIndex starts at the final index, and the capture loop lowers it if
     * it stops early.
     */
    public void startBurst(View pressView, boolean timed) {
        if (isBusy()) {
            return;
        }

        if (timed && listener != null) {
            listener.onBurstBegin();
        }
        updateCountLayout(timed);
        burstCount = timed ? CameraPreferences.getInstance().getTimeBurstCount() : 20;
        shotIndex = 0;
        playSound = CameraPreferences.getInstance().isShutterEnabled();
        // Cleared under the same class lock scanSavedFiles holds, so a scan still running from an
        // earlier burst works on a consistent set.
        synchronized (BurstShooter.class) {
            savedFiles.clear();
        }
        lastShotIndex = burstCount - 1;
        // A new matrix is built for each burst and published when complete, so the save tasks of
        // an earlier burst keep theirs. It flips pixel rows vertically. For the front camera
        // without mirroring, rows are also flipped horizontally.
        Matrix matrix = new Matrix();
        matrix.setScale(1.0f, -1.0f);
        if (CameraManager.getInstance().isFrontCamera()
                && !CameraPreferences.getInstance().isFrontCameraMirror()) {
            matrix.postScale(-1.0f, 1.0f);
        }
        this.matrix = matrix;
        idle = false;
        if (burstCount != 0) {
            String name =
                    FileNameUtils.formatFileName(FileNameUtils.imageNameFormat, System.currentTimeMillis());
            String path = FileUtil.getSaveDirectory().concat(File.separator);
            ExecutorUtils.getIoExecutor().execute(new BurstCaptureTask(this, name, path, timed, pressView));
        }
    }


    /**
     * Starts the countdown-driven mode with the timer visible and empty, then calls startShot at
     * once, so the first frame is taken immediately and later frames after each countdown.
     */
    public void startTimedBurst() {
        if (listener != null) {
            listener.onBurstBegin();
        }
        timerText.setText("");
        timerText.setAlpha(1);
        updateCountLayout(true);
        idle = false;
        playSound = CameraPreferences.getInstance().isShutterEnabled();
        Matrix matrix = new Matrix();
        matrix.setScale(1.0f, -1.0f);
        if (CameraManager.getInstance().isFrontCamera()
                && !CameraPreferences.getInstance().isFrontCameraMirror()) {
            matrix.postScale(-1.0f, 1.0f);
        }
        this.matrix = matrix;
        burstCount = CameraPreferences.getInstance().getTimeBurstCount();
        synchronized (BurstShooter.class) {
            savedFiles.clear();
        }
        burstCountText.setVisibility(View.VISIBLE);
        startShot();
    }

    /**
     * Cancels either mode. The extra release wakes a capture loop blocked on the semaphore, and
     * the scan is queued here only when no thread is waiting on it. Removing the handler's
     * callbacks drops pending countdown ticks and delayed finish runnables.
     */
    public void stopBurst() {
        if (!idle && listener != null) {
            if (!shotSemaphore.hasQueuedThreads()) {
                ExecutorUtils.runOnCachedPool(new Runnable() {
                    @Override
                    public void run() {
                        scanSavedFiles();
                    }
                });
            }
            shotSemaphore.release();
            listener.onBurstEnd();
        }
        idle = true;
        handler.removeCallbacksAndMessages(null);
        burstCountText.setVisibility(View.INVISIBLE);
        timerText.setAlpha(0);
    }

    /**
     * Busy while not idle or while the count text is still visible (0 is View.VISIBLE), so a new
     * burst waits until the previous count has been hidden, even after idle is set.
     */
    public boolean isBusy() {
        return (burstCountText.getVisibility() == 0) || !idle;
    }

    /**
     * Timed bursts show current/limit, using the unlimited string when limit is
     * TIMED_BURST_COUNT_MAX; press bursts show only the current number, such as 7.
     */
    public void updateCountText(int current, int limit, boolean timed) {
        if (timed) {
            if (limit == TIMED_BURST_COUNT_MAX) {
                String unlimited =
                        activity.getResources().getString(R.string.burst_number_unlimited);
                burstCountText.setText(current + "/" + unlimited);
            } else {
                burstCountText.setText(current + "/" + limit);
            }
        } else {
            burstCountText.setText("" + current);
        }
    }

    /**
     * Does nothing for an empty set. Otherwise it inserts every saved frame into the media store,
     * also runs MediaScannerConnection on non-scoped storage with one JPEG MIME type per path, and
     * loads the thumbnail from the last array entry. HashSet order is unspecified, so that entry
     * may not be the newest frame.
     */
    public void scanSavedFiles() {
        synchronized (BurstShooter.class) {
            int size = savedFiles.size();
            if (size > 0) {
                media.MediaItem[] photos = new media.MediaItem[size];
                savedFiles.toArray(photos);
                PhotoUtils.insertImages(activity, photos, 1);
                if (!StorageUtils.isScopedStorage()) {
                    String[] mimeTypes = new String[savedFiles.size()];
                    Arrays.fill(mimeTypes, "image/jpeg");
                    String[] paths = new String[size];
                    for (int i = 0; i < size; i++) {
                        paths[i] = photos[i].getPath();
                    }
                    MediaScannerConnection.scanFile(activity, paths, mimeTypes, null);
                }
                activity.loadThumb(photos[size - 1].getPath());
            }
        }
    }

    /**
     * Values of 60 or more are shown as zero-padded HH:MM:SS and smaller values as a bare number.
     * For 3725: min is 62, hour 1, minute 2 and s 5, giving 01:02:05.
     */
    public void showCountdown(int second) {
        timerText.setAlpha(1);
        if (second > 59) {
            long min = second / 60;
            long hour = min / 60;
            long minute = min - hour * 60;
            long s = second - min * 60;
            StringBuilder builder = new StringBuilder();
            if (hour < 10) {
                builder.append('0');
            }
            builder.append(hour);
            builder.append(':');
            if (minute < 10) {
                builder.append('0');
            }
            builder.append(minute);
            builder.append(':');
            if (s < 10) {
                builder.append('0');
            }
            builder.append(s);
            String countdownText = builder.toString();
            timerText.setText(countdownText);
        } else {
            timerText.setText(second + "");
        }
    }

}
