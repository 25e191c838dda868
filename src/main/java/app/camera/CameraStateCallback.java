package app.camera;

public interface CameraStateCallback {

    /**
     * Called once the preview is running.
     */
    void onPreviewStarted();

    /**
     * Called after onPreviewStarted with the id of the open camera, whose flash, torch and
     * exposure settings the module then applies.
     */
    void onCameraOpened(String cameraId);
}
