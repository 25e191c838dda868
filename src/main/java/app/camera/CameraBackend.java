package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * The part of the camera hardware that hands back a result: the JPEG of a still capture and the
 * file a recorder writes. CameraManager does everything else through Camera2 itself. The real
 * implementation reads the JPEG from the session's ImageReader and runs the MediaRecorder.
 */
public interface CameraBackend {

    interface PictureCallback {
        /**
         * width and height are the picture size the reader was made for.
         */
        void onPictureTaken(byte[] jpeg, int width, int height);
    }

    /**
     * Sends a still request that targets reader and passes the JPEG it produces to callback, on
     * handler's thread.
     */
    void capture(CameraCaptureSession session, CaptureRequest request, ImageReader reader,
                 Handler handler, PictureCallback callback) throws CameraAccessException;

    /**
     * Starts a prepared recorder whose output file is path.
     */
    void startRecording(MediaRecorder recorder, String path);

    /**
     * Stops the recorder; the file at path is complete when this returns.
     */
    void stopRecording(MediaRecorder recorder, String path);
}
