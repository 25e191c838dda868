/*
 * Shows a white-balance panel made of a row of preset icon buttons and a manual color-temperature
 * seek bar. A tap on a preset marks only that button selected, updates the label, shows a toast
 * with the preset's name and sends a type code and Kelvin value to the controller. The manual
 * button instead swaps the button row for the seek bar. The seek bar's listener stores and applies
 * the temperature, and its back listener swaps the row back. onFinishInflate sizes the buttons and
 * restores the selection from the stored mode; bindView must supply the label and controller
 * before any tap.
 */
package com.prisario.cameratab.module.pro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.camera.CameraManager;

import com.prisario.cameratab.app.App;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.DoubleLineTextView;
import com.prisario.cameratab.views.ProColorTempSeekBar;
import com.prisario.cameratab.views.ProSeekBar;
import com.prisario.cameratab.views.ToastHelper;

import photo.video.filter.hd.camera.R;

public class ProAwbView extends FrameLayout implements View.OnClickListener {
    private DoubleLineTextView btnAwb;
    private ProModeController mProModule;
    private AppCompatImageView mAwbAuto;
    private AppCompatImageView mAwbDaylight;
    private AppCompatImageView mAwbIncandescent;
    private AppCompatImageView mAwbFluorescent;
    private AppCompatImageView mAwbWarmFluorescent;
    private AppCompatImageView mAwbCloudyDaylight;
    private AppCompatImageView mAwbTwilight;
    private AppCompatImageView mAwbShade;
    private AppCompatImageView mAwbManual;
    private ProColorTempSeekBar awbManualSeekBar;
    private View mScrollView;

