/*
 * Shows an ISO panel. setValues loads the ISO labels from the camera capabilities and restores the
 * stored label's position. It then installs a listener that shows the chosen label and passes it,
 * or null for auto, to the controller. bindView must supply the label button, the controller and
 * the seek bar before setValues or reset.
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
import com.prisario.cameratab.views.ProISOSeekBar;
import com.prisario.cameratab.views.ProSeekBar;

import java.util.ArrayList;

import photo.video.filter.hd.camera.R;

public class ProISOView extends FrameLayout {
    private DoubleLineTextView mIsoBtn;
    private ProISOSeekBar mISOSeekBar;
    private ProModeController mProModule;

    public ProISOView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View view, ProModeController mProModule) {
        this.mProModule = mProModule;
        this.mIsoBtn = (DoubleLineTextView) view;
        this.mISOSeekBar = findViewById(R.id.iso_select_view);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(changedView == this) {
            // The ISO label is highlighted while the panel is visible and turns white otherwise.
            mIsoBtn.setTextColor(visibility == View.VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    public void reset() {
        mIsoBtn.setValueText("AUTO");
        mISOSeekBar.reset();
        // Besides the label and the seek bar, reset calls the controller's resetIso.
        mProModule.resetIso();
    }

    public void setValues(ProCameraCapabilities capabilities) {
        ArrayList<String> values = capabilities.getIsoValues();
        // A null list leaves the seek bar without data and without a listener.
        if(values != null) {
            mISOSeekBar.setData(values);
            String cameraId = CameraManager.getInstance().getCurrentCameraId();
            // A missing or unknown stored ISO gives an index of -1.
            mISOSeekBar.setValues(values.indexOf(CameraPreferences.getInstance().getIso(cameraId)));
            mISOSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
                @Override
                public void onValueSelected(int i) {
                    // Only negative indices mean AUTO. Unlike the other panels, this listener does
                    // not write CameraPreferences itself; setIso stores the choice as the ISO
                    // preference.
                    if (i >= 0) {
                        String value = values.get(i);
                        mIsoBtn.setValueText(value);
                        // The label string goes to the controller unchanged, with no numeric
                        // conversion here.
                        mProModule.setIso(value);
                    } else {
                        mIsoBtn.setValueText("AUTO");
                        // null asks the controller for automatic ISO.
                        mProModule.setIso(null);
                    }

                }
            });
        }
    }
}
