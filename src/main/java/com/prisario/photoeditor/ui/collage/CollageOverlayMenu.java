package com.prisario.photoeditor.ui.collage;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.view.sticker.StickerView;

import photo.video.filter.hd.camera.R;

/**
 * The menu of a photo sticker laid over the collage: adjust its colours (a page of sliders), cut
 * it out (erase or paint back by hand, with undo). It sits at the bottom of the screen while the
 * sticker is selected; the sticker's own handle deletes it.
 */
public class CollageOverlayMenu implements View.OnClickListener {

    private final CollageActivity activity;
    private final StickerView stickerView;
    private final View view;
    private final FrameLayout adjustContainer;
    private CollageOverlayAdjustPager adjustPager;
    private CollageOverlayCutoutMenu cutoutMenu;

    public CollageOverlayMenu(CollageActivity activity, StickerView stickerView) {
        this.activity = activity;
        this.stickerView = stickerView;
        view = activity.getLayoutInflater().inflate(R.layout.collage_overlay_menu, null);
        adjustContainer = view.findViewById(R.id.overlay_adjust_container);
        view.findViewById(R.id.overlay_adjust).setOnClickListener(this);
        view.findViewById(R.id.overlay_cutout).setOnClickListener(this);
        view.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private boolean isShow() {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Shows the menu for the selected photo sticker, or hides it with its pages. */
    public void show(boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            showAdjust(false);
        } else {
            showCutoutMenu(false);
            showAdjust(false);
            view.setVisibility(View.GONE);
        }
    }

    private void showAdjust(boolean show) {
        if (show) {
            if (adjustPager == null) {
                adjustPager = new CollageOverlayAdjustPager(activity, stickerView);
                adjustPager.attachToParent(adjustContainer);
            }
            adjustPager.refreshData();
            adjustContainer.getLayoutParams().height = DensityUtils.dpToPx(activity, 140);
            adjustContainer.setVisibility(View.VISIBLE);
        } else {
            adjustContainer.setVisibility(View.GONE);
        }
    }

    /** Cutting out: the sticker takes touches as erasing, the cut-out bars replace this menu. */
    public void showCutoutMenu(boolean show) {
        if (show && cutoutMenu == null) {
            cutoutMenu = new CollageOverlayCutoutMenu(activity, stickerView, this);
        }
        if (cutoutMenu != null) {
            cutoutMenu.show(show);
        }
        stickerView.setCutoutEnabled(show);
        view.setVisibility(show || stickerView.getCurrentBitmapSticker() == null ? View.GONE : View.VISIBLE);
    }

    /** Back closes the cut-out bars, then the adjust page, then the menu. */
    public boolean onBackPressed() {
        if (cutoutMenu != null && cutoutMenu.isShow()) {
            if (stickerView.getCurrentBitmapSticker() != null) {
                stickerView.getCurrentBitmapSticker().cancelCutout();
            }
            showCutoutMenu(false);
            return true;
        }
        if (adjustContainer.getVisibility() == View.VISIBLE) {
            showAdjust(false);
            return true;
        }
        if (isShow()) {
            show(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.overlay_adjust) {
            showAdjust(adjustContainer.getVisibility() != View.VISIBLE);
        } else if (id == R.id.overlay_cutout) {
            showAdjust(false);
            showCutoutMenu(true);
        }
    }
}
