/*
 * Shows a popup of video resolution buttons (4K, 1080p, 720p, 480p, VGA) and saves the tapped size
 * for the current camera. createContentView picks the candidate size list by the time-lapse flag
 * given at construction. It sorts each size into a button by height and tags that button with the
 * Size. show counts that list, and onClick saves the tagged size and tells the activity the
 * resolution changed. The listener is optional here and gets show and hide with type 1; the
 * dismissal time feeds canShow.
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
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.utils.CameraPreferences;

import rotation.UiRotatable;

import java.util.List;

import photo.video.filter.hd.camera.R;

public class VideoResolutionView implements View.OnClickListener {
    private final CameraActivity mActivity;
    private final PopupWindow mPopupWindow;
    private long dismissTime;
    /**
     * Number of candidate sizes, set in show; 0 keeps the popup hidden and 1 makes onClick change
     * nothing.
     */
    private int size;
    /**
     * Candidate list from the last createContentView, used by show for its count.
     */
    private List<Size> videoSizes;
    private String cameraId;
    private final PopupVisibilityListener windowVisibleListener;
    /**
     * Chooses getEffectModes over getSceneModes as the candidate list.
     */
    private boolean isTimeLapse;

    public VideoResolutionView(CameraActivity activity, boolean isTimeLapse, PopupVisibilityListener listener) {
        this.mActivity = activity;
        this.isTimeLapse = isTimeLapse;
        windowVisibleListener = listener;
        mPopupWindow = new PopupWindow(activity);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener may be null for this popup, so each call on it is guarded.
                if (listener != null) {
                    listener.popupHide(1);
                }
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    private View createContentView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.video_resolution_view, null);
        CameraCapabilities camera2Info = CameraManager.getInstance().getCameraCapabilities();
        cameraId = CameraManager.getInstance().getCurrentCameraId();
        AppCompatImageView resolution_4k = view.findViewById(R.id.resolution_4k);
        AppCompatImageView resolution_1080p = view.findViewById(R.id.resolution_1080p);
        AppCompatImageView resolution_720p = view.findViewById(R.id.resolution_720p);
        AppCompatImageView resolution_480p = view.findViewById(R.id.resolution_480p);
        AppCompatImageView resolution_vga = view.findViewById(R.id.resolution_vga);
        // Saved size, used here only to decide which button to highlight.
        Size videoSize = CameraPreferences.getInstance().getVideoSize(cameraId);
        if (isTimeLapse) {
            videoSizes = camera2Info.getEffectModes();
            // In time-lapse mode a saved size missing from the list is replaced by the first
            // candidate, for highlighting only; nothing is saved here.
            if (!videoSizes.isEmpty() && !videoSizes.contains(videoSize)) {
                videoSize = videoSizes.get(0);
            }
        } else {
            videoSizes = camera2Info.getSceneModes();
        }
        // Sizes are bucketed by height, checked in this order: over 1088 is 4K, 1080 or 1088 is
        // 1080p, 720 is 720p, exactly 640x480 is VGA, any other height of 480 is 480p. Other sizes
        // get no button.
        for (Size size : videoSizes) {
            if (size.getHeight() > 1088) {
                resolution_4k.setVisibility(View.VISIBLE);
                resolution_4k.setOnClickListener(this);
                // If several sizes land in one bucket, the last one processed becomes the tag,
                // e.g. 1920x1080 then 1440x1080 leaves 1440x1080 on the 1080p button.
                resolution_4k.setTag(size);
                // Highlighted when both width and height equal the saved size.
                if (videoSize.getWidth() == size.getWidth() && videoSize.getHeight() == size.getHeight()) {
                    resolution_4k.setImageResource(R.drawable.vector_resolution_4k_selected);
                }
            } else if (size.getHeight() == 1080 || size.getHeight() == 1088) {
                resolution_1080p.setVisibility(View.VISIBLE);
                resolution_1080p.setOnClickListener(this);
                resolution_1080p.setTag(size);
                if (videoSize.getWidth() == size.getWidth() && videoSize.getHeight() == size.getHeight()) {
                    resolution_1080p.setImageResource(R.drawable.vector_resolution_1080p_selected);
                }
            } else if (size.getHeight() == 720) {
                resolution_720p.setVisibility(View.VISIBLE);
                resolution_720p.setOnClickListener(this);
                resolution_720p.setTag(size);
                if (videoSize.getWidth() == size.getWidth() && videoSize.getHeight() == size.getHeight()) {
                    resolution_720p.setImageResource(R.drawable.vector_resolution_720p_selected);
                }
            } else if (size.getHeight() == 480 && size.getWidth() == 640) {
                resolution_vga.setVisibility(View.VISIBLE);
                resolution_vga.setOnClickListener(this);
                resolution_vga.setTag(size);
                if (videoSize.getWidth() == size.getWidth() && videoSize.getHeight() == size.getHeight()) {
                    resolution_vga.setImageResource(R.drawable.vector_resolution_vga_selected);
                }
            } else if (size.getHeight() == 480) {
                resolution_480p.setVisibility(View.VISIBLE);
                resolution_480p.setOnClickListener(this);
                resolution_480p.setTag(size);
                if (videoSize.getWidth() == size.getWidth() && videoSize.getHeight() == size.getHeight()) {
                    resolution_480p.setImageResource(R.drawable.vector_resolution_480p_selected);
                }
            }
        }
        return view;
    }

    public boolean canShow() {
        // More than 200 ms since the last dismissal; true before any dismissal because dismissTime
        // starts at 0.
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
        // A button in selected state is ignored and the popup stays open.
        if (v.isSelected()) {
            return;
        }
        mPopupWindow.dismiss();
        // With only one candidate the popup closes but nothing is saved.
        if (size == 1) {
            return;
        }
        // The tag is the Size stored on this button in createContentView.
        CameraPreferences.getInstance().setVideoSize((Size) v.getTag(), cameraId);
        SettingChangedValues values = new SettingChangedValues();
        // Only popupResolutionChanged is set, for the activity to act on.
        values.popupResolutionChanged = true;
        mActivity.onSettingChanged(values);
    }

    public void show(View anchor) {
        View contentView = createContentView();
        // createContentView must run first because it fills videoSizes.
        size = videoSizes.size();
        if (size > 0) {
            if (windowVisibleListener != null) {
                windowVisibleListener.popupShow(1);
            }
            mPopupWindow.setContentView(contentView);
            mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, anchor.getTop());
        }
        // Does nothing if the popup was not shown, since uiRotate checks isShowing.
        uiRotate((int) anchor.getRotation(), false);
    }

    /**
     * Depth-first walk rotating each UiRotatable view; UiRotatable groups are not descended into.
     */
    public void traversalViewGroup(ViewGroup viewGroup, int degree, boolean animation) {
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

    public void uiRotate(int degree, boolean animation) {
        if (isShowing()) {
            traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), degree, animation);
        }
    }
}
