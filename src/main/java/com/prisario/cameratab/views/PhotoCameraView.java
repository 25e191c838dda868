/*
 * Shows the live camera preview through OpenGL and feeds the same rendered texture to a video
 * recorder. When the GL surface is created, it makes an external texture, wraps it in a
 * SurfaceTexture and starts the camera preview on a background pool. Each new camera frame
 * requests a render. onDrawFrame latches the frame and passes its transform to the camera input
 * filter. The filter either draws to screen directly or renders into a texture for the group
 * filter. A pending one-shot screenshot is read back after drawing, and blur and vignette setters
 * are mirrored to the recorder.
 */
package com.prisario.cameratab.views;

import android.Manifest;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;

import androidx.core.app.ActivityCompat;

import app.camera.CameraManager;
import app.camera.CameraStateCallback;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.control.VideoRecordController;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.TextureUtils;
import com.prisario.cameratab.views.base.MagicBaseView;
import com.lb.library.permission.PermissionManager;
import filter.CameraInputFilter;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PhotoCameraView extends MagicBaseView {
    private SurfaceTexture surfaceTexture;
    private VideoRecordController encoderVideoControl;
    private CameraStateCallback listener;
    private CameraInputFilter cameraInputFilter;
    private int currentId;
    /**
     * Set by takeShot on any thread and cleared on the GL thread in the next onDrawFrame; volatile
     * so the render thread sees the write.
     */
    public volatile boolean take = false;
    private TakeShotListener takeShotListener;

    public PhotoCameraView(Context context) {
        this(context, null);
    }

    public PhotoCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        encoderVideoControl = new VideoRecordController(context, this);
        cameraInputFilter = new CameraInputFilter(context);
    }

    /**
     * For a sensor orientation of 90 or 270 the preview width and height are swapped, so a
     * 1920x1080 preview at 90 gives previewWidth 1080 and previewHeight 1920. If the manager has
     * no preview size yet, nothing changes.
     */
    private void setPreviewSize() {
        int rotation = CameraManager.getInstance().getCameraOrientation();

        Size size = CameraManager.getInstance().getPreviewSize();
        if (size == null) {
            return;
        }
        if (rotation == 90 || rotation == 270) {
            previewWidth = size.getHeight();
            previewHeight = size.getWidth();
        } else {
            previewWidth = size.getWidth();
            previewHeight = size.getHeight();
        }

        // The filter's output uses the surface size, not the preview size; adjustSize runs after
        // the preview fields are updated, so it works with the new values.
        cameraInputFilter.setOutputSize(surfaceWidth, surfaceHeight);
        adjustSize();
    }

    private IntBuffer takeScreenshot(int width, int height) {
        // One int per pixel, filled from the current framebuffer, so this must run on the GL
        // thread after drawing.
        IntBuffer buffer = IntBuffer.allocate(width * height);
        readPixels(width, height, buffer);
        return buffer;
    }


    public int getCurrentId() {
        return currentId;
    }

    public void initCamera() {
        setPreviewSize();
        setFilter(mCurrentFilter);
    }

    public boolean isStop() {
        // A fully transparent view counts as stopped; openCamera restores alpha to 1 shortly after
        // the preview starts.
        return getAlpha() == 0f;
    }


    public boolean isVideoStarting() {
        return encoderVideoControl.isRecording();
    }

    private final SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            requestRender();
        }
    };

    /**
     * Reused on every frame to hold the SurfaceTexture's 4x4 transform without allocating.
     */
    private final float[] mtx = new float[16];

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        try {
            if (surfaceTexture != null) {
                // updateTexImage must come first, because getTransformMatrix returns the matrix
                // for the frame just latched.
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(mtx);
                cameraInputFilter.setTransformMatrix(mtx);
                currentId = textureId;
                // Without a group filter, the camera filter draws straight to screen. Otherwise it
                // renders into an offscreen texture, and that texture id replaces currentId so the
                // group filter and the recorder use the filtered image.
                if (groupFilter == null) {
                    cameraInputFilter.render(currentId, gLCubeBuffer, gLTextureBuffer);
                } else {
                    currentId = cameraInputFilter.renderToTexture(currentId);
                    groupFilter.render(currentId, gLCubeBuffer, gLTextureBuffer);
                }

                if (take) {
                    // The flag is cleared before capturing, so one request yields one capture; the
                    // readback follows drawing, so it holds this frame. The listener is called on
                    // the GL thread.
                    take = false;
                    int width = surfaceWidth;
                    int height = surfaceHeight;
                    IntBuffer buffer = takeScreenshot(width, height);
                    if (takeShotListener != null) {
                        takeShotListener.onScreenshot(buffer, width, height);
                    }
                }
                // The recorder receives whichever texture was displayed: the raw camera texture or
                // the filtered one.
                encoderVideoControl.updateTexture(currentId, mtx);
            }
        } catch (Exception e) {
            // A failing frame is only logged, so one bad frame does not end the render loop.
            Log.e("PhotoCameraView", "onDrawFrame failed", e);
        }
    }

    @Override
    protected void onFilterChanged() {
        super.onFilterChanged();
        if (cameraInputFilter != null) {
            // With a group filter, the camera filter also needs the display size for its offscreen
            // pass; without one it is reset to draw directly.
            cameraInputFilter.setInputSize(previewWidth, previewHeight);
            if (groupFilter != null) {
                cameraInputFilter.setDisplaySize(surfaceWidth, surfaceHeight);
            } else {
                cameraInputFilter.reset();
            }
        }
    }


    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        super.onSurfaceChanged(gl10, width, height);
        // Recomputes only after a preview size has been applied at least once, e.g. by initCamera.
        if (previewWidth != 0 && previewHeight != 0) {
            setPreviewSize();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        super.onSurfaceCreated(gl10, eglConfig);
        cameraInputFilter.init();
        // The texture and SurfaceTexture are made only while textureId is -1; if createTexture
        // returns -1, surfaceTexture stays null and openCamera returns early.
        if (textureId == -1) {
            textureId = TextureUtils.createTexture();
            if (textureId != -1) {
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
            }
        }


        openCamera();
    }

    public void openCamera() {
        if (surfaceTexture == null) {
            return;
        }
        // The context must be a CameraActivity. Nothing happens unless that activity is resumed,
        // and without camera permission it only requests it (request code 2).
        CameraActivity context = (CameraActivity) getContext();
        if (context.isResume()) {
            if (!PermissionManager.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, 2);
                return;
            }
            ExecutorUtils.runOnLightPool(new Runnable() {
                @Override
                public boolean equals(Object obj) {
                    return obj != null && obj.getClass() == getClass() &&
                            this.hashCode() == obj.hashCode();
                }

                @Override
                public int hashCode() {
                    // All instances of this task compare equal
                    return 1;
                }

                @Override
                public void run() {
                    // Rechecked because this runs later on a pool thread.
                    if (surfaceTexture != null) {
                        CameraManager.getInstance().startPreview(surfaceTexture, listener);
                        // postDelayed runs on the UI thread and makes the view visible again 600
                        // ms after the preview start call returns.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setAlpha(1f);
                            }
                        }, 600);
                    }

                }
            });
        }
    }

    public void resumeRecord() {
        // Ignored until the surface has a size; stopRecord has no such check.
        if (surfaceWidth != 0 && surfaceHeight != 0) {
            encoderVideoControl.resumeRecording();
        }
    }

    public void pauseRecord() {
        if (surfaceWidth != 0 && surfaceHeight != 0) {
            encoderVideoControl.pauseRecording();
        }
    }

    @Override
    public void setBlurCenter(float x, float y) {
        super.setBlurCenter(x, y);
        encoderVideoControl.setOffset(x, y);
    }

    @Override
    public void setBlurRadius(float z) {
        super.setBlurRadius(z);
        // Passes the field the base setter has just stored rather than the raw argument.
        encoderVideoControl.setVignette(blurRadius);
    }

    public void setCameraListener(CameraStateCallback listener) {
        this.listener = listener;
    }

    public boolean startRecord() {
        // Returns false before the surface is sized; otherwise it records at the surface's
        // dimensions.
        if (surfaceWidth == 0 || surfaceHeight == 0) {
            return false;
        }

        encoderVideoControl.startRecording(surfaceWidth, surfaceHeight);

        return true;
    }

    public void stopRecord() {
        encoderVideoControl.stopRecording();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The group filter is destroyed asynchronously on another pool, and super runs without
        // waiting for it.
        ExecutorUtils.runOnCachedPool(new Runnable() {
            @Override
            public void run() {
                if (groupFilter != null) {
                    groupFilter.destroy();
                }
            }
        });
        super.surfaceDestroyed(surfaceHolder);
    }

    public void setVideoDuration(long duration) {
        encoderVideoControl.setStartTime(duration);
    }

    @Override
    public void setVignetteParameter(int layout) {
        super.setVignetteParameter(layout);
        encoderVideoControl.setFilterType(layout);
    }

    public void takeShot(TakeShotListener take) {
        // The listener is stored before the flag is raised, so the next frame sees both; a second
        // call before that frame replaces the listener and still yields one capture.
        this.takeShotListener = take;
        this.take = true;
        requestRender();
    }

    static public interface TakeShotListener {
        void onScreenshot(IntBuffer buffer, int widht, int height);
    }

    // Maps a normalized point on the screen into the camera texture's coordinates.
    static public PointF getNewBlurCenterPoint(int screenRotation, int cameraOrientation, float x, float y) {
        float centerY;
        float centerX;
        int rotDegressCC;
        if (CameraManager.getInstance().isFrontCamera()) {
            // Front cameras add the sensor orientation and back cameras subtract it; +360 keeps
            // the sum non-negative before %. Any angle other than 0, 90 or 180 takes the last
            // branch. For a back camera with screenRotation 0 and orientation 90: (0-90+360)%360 =
            // 270, so point (0.2, 0.7) becomes (0.7, 0.8). Front-camera branches also mirror one
            // axis.
            rotDegressCC = (screenRotation + cameraOrientation + 360) % 360;
            if (rotDegressCC == 0) {
                float temp = 1f - x;
                centerX = temp;
                centerY = y;
            } else if (rotDegressCC == 90) {
                float temp = x;
                centerX = y;
                centerY = temp;
            } else if (rotDegressCC == 180) {
                centerX = x;
                centerY = 1f - y;
            } else {
                centerX = 1f - y;
                centerY = 1f - x;
            }
        } else {
            rotDegressCC = (screenRotation - cameraOrientation + 360) % 360;
            if (rotDegressCC == 0) {
                centerX = x;
                centerY = y;
            } else if (rotDegressCC == 90) {
                centerX = 1f - y;
                centerY = x;
            } else if (rotDegressCC == 180) {
                centerX = 1f - x;
                centerY = 1f - y;
            } else {
                centerX = y;
                centerY = 1f - x;
            }

        }
        return new PointF(centerX, centerY);
    }

}
