/*
 * Shows a popup for picking a self-timer delay of 0, 3, 5 or 10 seconds and stores the choice in
 * the camera preferences. show keeps the anchor view and builds fresh content highlighting the
 * saved delay. onClick saves the new delay and swaps the anchor's icon to match, without notifying
 * the activity. Show and hide are reported to the listener with type 2, and the dismissal time
 * feeds canShow.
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

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.rotate.RotateImageView;

import rotation.UiRotatable;

import photo.video.filter.hd.camera.R;

public class TimerView implements View.OnClickListener {
    private final CameraActivity mActivity;
    private final PopupWindow mPopupWindow;
    private long dismissTime;
    private final PopupVisibilityListener popupWindowVisibleListener;
    /**
     * Set by show and cast to RotateImageView in onClick, so the anchor passed to show must be a
     * RotateImageView.
     */
    private View anchorView;

    public TimerView(CameraActivity activity, PopupVisibilityListener listener) {
        this.mActivity = activity;
        this.popupWindowVisibleListener = listener;
        mPopupWindow = new PopupWindow(activity);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside-touchable and focusable, so a touch outside or the back key dismisses it and
        // triggers the listener below.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Uses the constructor parameter directly; it is the same object as
                // popupWindowVisibleListener.
                listener.popupHide(2);
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    private View createContentView() {
        // Inflated on every show, so the highlight always reflects the current preference.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.timer_view, null);
        AppCompatImageView timer_0s = view.findViewById(R.id.timer_0s);
        AppCompatImageView timer_3s = view.findViewById(R.id.timer_3s);
        AppCompatImageView timer_5s = view.findViewById(R.id.timer_5s);
        AppCompatImageView timer_10s = view.findViewById(R.id.timer_10s);
        timer_0s.setOnClickListener(this);
        timer_3s.setOnClickListener(this);
        timer_5s.setOnClickListener(this);
        timer_10s.setOnClickListener(this);
        // Any stored delay other than 3, 5 or 10 falls through to the default and highlights the 0
        // s button.
        switch (CameraPreferences.getInstance().getTimerDelay()) {
            case 0:
            default:
                timer_0s.setImageResource(R.drawable.vector_timer_select);
                break;
            case 3:
                timer_3s.setImageResource(R.drawable.vector_timer3_select);
                break;
            case 5:
                timer_5s.setImageResource(R.drawable.vector_timer5_select);
                break;
            case 10:
                timer_10s.setImageResource(R.drawable.vector_timer10_select);
                break;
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
        // False during the 200 ms after a dismissal; dismissTime starts at 0, so it is true before
        // the first one.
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
        // Dismissed before the id check, so a tap on any view routed here closes the popup.
        mPopupWindow.dismiss();
        RotateImageView imageView = (RotateImageView) anchorView;
        int id = v.getId();
        if (id == R.id.timer_0s) {
            CameraPreferences.getInstance().setTimerDelay(0);
            // Zero delay restores the plain timer icon rather than a selected one.
            imageView.setImageResource(R.drawable.vector_timer);
        } else if (id == R.id.timer_3s) {
            CameraPreferences.getInstance().setTimerDelay(3);
            imageView.setImageResource(R.drawable.vector_timer3_select);
        } else if (id == R.id.timer_5s) {
            CameraPreferences.getInstance().setTimerDelay(5);
            imageView.setImageResource(R.drawable.vector_timer5_select);
        } else if (id == R.id.timer_10s) {
            CameraPreferences.getInstance().setTimerDelay(10);
            imageView.setImageResource(R.drawable.vector_timer10_select);
        }
    }

    public void show(View anchor) {
        this.anchorView = anchor;
        View contentView = createContentView();
        // Shown every time, with no capability check.
        popupWindowVisibleListener.popupShow(2);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, anchor.getTop());
        // Rotation is truncated to whole degrees and applied to the freshly shown content.
        uiRotate((int) anchor.getRotation(), false);
    }

    public void uiRotate(int degree, boolean animation) {
        // Only the content of a showing popup is rotated.
        if (isShowing()) {
            traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), degree, animation);
        }
    }
}
