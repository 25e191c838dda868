package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.params.Face;

/**
 *  监听人脸识别对焦对焦出错测光拍照Preview
 */
public interface CameraEventListener {
    void onFocusChanged(boolean focused, Rect region);

    void onAutoFocusComplete(boolean success);

    void onFacesDetected(Face[] faces);

    void onCaptureStarted();

    /**
     * Passes a frame's bytes together with that frame's width and height.
     */
    void onPreviewFrame(byte[] data, int width, int height);
}
