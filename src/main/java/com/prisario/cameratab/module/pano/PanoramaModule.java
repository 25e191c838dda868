package com.prisario.cameratab.module.pano;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.params.Face;
import android.os.Handler;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.exifinterface.media.ExifInterface;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SleepActivity;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.FileNameUtils;
import com.prisario.cameratab.utils.PhotoUtils;
import com.prisario.cameratab.utils.RenderLooperHolder;
import com.lb.library.AndroidUtil;

import app.camera.CameraEventListener;
import app.camera.CameraManager;
import app.camera.CameraStateCallback;

import preview.PreviewLayout;
import filter.Filter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Panorama mode, a sweep panorama: the shutter starts a sweep of FRAMES stills taken one after
 * another while the user turns the camera; the middle strip of each still, turned upright, goes
 * side by side into one wide picture, saved in the save folder as PANO_yyyyMMdd_HHmmss.jpg and
 * added to the gallery. A second shutter press or back ends the sweep early with the strips taken
 * so far. Strips are cut and joined on the panorama renderer thread.
 */
public class PanoramaModule implements CameraModule, CameraStateCallback {
    static final int FRAMES = 8;
    /**
     * Height of the saved panorama; each strip is a third of its frame's width.
     */
    private static final int HEIGHT = 1080;

    final CameraActivity activity;
    final WideAnglePanoramaUI ui;
    private final Handler renderer;
    private final List<Bitmap> strips = new ArrayList<>();
    private volatile boolean sweeping;
    private long sweepStart;

    public PanoramaModule(final CameraActivity activity, ViewGroup parent) {
        this.activity = activity;
        renderer = new Handler(RenderLooperHolder.getInstance(true).getLooper());
        ui = new WideAnglePanoramaUI(activity, this, parent);
        CameraManager.getInstance().setCameraEventListener(new CameraEventListener() {
            @Override
            public void onFocusChanged(boolean front, Rect activeArray) {
                ui.onFaceParameterChanged(front, activeArray);
            }

            @Override
            public void onAutoFocusComplete(boolean success) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ui.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onFacesDetected(Face[] faces) {
                ui.onFaceDetect(faces);
            }

            @Override
            public void onCaptureStarted() {
            }

            @Override
            public void onPreviewFrame(final byte[] jpeg, int width, int height) {
                renderer.post(new Runnable() {
                    @Override
                    public void run() {
                        addStrip(jpeg);
                    }
                });
            }
        });
    }

    public boolean isSweeping() {
        return sweeping;
    }

    /**
     * Opens the camera preview into the panorama UI's texture.
     */
    void openPreview(SurfaceTexture texture) {
        CameraManager.getInstance().startPreview(texture, this);
    }

    private void startSweep() {
        synchronized (strips) {
            strips.clear();
        }
        sweeping = true;
        sweepStart = System.currentTimeMillis();
        if (CameraPreferences.getInstance().isShutterEnabled()) {
            activity.getSoundPoolHelper().playShutterSound();
        }
        ui.showSweep(0);
        CameraManager.getInstance().capture();
    }

    /**
     * Renderer thread: the middle third of the still, upright and scaled to HEIGHT, is added;
     * the next still is taken until FRAMES are in.
     */
    private void addStrip(byte[] jpeg) {
        if (!sweeping) {
            return;
        }
        Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int rotation = 0;
        try {
            rotation = new ExifInterface(new ByteArrayInputStream(jpeg)).getRotationDegrees();
        } catch (IOException e) {
            // no EXIF: the still is taken as upright
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap upright = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
        float scale = (float) HEIGHT / upright.getHeight();
        int stripWidth = Math.max(1, Math.round(upright.getWidth() * scale / 3));
        Bitmap strip = Bitmap.createBitmap(stripWidth, HEIGHT, Bitmap.Config.ARGB_8888);
        int left = upright.getWidth() / 3;
        new Canvas(strip).drawBitmap(upright, new Rect(left, 0, left + upright.getWidth() / 3, upright.getHeight()),
                new Rect(0, 0, stripWidth, HEIGHT), null);
        int count;
        synchronized (strips) {
            strips.add(strip);
            count = strips.size();
        }
        ui.showSweep(count);
        if (count < FRAMES) {
            CameraManager.getInstance().capture();
        } else {
            finishSweep();
        }
    }

    /**
     * Joins the strips taken so far and saves the panorama (nothing is saved without a strip).
     */
    private void finishSweep() {
        sweeping = false;
        renderer.post(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> taken;
                synchronized (strips) {
                    taken = new ArrayList<>(strips);
                    strips.clear();
                }
                ui.showSweep(-1);
                if (taken.isEmpty()) {
                    return;
                }
                int width = 0;
                for (Bitmap strip : taken) {
                    width += strip.getWidth();
                }
                Bitmap panorama = Bitmap.createBitmap(width, HEIGHT, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(panorama);
                int x = 0;
                for (Bitmap strip : taken) {
                    canvas.drawBitmap(strip, x, 0, null);
                    x += strip.getWidth();
                }
                File folder = new File(CameraPreferences.getInstance().getStoragePath());
                folder.mkdirs();
                String path = new File(folder, FileNameUtils.formatFileName(FileNameUtils.panoNameFormat, sweepStart)
                        + ".jpg").getAbsolutePath();
                int[] size = PhotoUtils.saveRotatedBitmap(panorama, path, null, sweepStart, null);
                if (size != null) {
                    PhotoUtils.insertSingleImage(activity, path, 1, size[0], size[1], 0, sweepStart, 0);
                    activity.loadThumb(path);
                }
            }
        });
    }

