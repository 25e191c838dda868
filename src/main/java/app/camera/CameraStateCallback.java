package app.camera;

public interface CameraStateCallback {

    /**
     * Called once the preview is running.
     */
    void onPreviewStarted();

    /**
     * Reports a camera failure as a text message.
     */
    void onCameraError(String error);
}
