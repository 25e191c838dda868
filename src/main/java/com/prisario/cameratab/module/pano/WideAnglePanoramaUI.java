package com.prisario.cameratab.module.pano;

import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.module.CommonUI;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.ShutterButton;
import com.welmerix.common.view.gesture.ScaleGestureDetector;

import app.camera.CameraManager;

import photo.video.filter.hd.camera.R;

/**
 * Panorama screen: the camera preview in a TextureView (CommonUI gives it this UI's
 * gl_surface_view), sized to the photo ratio under the top bar, a sweep hint that counts the
 * strips taken, tap to focus, pinch to zoom, and flings to change module or camera.
 */
public class WideAnglePanoramaUI extends CommonUI implements TextureView.SurfaceTextureListener,
        CameraOverlayView.GestureListener {
    private final PanoramaModule module;
    private final TextView sweepText;

    public WideAnglePanoramaUI(CameraActivity activity, PanoramaModule module, ViewGroup parent) {
        super(activity, parent);
        this.module = module;
        sweepText = mRootView.findViewById(R.id.pano_progress);
        mTextureView.setSurfaceTextureListener(this);
        mOverlayView.setGestureListener(this);
        mShutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
        mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
        mShutterBtn.setVisibility(View.VISIBLE);
        mShutterBtn.setOnLongClickListener(null);
        mFloatingShutterButton.setVisibility(View.INVISIBLE);
        mActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        setupPreview();
        showSweep(-1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pano_module;
    }

    /**
     * Full width at the ratio of the current camera's photo size.
     */
    void setupPreview() {
        Size size = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCurrentCameraId(), false);
        float ratio = size == null ? 4f / 3f : (float) Math.max(size.getWidth(), size.getHeight()) / Math.min(size.getWidth(), size.getHeight());
        FrameLayout.LayoutParams lp = resetPreviewLayoutParams();
        lp.width = App.screenWidth;
        lp.height = (int) (App.screenWidth * ratio);
        lp = calculate4X3Rate(lp, mActivity.getBottomLayoutOriginalHeight());
        previewLayout.setLayoutParams(lp);
        mActivity.setBlurImageViewLayout(lp);
    }

    /**
     * Opens the camera once the texture is there (else when it becomes available).
     */
    void openCamera() {
        if (mTextureView.isAvailable()) {
            module.openPreview(mTextureView.getSurfaceTexture());
        }
    }

    void showPreview() {
        mTextureView.setAlpha(1f);
    }

    /**
     * count strips taken in the running sweep, or -1 for the hint before one.
     */
    void showSweep(final int count) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count < 0) {
                    sweepText.setText(R.string.pano_sweep_hint);
                    mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
                    mActivity.getModulePicker().setVisibility(View.VISIBLE);
                } else {
                    sweepText.setText(mActivity.getString(R.string.pano_sweep_progress, count, PanoramaModule.FRAMES));
                    mShutterBtn.setImageResource(R.drawable.vector_shutter_video_recording);
                    mActivity.getModulePicker().setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_setting) {
            SettingActivity.open(mActivity, CameraMode.PANORAMA);
        } else if (id == R.id.top_bar_more) {
            onClickMore(v);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mActivity.isResume()) {
            module.openPreview(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        CameraManager.getInstance().stopPreview();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        mOverlayView.startFocusAnim(x, y);
        CameraManager.getInstance().cancelFocus();
        if (!CameraManager.getInstance().focusAt(true, x, y, previewLayout.getWidth(), previewLayout.getHeight())) {
            mOverlayView.setFocusEnd();
        }
        CameraManager.getInstance().resetFocusDelayed(4000);
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        CameraManager.getInstance().setZoomScale(detector.getScaleFactor());
    }

    @Override
    public void onScaleBegin() {
    }

    @Override
    public void onScaleEnd() {
    }

    @Override
    public void onFling(int direction, boolean vertical) {
        if (vertical) {
            mActivity.getModulePicker().slide(direction);
        } else if (!module.isSweeping()) {
            mActivity.switchCamera();
        }
    }
}