    public ProAwbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View view, ProModeController mProModule) {
        this.btnAwb = (DoubleLineTextView) view;
        this.mProModule = mProModule;
    }

    /**
     * Deselects all nine buttons so that exactly one stays highlighted. onClick calls it before
     * selecting the tapped view, and reset calls it before selecting auto.
     */
    public void clearBtnColor() {
        mAwbAuto.setSelected(false);
        mAwbIncandescent.setSelected(false);
        mAwbFluorescent.setSelected(false);
        mAwbWarmFluorescent.setSelected(false);
        mAwbDaylight.setSelected(false);
        mAwbCloudyDaylight.setSelected(false);
        mAwbTwilight.setSelected(false);
        mAwbShade.setSelected(false);
        mAwbManual.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        // A resId of 0 means no toast. If the view id matches no branch, type stays 1, which is
        // auto.
        int resId = 0;
        int type = 1;
        int id = view.getId();
        clearBtnColor();
        view.setSelected(true);
        // Every tap hides the manual seek bar, and only the manual branch shows it again.
        awbManualSeekBar.setVisibility(INVISIBLE);
        // Each preset sends this fixed 50; only the manual branch computes a real temperature.
        int kelvin = 50;
        // Type codes: 0 manual, 1 auto, 2 incandescent, 3 fluorescent, 4 warm fluorescent, 5
        // daylight, 6 cloudy, 7 twilight, 8 shade. onFinishInflate reads the stored mode with the
        // same numbering.
        if(id == R.id.awb_auto) {
            btnAwb.setValueText("AUTO");
            type = 1;
            resId = R.string.pref_camera_whitebalance_entry_auto;
        } else if(id == R.id.awb_incandescent) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_incandescent);
            type = 2;
            resId = R.string.pref_camera_whitebalance_entry_incandescent;
        }else if(id == R.id.awb_fluorescent) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_fluorescent);
            type = 3;
            resId = R.string.pref_camera_whitebalance_entry_fluorescent;
        }else if(id == R.id.awb_warm_fluorescent) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_warm_fluorescent);
            type = 4;
            resId = R.string.pref_camera_whitebalance_entry_warm_fluorescent;
        }else if(id == R.id.awb_daylight) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_daylight);
            type = 5;
            resId = R.string.pref_camera_whitebalance_entry_daylight;
        }else if(id == R.id.awb_cloudy_daylight) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_cloudy_daylight);
            type = 6;
            resId = R.string.pref_camera_whitebalance_entry_cloudy;
        }else if(id == R.id.awb_twilight) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_twilight);
            type = 7;
            resId = R.string.pref_camera_whitebalance_entry_twilight;
        }else if(id == R.id.awb_shade) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_shade);
            type = 8;
            resId = R.string.pref_camera_whitebalance_entry_shade;
        } else if(id == R.id.awb_manual) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_manual);
            awbManualSeekBar.setVisibility(VISIBLE);
            mScrollView.setVisibility(INVISIBLE);
            // The seek-bar value is doubled to get Kelvin, so a value of 2600 sends 5200.
            kelvin = awbManualSeekBar.getValue() * 2;
            type = 0;
            resId = 0;
        }
        // The manual branch leaves resId at 0, so it shows no toast.
        if(resId > 0) {
            // The cast requires this view's context to be an Activity.
            ToastHelper.showToast((Activity) getContext(), resId);
        }
        // onClick writes no preference; only the manual seek-bar listener stores a value, the
        // color temperature.
        mProModule.setAwbModeAndColorTemp(type, kelvin);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout btnLayout = findViewById(R.id.btn_layout);
        // Each child of the button layout gets one sixth of the screen width, so six children span
        // the screen; a 1080-pixel screen gives 180 pixels each.
        int childWidth = App.screenWidth / 6;
        for (int i = 0; i < btnLayout.getChildCount(); i++) {
            View child = btnLayout.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.width = childWidth;
            child.setLayoutParams(layoutParams);
        }

        mAwbAuto = findViewById(R.id.awb_auto);
        mAwbAuto.setOnClickListener(this);
        mAwbIncandescent = findViewById(R.id.awb_incandescent);
        mAwbIncandescent.setOnClickListener(this);
        mAwbFluorescent = findViewById(R.id.awb_fluorescent);
        mAwbFluorescent.setOnClickListener(this);
        mAwbWarmFluorescent = findViewById(R.id.awb_warm_fluorescent);
        mAwbWarmFluorescent.setOnClickListener(this);
        mAwbDaylight = findViewById(R.id.awb_daylight);
        mAwbDaylight.setOnClickListener(this);
        mAwbCloudyDaylight = findViewById(R.id.awb_cloudy_daylight);
        mAwbCloudyDaylight.setOnClickListener(this);
        mAwbTwilight = findViewById(R.id.awb_twilight);
        mAwbTwilight.setOnClickListener(this);
        mAwbShade = findViewById(R.id.awb_shade);
        mAwbShade.setOnClickListener(this);
        mAwbManual = findViewById(R.id.awb_manual);
        mAwbManual.setOnClickListener(this);

        // 0 is manual, unknown modes fall back to auto
        int type = CameraPreferences.getInstance().getAwbMode(CameraManager.getInstance().getCurrentCameraId());
        // Only the selected state is restored here. The label and the visibility of the seek bar
        // and scroll row are left as they are, so a stored manual mode selects the manual button
        // while the preset row stays visible.
        if(type == 0) {
            mAwbManual.setSelected(true);
        } else if(type == 1) {
            mAwbAuto.setSelected(true);
        } else if(type == 2) {
            mAwbIncandescent.setSelected(true);
        } else if(type == 3) {
            mAwbFluorescent.setSelected(true);
        } else if(type == 4) {
            mAwbWarmFluorescent.setSelected(true);
        } else if(type == 5) {
            mAwbDaylight.setSelected(true);
        } else if(type == 6) {
            mAwbCloudyDaylight.setSelected(true);
        } else if(type == 7) {
            mAwbTwilight.setSelected(true);
        } else if(type == 8) {
            mAwbShade.setSelected(true);
        } else {
            mAwbAuto.setSelected(true);
        }

        mScrollView = findViewById(R.id.btn_scroll_view);
        awbManualSeekBar = findViewById(R.id.awb_manual_seek_bar);
        awbManualSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
            @Override
            public void onValueSelected(int i) {
                // Uses the same doubling as onClick. The result is saved per camera before the
                // controller applies it.
                int kelvin = i * 2;
                CameraPreferences.getInstance().setColorTemperature(CameraManager.getInstance().getCurrentCameraId(), kelvin);
                mProModule.setColorTemperature(kelvin);
            }
        });
        awbManualSeekBar.setOnBackListener(new ProColorTempSeekBar.OnBackListener() {
            @Override
            public void onBack() {
                // Going back returns to the preset row without changing the active white-balance
                // mode.
                awbManualSeekBar.setVisibility(INVISIBLE);
                mScrollView.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(changedView == this) {
            // The label is highlighted while the panel is visible and turns white otherwise.
            btnAwb.setTextColor(visibility == View.VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    /**
     * Restores the UI to auto: the auto button is selected, the label reads AUTO, and the seek bar
     * is reset and hidden behind the preset row. It does not call the controller.
     */
    public void reset() {
        clearBtnColor();
        mAwbAuto.setSelected(true);
        btnAwb.setValueText("AUTO");
        awbManualSeekBar.reset();
        awbManualSeekBar.setVisibility(INVISIBLE);
        mScrollView.setVisibility(VISIBLE);
    }
}
