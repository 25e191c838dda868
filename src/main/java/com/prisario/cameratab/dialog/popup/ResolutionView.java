/*
 * Shows a popup of aspect-ratio buttons for the current camera and saves the one tapped. show
 * builds fresh content each time through createContentView, which also caches the camera
 * capabilities, the camera id and whether short-video mode is active. onClick relies on those
 * cached values, so it only works after show. For short video a ratio is stored directly; for
 * photos the widest picture size with that ratio is saved, and the activity is then told the
 * resolution changed. Show and hide are reported to the listener with type 1, and the dismissal
 * time feeds canShow.
 */
package com.prisario.cameratab.dialog.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import app.camera.CameraCapabilities;
import app.camera.CameraManager;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.utils.CameraPreferences;

import rotation.UiRotatable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.video.filter.hd.camera.R;

public class ResolutionView implements View.OnClickListener {
    private final CameraActivity mActivity;
    private final PopupWindow mPopupWindow;
    /**
     * Time of the last dismissal in epoch milliseconds; 0 until the popup has closed once.
     */
    private long dismissTime;
    /**
     * Supported mode count read in show; a value of 1 makes onClick change nothing.
     */
    private int size;
    private String cameraId;
    private boolean isShortVideoModule;
    private final PopupVisibilityListener popupWindowVisibleListener;
    /**
     * Assigned in createContentView and reused by show and onClick.
     */
    private CameraCapabilities camera2Info;

    public ResolutionView(CameraActivity activity, PopupVisibilityListener listener) {
        this.mActivity = activity;
        this.popupWindowVisibleListener = listener;
        mPopupWindow = new PopupWindow(activity);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // Focusable plus outside-touchable lets a touch outside the window or the back key close
        // it, which fires the dismiss listener below.
        mPopupWindow.setFocusable(true);
        // Unclipped, so the window may extend past the screen edges when positioned.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindowVisibleListener.popupHide(1);
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    private View createContentView() {
        // Inflated anew on every show, so selection state never carries over between openings.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.photo_resolution_view, null);
        camera2Info = CameraManager.getInstance().getCameraCapabilities();
        cameraId = CameraManager.getInstance().getCurrentCameraId();
        AppCompatImageView full_rate = view.findViewById(R.id.full_rate);
        AppCompatImageView rate_16_9 = view.findViewById(R.id.rate_16_9);
        AppCompatImageView rate_4_3 = view.findViewById(R.id.rate_4_3);
        AppCompatImageView rate_1_1 = view.findViewById(R.id.rate_1_1);
        // Each button is made visible and clickable only when its capability check returns true.
        if (camera2Info.isSmoothZoomSupported()) {
            rate_1_1.setVisibility(View.VISIBLE);
            rate_1_1.setOnClickListener(this);
        }
        if (camera2Info.isOneShotSupported()) {
            rate_16_9.setVisibility(View.VISIBLE);
            rate_16_9.setOnClickListener(this);
        }
        if (camera2Info.isContinuousSupported()) {
            rate_4_3.setVisibility(View.VISIBLE);
            rate_4_3.setOnClickListener(this);
        }
        if (camera2Info.isTouchMeteringSupported()) {
            full_rate.setVisibility(View.VISIBLE);
            full_rate.setOnClickListener(this);
        }
        float devided;
        // The assignment records the mode for onClick as well as testing it.
        if (isShortVideoModule = CameraMode.SHORT_VIDEO.equals(CameraManager.getInstance().getCurrentMode())) {
            devided = CameraPreferences.getInstance().getShortVideoResolution(cameraId);
        } else {
            Size size = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
            // Current ratio as width over height: a saved 4000x3000 photo gives 4000f/3000f =
            // 1.3333334f, which selects the 4:3 button.
            devided = (float) size.getWidth() / (float) size.getHeight();
        }

        // Exact float comparison matches because the ratios come from the same float divisions
        // onClick performs, e.g. 16f/9f rounds to 1.7777778f. Any other value, such as 2400x1080
        // giving about 2.22, falls to the full button.
        if (devided == 1f) {
            rate_1_1.setImageResource(R.drawable.vector_resolution1x1_selected);
            rate_1_1.setSelected(true);
        } else if (devided == 1.7777778f) {
            rate_16_9.setImageResource(R.drawable.vector_resolution16x9_selected);
            rate_16_9.setSelected(true);
        } else if (devided == 1.3333334f) {
            rate_4_3.setImageResource(R.drawable.vector_resolution4x3_selected);
            rate_4_3.setSelected(true);
        } else {
            full_rate.setImageResource(R.drawable.vector_resolution_full_selected);
            full_rate.setSelected(true);
        }
        return view;
    }

    /**
     * Walks the view tree depth first and rotates each UiRotatable view; a UiRotatable view group
     * is rotated as a whole and its children are not visited.
     */
    private void traversalViewGroup(ViewGroup viewGroup, int degree, boolean animation) {
        if (viewGroup == null) return;
        int cn = viewGroup.getChildCount();
        for (int i = 0; i < cn; i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof UiRotatable) {
                ((UiRotatable) childView).uiRotate(degree, animation);
            } else if (childView instanceof ViewGroup) {
                traversalViewGroup((ViewGroup) childView, degree, animation);
            }
        }
    }

