/*
 * Shows a popup of flash mode buttons (auto, off, on, torch) above an anchor view and applies the
 * mode the user taps. Each show inflates fresh content that highlights the mode stored for the
 * current camera. It also reports the popup to a PopupVisibilityListener and rotates rotatable
 * children to match the anchor's rotation. A tap writes the mode to CameraPreferences, sets it on
 * CameraManager, shows a toast and dismisses. The dismiss listener reports the hide and records
 * the time that canShow checks.
 */
package com.prisario.cameratab.dialog.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.ToastHelper;
import com.lb.library.MainHandler;

import app.camera.CameraManager;
import compat.ApiCompat;
import rotation.UiRotatable;

import photo.video.filter.hd.camera.R;

public class FlashPopupView implements View.OnClickListener {
    private final CameraActivity mActivity;
    private final PopupWindow mPopupWindow;
    private final PopupVisibilityListener popupWindowVisibleListener;
    /**
     * Time in milliseconds of the last dismissal; it stays 0 until the popup is first dismissed.
     */
    private long dismissTime;

    public FlashPopupView(CameraActivity activity, PopupVisibilityListener popupVisibilityListener) {
        this.mActivity = activity;
        popupWindowVisibleListener = popupVisibilityListener;
        mPopupWindow = new PopupWindow(activity);
        // A transparent background with outside touch and focus enabled lets a tap outside the
        // popup, or the back key, dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reports with the same id, 4, that show passes to popupShow, then stamps the time
                // used by canShow.
                popupWindowVisibleListener.popupHide(4);
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    private View createContentView() {
        View mContentView = LayoutInflater.from(mActivity).inflate(R.layout.photo_flash_view, null);
        AppCompatImageView flashAuto = mContentView.findViewById(R.id.flash_auto);
        AppCompatImageView flashOff = mContentView.findViewById(R.id.flash_off);
        AppCompatImageView flashOn = mContentView.findViewById(R.id.flash_on);
        AppCompatImageView flashTorch = mContentView.findViewById(R.id.flash_torch);
        flashAuto.setOnClickListener(this);
        flashOff.setOnClickListener(this);
        flashOn.setOnClickListener(this);
        flashTorch.setOnClickListener(this);
        String cameraId = CameraManager.getInstance().getCurrentCameraId();
        String currentState = CameraPreferences.getInstance().getFlashState(cameraId);
        // Only the button matching the stored state gets its selected icon; an unrecognised state
        // leaves all four unselected. A null state would throw NullPointerException in the switch.
        switch (currentState) {
            case "FLASH_VALUE_ON":
                flashOn.setImageResource(R.drawable.vector_flash_on_select);
                break;
            case "FLASH_VALUE_OFF":
                flashOff.setImageResource(R.drawable.vector_flash_off_select);
                break;
            case "FLASH_VALUE_AUTO":
                flashAuto.setImageResource(R.drawable.vector_flash_auto_select);
                break;
            case "FLASH_VALUE_TORCH":
                flashTorch.setImageResource(R.drawable.vector_flash_torch_select);
                break;
        }
        // The torch button is hidden for the front camera, whatever state is stored.
        if (CameraManager.getInstance().isFrontCamera()) {
            flashTorch.setVisibility(View.GONE);
        }
        return mContentView;
    }

    /**
     * Walks the view tree depth first and rotates each UiRotatable child. A UiRotatable that is
     * also a ViewGroup is rotated as a whole, and its own children are not visited.
     */
    private void traversalViewGroup(ViewGroup viewGroup, int degree, boolean animation) {
        if (viewGroup != null) {
            int chidCount = viewGroup.getChildCount();
            for (int index = 0; index < chidCount; index++) {
                View childView = viewGroup.getChildAt(index);
                if (childView instanceof UiRotatable) {
                    ((UiRotatable) childView).uiRotate(degree, animation);
                } else if (childView instanceof ViewGroup) {
                    traversalViewGroup((ViewGroup) childView, degree, animation);
                }
            }
        }
    }

    public boolean canShow() {
        // Example: after a dismissal at time t, a check at t+150 ms returns false and one at t+250
        // ms returns true. Before any dismissal, dismissTime is 0, so the check is true.
        return System.currentTimeMillis() - dismissTime > 200;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return this.mPopupWindow.isShowing();
    }

    @Override
    public void onClick(View view) {
        // In every branch the preference and toast are updated at once, while the camera's mode
        // may follow up to 350 ms later.
        int itemId = view.getId();
        String cameraId = CameraManager.getInstance().getCurrentCameraId();
        if (itemId == R.id.flash_auto) {
            // Leaving torch mode: switch the flash off first, then apply the new mode after a short delay
            if (ApiCompat.hasKitKat() && CameraPreferences.getInstance().getFlashState(cameraId).equals("FLASH_VALUE_TORCH")) {
                // The preference still holds the torch state here, because setFlashState runs only
                // after this branch.
                CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CameraManager.getInstance().setFlashMode("FLASH_VALUE_AUTO", false);
                    }
                }, 350L);
            } else {
                CameraManager.getInstance().setFlashMode("FLASH_VALUE_AUTO", false);
            }
            CameraPreferences.getInstance().setFlashState(cameraId, "FLASH_VALUE_AUTO");
            ToastHelper.showToast(mActivity, R.string.camera_flashmode_auto);
        } else if (itemId == R.id.flash_off) {
            // Off and torch are applied directly with no delay, even when leaving torch.
            CameraPreferences.getInstance().setFlashState(cameraId, "FLASH_VALUE_OFF");
            ToastHelper.showToast(mActivity, R.string.camera_flashmode_off);
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else if (itemId == R.id.flash_on) {
            // Same torch exit as the auto branch: the flash goes off first and FLASH_VALUE_ON is
            // set 350 ms later. The delay applies only where ApiCompat.hasKitKat returns true.
            if (ApiCompat.hasKitKat() && CameraPreferences.getInstance().getFlashState(cameraId).equals("FLASH_VALUE_TORCH")) {
                CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CameraManager.getInstance().setFlashMode("FLASH_VALUE_ON", false);
                    }
                }, 350L);
            } else {
                CameraManager.getInstance().setFlashMode("FLASH_VALUE_ON", false);
            }
            CameraPreferences.getInstance().setFlashState(cameraId, "FLASH_VALUE_ON");
            ToastHelper.showToast(mActivity, R.string.camera_flashmode_on);
        } else if (itemId == R.id.flash_torch) {
            CameraPreferences.getInstance().setFlashState(cameraId, "FLASH_VALUE_TORCH");
            ToastHelper.showToast(mActivity, R.string.camera_flashmode_torch);
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_TORCH", false);
        }
        // Any click dismisses the popup, which fires the dismiss listener and starts the canShow
        // window.
        mPopupWindow.dismiss();
    }

    public void show(View view) {
        // Content is rebuilt on each show, so the highlighted icon and torch visibility follow the
        // current camera and its stored state.
        View mContentView = createContentView();
        popupWindowVisibleListener.popupShow(4);
        this.mPopupWindow.setContentView(mContentView);
        // Placed at the top of the screen, centred horizontally and shifted down by the anchor's
        // top offset within its parent.
        this.mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, view.getTop());
        // Runs after showAtLocation because uiRotate does nothing while the popup is hidden; the
        // anchor's float rotation is truncated to an int.
        uiRotate((int) view.getRotation(), false);
    }

    public void uiRotate(int degree, boolean animation) {
        // Calls made while the popup is hidden are ignored; the next show applies the anchor's
        // rotation anyway.
        if (mPopupWindow.isShowing()) {
            traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), degree, animation);
        }
    }
}
