package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.Face;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Size;

import androidx.exifinterface.media.ExifInterface;

import com.lb.library.ActivityTracker;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraManagerTest {
    private final CameraManager camera = CameraManager.getInstance();
    private final CameraStandIn standIn = new CameraStandIn();
    private Activity activity;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        android.hardware.camera2.CameraManager system =
                (android.hardware.camera2.CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // The front camera is listed first: the main camera is still the back one.
        shadowOf(system).addCamera("0", CameraTestSupport.characteristics(CameraMetadata.LENS_FACING_FRONT, 270, false,
                new Size(1280, 960), new Size(640, 480)));
        shadowOf(system).addCamera("1", CameraTestSupport.characteristics(CameraMetadata.LENS_FACING_BACK, 90, true,
                new Size(1920, 1080), new Size(1600, 1200), new Size(800, 600)));
        CameraPreferences.getInstance().setCameraId("1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        camera.setBackend(standIn);
        assertTrue(camera.initCamera(activity));
    }

    @After
    public void tearDown() {
        camera.closeCamera();
    }

    /** Starts the preview and waits until the module would apply its settings. */
    private void startPreview() throws InterruptedException {
        CountDownLatch started = new CountDownLatch(1);
        String[] openedId = new String[1];
        camera.startPreview(new SurfaceTexture(0), new CameraStateCallback() {
            @Override
            public void onPreviewStarted() {
            }

            @Override
            public void onCameraOpened(String cameraId) {
                openedId[0] = cameraId;
                started.countDown();
            }
        });
        assertTrue(started.await(5, TimeUnit.SECONDS));
        assertEquals(camera.getCurrentCameraId(), openedId[0]);
        assertTrue(camera.isCameraOpened());
    }

    @Test
    public void camerasAreFoundByFacingAndTheChosenOneIsKept() {
        assertEquals("1", camera.getMainCameraId());
        assertEquals("0", camera.getSecondaryCameraId());
        assertFalse(camera.isFrontCamera());
        assertTrue(camera.getCameraConfig().switchable);
        // Each camera gets its largest 4:3 picture size, and the capabilities follow the camera.
        assertEquals(new Size(1600, 1200), CameraPreferences.getInstance().getPhotoSize("1", false));
        assertEquals(new Size(1280, 960), CameraPreferences.getInstance().getPhotoSize("0", false));
        assertEquals(4f, camera.getCameraCapabilities().getMaxZoom(), 0f);
        assertFalse(camera.hasFrontFlash());

        camera.switchCamera();
        assertTrue(camera.isFrontCamera());
        assertEquals(2f, camera.getCameraCapabilities().getMaxZoom(), 0f);
        assertTrue(camera.hasFrontFlash());
        assertEquals("1", camera.getNextCameraId());

        // A new start comes back to the camera chosen last.
        assertTrue(camera.initCamera(activity));
        assertEquals("0", camera.getCurrentCameraId());
    }

    @Test
    public void captureDeliversTheJpegAtThePictureSizeWithFlashAndZoomApplied() throws Exception {
        camera.setCurrentMode(CameraMode.PHOTO);
        startPreview();
        assertEquals(4f, camera.setZoom(9f), 0f);
        assertEquals(2f, camera.setZoom(2f), 0f);
        camera.setFlashMode("FLASH_VALUE_ON", false);
        camera.updateOrientation(0, 3);

        CountDownLatch taken = new CountDownLatch(1);
        boolean[] started = new boolean[1];
        byte[][] picture = new byte[1][];
        int[] size = new int[2];
        camera.setCameraEventListener(new CameraEventListener() {
            @Override
            public void onFocusChanged(boolean front, Rect activeArray) {
            }

            @Override
            public void onAutoFocusComplete(boolean success) {
            }

            @Override
            public void onFacesDetected(Face[] faces) {
            }

            @Override
            public void onCaptureStarted() {
                started[0] = true;
            }

            @Override
            public void onPreviewFrame(byte[] data, int width, int height) {
                picture[0] = data;
                size[0] = width;
                size[1] = height;
                taken.countDown();
            }
        });
        camera.capture();
        assertTrue(taken.await(5, TimeUnit.SECONDS));
        assertTrue(started[0]);
        assertFalse(camera.isCapturing());

        // The stored 4:3 size, turned upright by EXIF for a back camera mounted at 90 degrees.
        assertArrayEquals(new int[]{1600, 1200}, size);
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture[0], 0, picture[0].length);
        assertEquals(1600, bitmap.getWidth());
        assertEquals(1200, bitmap.getHeight());
        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(picture[0]));
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));

        CaptureRequest request = standIn.getLastCapture();
        assertEquals(CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH, (int) request.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(new Rect(1000, 750, 3000, 2250), request.get(CaptureRequest.SCALER_CROP_REGION));
        assertEquals(90, (int) request.get(CaptureRequest.JPEG_ORIENTATION));
    }

    @Test
    public void recordingEndsInAVideoFileInTheSaveFolder() throws Exception {
        File folder = new File(CameraPreferences.getInstance().getStoragePath());
        camera.setCurrentMode(CameraMode.VIDEO);
        startPreview();
        CountDownLatch recorderStarted = new CountDownLatch(1);
        camera.setBackend(new CameraBackend() {
            @Override
            public void capture(CameraCaptureSession session, CaptureRequest request, ImageReader reader,
                                Handler handler, PictureCallback callback) throws CameraAccessException {
                standIn.capture(session, request, reader, handler, callback);
            }

            @Override
            public void startRecording(MediaRecorder recorder, String path) {
                standIn.startRecording(recorder, path);
                recorderStarted.countDown();
            }

            @Override
            public void stopRecording(MediaRecorder recorder, String path) {
                standIn.stopRecording(recorder, path);
            }
        });

        camera.startRecording(false, System.currentTimeMillis(), (recorder, what, extra) -> {
        });
        assertTrue(camera.isRecording());
        assertTrue(recorderStarted.await(5, TimeUnit.SECONDS));
        String path = camera.stopRecording(true);

        assertFalse(camera.isRecording());
        assertNotNull(path);
        File video = new File(path);
        assertEquals(folder, video.getParentFile());
        assertTrue(video.getName().matches("VID_\\d{8}_\\d{6}(_\\d+)?\\.mp4"));
        assertTrue(video.length() > 0);
    }
}
