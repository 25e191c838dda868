package com.prisario.cameratab.module;

import com.prisario.cameratab.entity.SettingChangedValues;

import preview.PreviewLayout;
import filter.Filter;

/**
 * Operations the hosting activity calls on whichever capture mode is active: lifecycle, preview
 * and capture control, focus, orientation and settings changes.
 */
public interface CameraModule {
    /**
     * Second half of a pause: runs after the activity's super.onPause() and at the end of close();
     * pauses the preview or closes the camera and pauses the module's views.
     */
    void pausePreview();

    /**
     * The live filter; savePicture applies it to the JPEG (null: the photo is not saved).
     */
    Filter getFilter();

    /**
     * Where the preview sits on screen (top margin, gravity, height, width), handed to the review
     * screen.
     */
    PreviewLayout getCameraInfo();

    /**
     * Before another module replaces this one: release(), close the camera, then pausePreview().
     */
    void close();

    /**
     * Volume key released (volume key control on): the same as a shutter press.
     */
    void onVolumeKey();

    /**
     * Idle for five minutes: opens SleepActivity unless a burst or recording runs.
     */
    void onIdle();

    /**
     * Prepare: before the activity's super.onResume() and when the module starts; photo modes set
     * the shutter buttons to voice or photo mode (empty in the video modes).
     */
    void prepare();

    /**
     * Switch to the other camera behind a blurred cover of the current frame.
     */
    void switchCamera();

    /**
     * Covers the preview with a blurred screenshot, then runs action (on the cached pool when
     * delay is true); a null action only covers it (on pause).
     */
    void postTask(Runnable action, boolean delay);

    /**
     * Every touch down on the screen: dismisses the module's tips.
     */
    void dismissTips();

    /**
     * End of the activity's onResume: shows the preview view again 500 ms later.
     */
    void showPreview();

    /**
     * Shows (true) or hides (false) the module's views, e.g. while the more-modules panel is open.
     */
    void showViews(boolean start);

    /**
     * Start: after the activity's super.onResume() and when the module starts; opens the camera
     * preview.
     */
    void start();

    /**
     * First half of a pause: stops captures, bursts, recordings and the countdown, and the voice
     * control.
     */
    void release();

    /**
     * Back pressed: true when the module consumed it.
     */
    boolean onBackPressed();

    /**
     * Device orientation in degrees, or -1 when unknown.
     */
    void onOrientationChanged(int degree);

    /**
     * The mode this module implements.
     */
    CameraMode getMode();

    /**
     * Level sensor angles (roll, pitch): moves the level indicator.
     */
    void onLevelChanged(float x, float y);

    /**
     * Shutter button pressed.
     */
    void takePicture();

    /**
     * Settings came back changed from SettingActivity.
     */
    void onSettingChanged(SettingChangedValues values);

    /**
     * Rotates the module's views to position degrees, animated when checked is true.
     */
    void rotateViews(int position, boolean checked);
}
