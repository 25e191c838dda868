package com.prisario.cameratab.module;

import com.prisario.cameratab.entity.SettingChangedValues;

import preview.PreviewLayout;
import filter.Filter;

/**
 * Operations the hosting activity calls on whichever capture mode is active: lifecycle, preview
 * and capture control, focus, orientation and settings changes.
 */
public interface CameraModule {
    void onResume();

    Filter getFilter();

    PreviewLayout getCameraInfo();

    void close();

    void onDestroy();

    void onPause();

    void onStop();

    void hideAllViews();

    void postTask(Runnable action, boolean delay);

    void resetCamera();

    void startPreview();

    void setRecording(boolean start);

    void startRecording();

    void release();

    boolean onBackPressed();

    void onOrientationChanged(int degree);

    CameraMode getMode();

    void setFocusPoint(float x, float y);

    void takePicture();

    void onSettingChanged(SettingChangedValues values);

    void setItemChecked(int position, boolean checked);
}