    public boolean canShow() {
        // True once more than 200 ms have passed since the last dismissal; before any dismissal
        // dismissTime is 0, so it is true.
        return System.currentTimeMillis() - dismissTime > 200;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Closed first so the popup disappears even when the tap changes nothing.
        mPopupWindow.dismiss();
        // Nothing to do when the device reports a single mode or the tapped ratio is already the
        // selected one.
        if (size == 1 || v.isSelected()) {
            return;
        }
        int id = v.getId();
        // 2 stands for the full-screen ratio
        float devided = 2;
        if (id == R.id.rate_1_1) {
            devided = 1;
        } else if (id == R.id.rate_4_3) {
            devided = (float) 4 / (float) 3;
        } else if (id == R.id.rate_16_9) {
            devided = (float) 16 / (float) 9;
        } else {
            devided = 2;
        }
        if (isShortVideoModule) {
            // Full screen becomes the screen's height over width, e.g. a 2400 by 1080 screen
            // stores about 2.22.
            if (devided == 2) {
                devided = (float) App.screenHeight / (float) App.screenWidth;
            }
            CameraPreferences.getInstance().setShortVideoResolution(devided, cameraId);
        } else {
            ArrayList<Size> sizes = camera2Info.getPictureSizes();
            List<Size> matchedSizes = new ArrayList<>();
            float finalDevided = devided;
            // Full screen keeps every size wider than 1.8:1; other choices need the exact float
            // ratio, so 4032x3024 matches 4:3 while 4000x2250 matches 16:9.
            for (Size size : sizes) {
                float sizeDevided = (float) size.getWidth() / (float) size.getHeight();
                if (finalDevided == 2) {
                    if (sizeDevided > 1.8f) {
                        matchedSizes.add(size);
                    }
                } else {
                    if (sizeDevided == finalDevided) {
                        matchedSizes.add(size);
                    }
                }
            }

            // Widest first, e.g. widths 4000 and 3264 sort to 4000, 3264, so get(0) takes the
            // largest matching size.
            Collections.sort(matchedSizes, new Comparator<Size>() {
                @Override
                public int compare(Size o1, Size o2) {
                    return o2.getWidth() - o1.getWidth();
                }
            });

            // At least one picture size must match the chosen ratio, since get(0) on an empty list
            // throws.
            Size size = matchedSizes.get(0);
            CameraPreferences.getInstance().savePhotoSize(size.getWidth(), size.getHeight(), cameraId, true);
        }

        // Only the popupResolutionChanged flag is set, for the activity to act on.
        SettingChangedValues values = new SettingChangedValues();
        values.popupResolutionChanged = true;
        mActivity.onSettingChanged(values);
    }

    public void show(View anchor) {
        View contentView = createContentView();
        // Read after createContentView, which is what assigns camera2Info.
        size = camera2Info.getSupportedModeCount();
        // With no supported modes the popup is not shown and the listener hears nothing.
        if (size > 0) {
            popupWindowVisibleListener.popupShow(1);
            mPopupWindow.setContentView(contentView);
            // Centered horizontally and offset from the top by the anchor's top coordinate within
            // its parent.
            mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, anchor.getTop());
        }
        // The anchor's rotation is truncated to whole degrees; uiRotate does nothing if the popup
        // was not shown.
        uiRotate((int) anchor.getRotation(), false);
    }

    public void uiRotate(int degree, boolean animation) {
        // Rotation is applied only while showing; show applies it itself to content it has just
        // displayed.
        if (isShowing()) {
            traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), degree, animation);
        }
    }
}
