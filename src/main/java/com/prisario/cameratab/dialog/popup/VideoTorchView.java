/*
 * Shows a popup with torch-off and torch-on buttons for video and applies the choice tapped.
 * createContentView highlights the state saved for the current camera. onClick saves the new state
 * for that camera, shows a toast and sets the camera's flash mode to the same string value, then
 * dismisses. Show and hide go to the listener with type 3, and the dismissal time feeds canShow.
 */
package com.prisario.cameratab.dialog.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import app.camera.CameraManager;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.ToastHelper;

import rotation.UiRotatable;

import photo.video.filter.hd.camera.R;

public class VideoTorchView implements View.OnClickListener {
    private final CameraActivity mActivity;
    private final PopupWindow mPopupWindow;
    private long dismissTime;
    private final PopupVisibilityListener popupWindowVisibleListener;

    public VideoTorchView(CameraActivity activity, PopupVisibilityListener listener) {
        this.mActivity = activity;
        this.popupWindowVisibleListener = listener;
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
                // Same object as popupWindowVisibleListener; the dismissal time recorded next
                // gates canShow.
                listener.popupHide(3);
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    private View createContentView() {
        // Inflated on every show, so the highlight reflects the preference at that moment.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.video_torch_view, null);
        AppCompatImageView torch_off = view.findViewById(R.id.torch_off);
        AppCompatImageView torch_on = view.findViewById(R.id.torch_on);
        torch_off.setOnClickListener(this);
        torch_on.setOnClickListener(this);
        // Must be non-null, as equals is called on it; any value other than FLASH_VALUE_OFF
        // highlights the torch-on button.
        String value = CameraPreferences.getInstance().getTorchState(CameraManager.getInstance().getCurrentCameraId());
        if (value.equals("FLASH_VALUE_OFF")) {
            torch_off.setImageResource(R.drawable.vector_flash_off_select);
        } else {
            torch_on.setImageResource(R.drawable.vector_flash_torch_select);
        }
        return view;
    }

    /**
     * Depth-first walk rotating each UiRotatable view; UiRotatable groups are not descended into.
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
        // False for 200 ms after a dismissal; dismissTime starts at 0, so it is true before the
        // first one.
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
        int id = v.getId();
        // The id is looked up at tap time, so the state is saved for whichever camera is current
        // then.
        String cameraId = CameraManager.getInstance().getCurrentCameraId();
        if (id == R.id.torch_off) {
            // The same string is written to the preferences and passed to setFlashMode, so the two
            // stay in step.
            CameraPreferences.getInstance().setTorchState(cameraId, "FLASH_VALUE_OFF");
            ToastHelper.showToast(mActivity, R.string.camera_flashmode_off);
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", true);
        } else if (id == R.id.torch_on) {
            CameraPreferences.getInstance().setTorchState(cameraId, "FLASH_VALUE_TORCH");
            ToastHelper.showToast(mActivity, R.string.camera_flashmode_torch);
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_TORCH", true);
        }
        // Dismissed after the change, so a tap on any other id still closes the popup.
        mPopupWindow.dismiss();
    }

    public void show(View anchor) {
        View contentView = createContentView();
        // Shown every time, with no capability check.
        popupWindowVisibleListener.popupShow(3);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, anchor.getTop());
        // Rotation is truncated to whole degrees and applied to the new content.
        uiRotate((int) anchor.getRotation(), false);
    }

    public void uiRotate(int degree, boolean animation) {
        // Content is rotated only while the popup is showing.
        if (isShowing()) {
            traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), degree, animation);
        }
    }
}
