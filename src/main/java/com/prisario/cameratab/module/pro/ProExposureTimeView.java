/*
 * Shows a shutter-time panel. setValue loads the shutter labels from the camera capabilities,
 * restores the stored label's position and installs a listener. That listener turns an index into
 * its label, looks up the label's exposure time in the capability map, stores the label per camera
 * and applies the time through the controller. An index outside the list means AUTO: the
 * preference is cleared and the controller receives null. reset restores the label and seek bar
 * and calls the controller's resetExposureTime.
 */
package com.prisario.cameratab.module.pro;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.camera.CameraManager;

import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.DoubleLineTextView;
import com.prisario.cameratab.views.ProExposureTimeSeekBar;
import com.prisario.cameratab.views.ProSeekBar;

import java.util.ArrayList;
import java.util.HashMap;

import photo.video.filter.hd.camera.R;

public class ProExposureTimeView extends FrameLayout {
    private DoubleLineTextView mExposureBtn;
    private ProExposureTimeSeekBar mExposureTimeSeekBar;
    private ProModeController mProModule;

    public ProExposureTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View view, ProModeController mProModule) {
        this.mProModule = mProModule;
        this.mExposureBtn = (DoubleLineTextView) view;
        this.mExposureTimeSeekBar = findViewById(R.id.exposure_time_select_view);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(changedView == this) {
            mExposureBtn.setTextColor(visibility == View.VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    public void reset() {
        mExposureBtn.setValueText("AUTO");
        mExposureTimeSeekBar.reset();
        // Unlike reset in the AF and EV panels, this also resets the exposure on the controller.
        // It leaves the stored preference untouched.
        mProModule.resetExposureTime();
    }

    public void setValue(ProCameraCapabilities capabilities) {
        ArrayList<String> values = capabilities.getShutterValues();
        // A null list leaves the seek bar without data and without a listener.
        if(values != null) {
            mExposureTimeSeekBar.setData(values);
            String cameraId = CameraManager.getInstance().getCurrentCameraId();
            // indexOf returns -1 when no exposure time is stored or the stored label is not in the
            // list.
            mExposureTimeSeekBar.setValues(values.indexOf(CameraPreferences.getInstance().getExposureTime(cameraId)));
            // The map is keyed by the same label strings as the values list, and the listener uses
            // the label to find the time it applies.
            HashMap<String, Float> timeMap = capabilities.getShutterTimeMap();
            mExposureTimeSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
                @Override
                public void onValueSelected(int i) {
                    // Any index outside the list is treated as AUTO, such as -1 or values.size().
                    if (i >= 0 && i < values.size()) {
                        String value = values.get(i);
                        CameraPreferences.getInstance().setExposureTime(cameraId, value);
                        Float exposureTime = timeMap.get(value);
                        mExposureBtn.setValueText(value);
                        mProModule.applyExposureTime(exposureTime);
                    } else {
                        mExposureBtn.setValueText("AUTO");
                        CameraPreferences.getInstance().setExposureTime(cameraId, null);
                        mProModule.applyExposureTime(null);
                    }

                }
            });
        }
    }
}
