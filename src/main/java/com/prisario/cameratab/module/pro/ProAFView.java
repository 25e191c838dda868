/*
 * Drives manual focus from a seek bar. bindView supplies the label button and the controller, and
 * must run before any selection or visibility change, because both the seek-bar listener and
 * onVisibilityChanged use those fields. onFinishInflate wires the listener, which stores the
 * chosen focus value per camera in CameraPreferences, pushes a focus distance to the controller
 * and updates the label. setValues restores the seek bar from that stored value, and reset returns
 * the label and seek bar to auto.
 */
package com.prisario.cameratab.module.pro;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.camera.CameraManager;

import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.DoubleLineTextView;
import com.prisario.cameratab.views.ProAFSeekBar;
import com.prisario.cameratab.views.ProSeekBar;

import photo.video.filter.hd.camera.R;

public class ProAFView extends FrameLayout {
    private DoubleLineTextView btnAF;
    private ProAFSeekBar proAFSeekBar;
    private ProModeController mProModule;

    public ProAFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View view, ProModeController mProModule) {
        this.btnAF = (DoubleLineTextView) view;
        this.mProModule = mProModule;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        proAFSeekBar = findViewById(R.id.af_select_view);
        proAFSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
            @Override
            public void onValueSelected(int i) {
                String cameraId = CameraManager.getInstance().getCurrentCameraId();
                // Position 0 means auto focus
                if(i == 0) {
                    CameraPreferences.getInstance().setFocusDistance(cameraId, null);
                    mProModule.setFocusDistance(null);
                    btnAF.setValueText("AUTO");
                } else {
                    // A position maps to i/50. That fraction is stored and shown, but the
                    // controller receives its complement: position 10 stores and shows 0.20 and
                    // sends 0.80, and position 50 stores 1.0 and sends 0.0.
                    float vaule = (float) i/50.0f;
                    CameraPreferences.getInstance().setFocusDistance(cameraId, vaule+"");
                    mProModule.setFocusDistance(1.0f - (float) i/50.0f);
                    String af = String.format("%.2f", vaule);
                    btnAF.setValueText(af);
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(changedView == this) {
            // The label stays highlighted in the primary color while this panel is shown and turns
            // white when it is hidden.
            btnAF.setTextColor(visibility == View.VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    public void reset() {
        btnAF.setValueText("AUTO");
        proAFSeekBar.reset();
    }

    public void setValues() {
        String cameraId = CameraManager.getInstance().getCurrentCameraId();
        String v = CameraPreferences.getInstance().getFocusDistance(cameraId);
        // A missing or empty preference means auto, which is seek-bar position 0.
        if(TextUtils.isEmpty(v)) {
            proAFSeekBar.setValue(0);
        } else {
            // Inverts the mapping used on selection: a stored "0.5" gives position 25. The int
            // cast truncates toward zero.
            proAFSeekBar.setValue((int) (Float.parseFloat(v) * 50));
        }
    }
}