    @Override
    public void takePicture() {
        if (sweeping) {
            finishSweep();
        } else {
            startSweep();
        }
    }

    @Override
    public void onVolumeKey() {
        takePicture();
    }

    @Override
    public void prepare() {
    }

    @Override
    public void start() {
        ui.openCamera();
    }

    @Override
    public void release() {
        if (sweeping) {
            finishSweep();
        }
        CameraManager.getInstance().stopCapture();
    }

    @Override
    public void pausePreview() {
        CameraManager.getInstance().closeCamera();
    }

    @Override
    public void showPreview() {
        ui.showPreview();
    }

    @Override
    public void onIdle() {
        if (!sweeping) {
            AndroidUtil.start(activity, SleepActivity.class);
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void dismissTips() {
    }

    /**
     * Runs action at once (on the cached pool when delay is true); the texture preview needs no
     * cover.
     */
    @Override
    public void postTask(Runnable action, boolean delay) {
        if (action == null) {
            return;
        }
        if (delay) {
            ExecutorUtils.runOnCachedPool(action);
        } else {
            action.run();
        }
    }

    @Override
    public void close() {
        release();
        CameraManager.getInstance().closeCamera();
        pausePreview();
    }

    @Override
    public Filter getFilter() {
        return activity.getCameraFilterFactory().getDefaultFilter();
    }

    @Override
    public PreviewLayout getCameraInfo() {
        FrameLayout.LayoutParams lp = ui.getPreviewLayoutParams();
        return new PreviewLayout(lp.topMargin, lp.gravity, lp.height, lp.width);
    }

    @Override
    public CameraMode getMode() {
        return CameraMode.PANORAMA;
    }

    @Override
    public void showViews(boolean show) {
        ui.showViews(show);
    }

    @Override
    public void switchCamera() {
        Size size = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getNextCameraId(), false);
        if (sweeping || size == null) {
            return;
        }
        CameraManager.getInstance().switchCamera();
        ui.setupPreview();
    }

    @Override
    public void rotateViews(int degrees, boolean animate) {
        ui.uiRotate(degrees, animate);
    }

    @Override
    public void onLevelChanged(float x, float y) {
        ui.updateLevelSpirit(x, y);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        ui.onOrientationChanged(orientation, orientation != OrientationEventListener.ORIENTATION_UNKNOWN
                && CameraPreferences.getInstance().isStraightenEnabled(), false);
    }

    @Override
    public void onSettingChanged(SettingChangedValues values) {
        if (values.gridLineChanged) {
            ui.updateGridLine();
        }
        if (values.faceDetectionChanged) {
            ui.onFaceDetect(null);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (ui.dismissPopup()) {
            return true;
        }
        if (sweeping) {
            finishSweep();
            return true;
        }
        if (activity.isMoreModule(getMode())) {
            activity.closeModuleBackToPhoto();
            return true;
        }
        return false;
    }

    @Override
    public void onPreviewStarted() {
    }

    /**
     * The camera is open: the exposure bar is set up for it.
     */
    @Override
    public void onCameraOpened(String cameraId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ui.setUpExposure();
            }
        });
    }
}
