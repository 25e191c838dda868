package com.prisario.cameratab.module.pro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.camera2.CameraMetadata;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.camera.CameraManager;

import com.prisario.cameratab.app.App;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.DoubleLineTextView;
import com.prisario.cameratab.views.ToastHelper;
import com.prisario.cameratab.views.rotate.RotateImageView;

import photo.video.filter.hd.camera.R;

/**
 * The scene-mode panel: AUTO and one button per scene the camera offers, the stored one selected.
 * A click stores and applies the scene through the controller and shows it on the panel's button.
 */
public class ProSceneModeView extends FrameLayout implements View.OnClickListener {
    /**
     * Scene mode, its icon (a selector) and its name.
     */
    private static final int[][] SCENES = {
            {CameraMetadata.CONTROL_SCENE_MODE_ACTION, R.drawable.vector_scene_action_selector, R.string.pref_camera_scenemode_entry_action},
            {CameraMetadata.CONTROL_SCENE_MODE_PORTRAIT, R.drawable.vector_scene_portrait_selector, R.string.pref_camera_scenemode_entry_portrait},
            {CameraMetadata.CONTROL_SCENE_MODE_LANDSCAPE, R.drawable.vector_scene_landscape_selector, R.string.pref_camera_scenemode_entry_landscape},
            {CameraMetadata.CONTROL_SCENE_MODE_NIGHT, R.drawable.vector_scene_night_selector, R.string.pref_camera_scenemode_entry_night},
            {CameraMetadata.CONTROL_SCENE_MODE_NIGHT_PORTRAIT, R.drawable.vector_scene_night_portrait_selector, R.string.pref_camera_scenemode_entry_night_portrait},
            {CameraMetadata.CONTROL_SCENE_MODE_THEATRE, R.drawable.vector_scene_theatre_selector, R.string.pref_camera_scenemode_entry_theatre},
            {CameraMetadata.CONTROL_SCENE_MODE_BEACH, R.drawable.vector_scene_beach_selector, R.string.pref_camera_scenemode_entry_beach},
            {CameraMetadata.CONTROL_SCENE_MODE_SNOW, R.drawable.vector_scene_snow_selector, R.string.pref_camera_scenemode_entry_snow},
            {CameraMetadata.CONTROL_SCENE_MODE_SUNSET, R.drawable.vector_scene_sunset_selector, R.string.pref_camera_scenemode_entry_sunset},
            {CameraMetadata.CONTROL_SCENE_MODE_STEADYPHOTO, R.drawable.vector_scene_steadyphoto_selector, R.string.pref_camera_scenemode_entry_steadyphoto},
            {CameraMetadata.CONTROL_SCENE_MODE_FIREWORKS, R.drawable.vector_scene_fireworks_selector, R.string.pref_camera_scenemode_entry_fireworks},
            {CameraMetadata.CONTROL_SCENE_MODE_SPORTS, R.drawable.vector_scene_sport_selector, R.string.pref_camera_scenemode_entry_sports},
            {CameraMetadata.CONTROL_SCENE_MODE_PARTY, R.drawable.vector_scene_party_selector, R.string.pref_camera_scenemode_entry_party},
            {CameraMetadata.CONTROL_SCENE_MODE_CANDLELIGHT, R.drawable.vector_scene_candlelight_selector, R.string.pref_camera_scenemode_entry_candlelight},
    };

    private DoubleLineTextView btnSceneMode;
    private ProModeController mProModule;
    private LinearLayout btnLayout;
    private RotateImageView autoBtn;

    public ProSceneModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when the camera offers at least one of the scenes this panel knows.
     */
    public static boolean isSupportSceneMode(int[] sceneModes) {
        for (int mode : sceneModes) {
            if (indexOf(mode) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static int indexOf(int mode) {
        for (int i = 0; i < SCENES.length; i++) {
            if (SCENES[i][0] == mode) {
                return i;
            }
        }
        return -1;
    }

    public void bindView(View view, ProModeController mProModule) {
        this.btnSceneMode = (DoubleLineTextView) view;
        this.mProModule = mProModule;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        btnLayout = findViewById(R.id.btn_layout);
        int[] supported = CameraManager.getInstance().getCameraCapabilities().getAvailableSceneModes();
        int stored = CameraPreferences.getInstance().getSceneMode(CameraManager.getInstance().getCurrentCameraId());
        // a sixth of the screen width a button, as in the white-balance panel
        int childWidth = App.screenWidth / 6;
        autoBtn = addButton(0, R.drawable.selector_pro_auto, childWidth, stored);
        for (int[] scene : SCENES) {
            if (supported != null) {
                for (int mode : supported) {
                    if (mode == scene[0]) {
                        addButton(scene[0], scene[1], childWidth, stored);
                    }
                }
            }
        }
        autoBtn.setSelected(indexOf(stored) < 0);
    }

    private RotateImageView addButton(int mode, int icon, int width, int stored) {
        RotateImageView button = new RotateImageView(getContext());
        button.setImageResource(icon);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setTag(mode);
        button.setSelected(mode == stored);
        button.setOnClickListener(this);
        btnLayout.addView(button, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }

    private void clearSelected() {
        for (int i = 0; i < btnLayout.getChildCount(); i++) {
            btnLayout.getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        clearSelected();
        view.setSelected(true);
        int mode = (Integer) view.getTag();
        int i = indexOf(mode);
        if (i >= 0) {
            btnSceneMode.setValueDrawable(SCENES[i][1]);
            ToastHelper.showToast((Activity) getContext(), SCENES[i][2]);
        } else {
            btnSceneMode.setValueText("AUTO");
            ToastHelper.showToast((Activity) getContext(), R.string.pref_camera_scenemode_entry_auto);
        }
        mProModule.setSceneMode(mode);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && btnSceneMode != null) {
            btnSceneMode.setTextColor(visibility == View.VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    /**
     * Back to AUTO on screen; the settings were reset by the caller.
     */
    public void reset() {
        clearSelected();
        autoBtn.setSelected(true);
        btnSceneMode.setValueText("AUTO");
    }
}
