package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.params.Face;

/**
 *  监听人脸识别对焦对焦出错测光拍照Preview
 */
public interface CameraEventListener {
    /**
     * Sent when the preview starts: whether the camera faces the user, and its active array, by
     * which detected faces are placed on the preview.
     */
    void onFocusChanged(boolean front, Rect activeArray);

    void onAutoFocusComplete(boolean success);

    void onFacesDetected(Face[] faces);

    void onCaptureStarted();

    /**
     * Passes a still capture's JPEG bytes together with the picture's width and height.
     */
    void onPreviewFrame(byte[] data, int width, int height);
}
