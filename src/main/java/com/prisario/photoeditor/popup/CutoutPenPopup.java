package com.prisario.photoeditor.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import photo.video.filter.hd.camera.R;

/**
 * Chooses which pen the cut-out's size bar sets: the eraser's (type 1) or the repair pen's (type
 * 2). The type shown as current is not offered again.
 */
public class CutoutPenPopup implements View.OnClickListener {

    public interface OnTypeSelectedListener {
        void onTypeSelected(int type);
    }

    private final PopupWindow popupWindow;
    private final OnTypeSelectedListener listener;
    private final TextView eraserItem;
    private final TextView repairItem;

    public CutoutPenPopup(Activity activity, OnTypeSelectedListener listener) {
        this.listener = listener;
        View view = activity.getLayoutInflater().inflate(R.layout.popup_cutout_pen, null);
        eraserItem = view.findViewById(R.id.popup_eraser_size);
        repairItem = view.findViewById(R.id.popup_repair_size);
        eraserItem.setOnClickListener(this);
        repairItem.setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    /** The type the popup offers: 1 the eraser size, 2 the repair size. */
    public void setType(int type) {
        eraserItem.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        repairItem.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        listener.onTypeSelected(v.getId() == R.id.popup_eraser_size ? 1 : 2);
    }
}
