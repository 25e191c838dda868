/*
 * Shows an exposure-compensation panel. bindView takes the label button and finds the seek bar,
 * and it must run before setValues or reset. setValues loads the camera's list of compensation
 * values, selects the stored one and installs a listener. That listener converts the chosen value
 * into steps for CameraManager, stores it per camera and shows it with one decimal. Unlike the
 * other panels, it sends the value straight to CameraManager rather than through a controller.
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
import com.prisario.cameratab.views.ProExposureSeekBar;
import com.prisario.cameratab.views.ProSeekBar;

import java.util.ArrayList;

import photo.video.filter.hd.camera.R;

public class ProEVView extends FrameLayout {
    private DoubleLineTextView btnEV;
    private ProExposureSeekBar evSeekBar;

    public ProEVView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View view) {
        this.btnEV = (DoubleLineTextView) view;
        this.evSeekBar = findViewById(R.id.ev_select_view);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(changedView == this) {
            btnEV.setTextColor(visibility == View.VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    public void reset() {
        evSeekBar.reset();
        // Resets only the seek bar and label; the camera and the stored preference keep their
        // current compensation.
        btnEV.setValueText("0.0");
    }

    public void setValues(ProCameraCapabilities capabilities) {
        ArrayList<Float> exposureCompensations = capabilities.getExposureCompensations();
        // A null list leaves the seek bar without data and without a selection listener.
        if(exposureCompensations != null) {
            evSeekBar.setData(exposureCompensations);
            float exposureStep = capabilities.getExposureStep();
            String cameraId = CameraManager.getInstance().getCurrentCameraId();
            // indexOf compares Float values by equals. A stored value that is absent from the
            // list, or a missing one, gives an index of -1.
            evSeekBar.setValue(exposureCompensations.indexOf(CameraPreferences.getInstance().getExposureCompensation(cameraId)));
            evSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
                @Override
                public void onValueSelected(int i) {
                    Float v = exposureCompensations.get(i);
                    float value = v;
                    // The camera takes the compensation in steps
                    CameraManager.getInstance().setExposureCompensation((int) (value / exposureStep));
                    CameraPreferences.getInstance().setExposureCompensation(cameraId, value);
                    // The value is formatted with the default locale, so the decimal separator may
                    // differ between devices.
                    String exposureCompensation = String.format("%.1f", v);
                    btnEV.setValueText(exposureCompensation);
                }
            });
        }

    }
}
