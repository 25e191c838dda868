/*
 * Drives the cutout controls for the current bitmap sticker: a title bar with cancel, confirm,
 * undo and redo, a pen-size seek bar, and an eraser/brush switch, all found in the activity layout
 * rather than inflated here. show toggles the three panels together. Every button acts on
 * stickerView.getCurrentBitmapSticker() at the moment of the click and redraws the sticker view
 * after changing it. Cancel and confirm end the session by asking overlayMenu to hide the cutout
 * menu.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.view.BottomMenu;
import com.prisario.photoeditor.view.sticker.StickerItem;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import photo.video.filter.hd.camera.R;
import utils.AppUtils;

public class CollageOverlayCutoutMenu implements View.OnClickListener {

    private CollageActivity mActivity;
    private CollageOverlayMenu overlayMenu;
    private StickerView stickerView;

    private ViewGroup layoutCutoutTitle;

    private ViewGroup layoutCutoutSeekbar;
    private CustomSeekBar seekBarPenSize;
    private TextView tvPenSize;

    private ViewGroup layoutCutoutMenu;
    private BottomMenu bottomMenuEraser, bottomMenuBrush;

    public CollageOverlayCutoutMenu(CollageActivity activity, StickerView stickerView, CollageOverlayMenu overlayMenu) {
        this.mActivity = activity;
        this.stickerView = stickerView;
        this.overlayMenu = overlayMenu;

        layoutCutoutTitle = activity.findViewById(R.id.cutout_title_layout);
        // Returning true consumes each touch on the panel so it does not fall through to the views
        // underneath.
        layoutCutoutTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        layoutCutoutTitle.findViewById(R.id.cutout_cancel).setOnClickListener(this);
        layoutCutoutTitle.findViewById(R.id.cutout_confirm).setOnClickListener(this);
        layoutCutoutTitle.findViewById(R.id.cutout_undo).setOnClickListener(this);
        layoutCutoutTitle.findViewById(R.id.cutout_redo).setOnClickListener(this);

        layoutCutoutSeekbar = activity.findViewById(R.id.cutout_seek_bar_layout);
        layoutCutoutSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seekBarPenSize = layoutCutoutSeekbar.findViewById(R.id.pen_size_seek_bar);
        // Starts the bar at the sticker view's current pen width, set before the listener is
        // attached.
        seekBarPenSize.setProgress(stickerView.getPaintWidthProgress());
        seekBarPenSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // tvPenSize is assigned only after this listener is registered, but before the
                // constructor returns, so later user changes find it.
                tvPenSize.setText(String.valueOf(progress));
                // The pen width changes on every step of the drag, not only on release.
                stickerView.setPaintWidthProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tvPenSize = layoutCutoutSeekbar.findViewById(R.id.pen_size_text);

        layoutCutoutMenu = activity.findViewById(R.id.cutout_menu_layout);
        layoutCutoutMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottomMenuEraser = layoutCutoutMenu.findViewById(R.id.cutout_eraser);
        bottomMenuEraser.setOnClickListener(this);
        bottomMenuBrush = layoutCutoutMenu.findViewById(R.id.cutout_brush);
        bottomMenuBrush.setOnClickListener(this);
        // The eraser starts highlighted and the brush does not.
        AppUtils.setViewSelected(mActivity, bottomMenuEraser, true);
        AppUtils.setViewSelected(mActivity, bottomMenuBrush, false);
    }

    public boolean isShow() {
        // Checks only the bottom panel, which show toggles together with the other two.
        return layoutCutoutMenu != null && layoutCutoutMenu.isShown();
    }

    @Override
    public void onClick(View v) {
        StickerItem currentSticker = stickerView.getCurrentBitmapSticker();
        // With no current bitmap sticker every button does nothing, including the eraser/brush
        // switch.
        if (currentSticker != null) {
            int id = v.getId();
            if (id == R.id.cutout_cancel) {
                // Cancel and confirm differ only in the sticker call; both redraw and then hide
                // the cutout controls through overlayMenu.
                currentSticker.cancelCutout();
                stickerView.invalidate();
                overlayMenu.showCutoutMenu(false);
            } else if (id == R.id.cutout_confirm) {
                currentSticker.confirmCutout();
                stickerView.invalidate();
                overlayMenu.showCutoutMenu(false);
            } else if (id == R.id.cutout_eraser) {
                AppUtils.setViewSelected(mActivity, bottomMenuEraser, true);
                AppUtils.setViewSelected(mActivity, bottomMenuBrush, false);
                // Type 0 selects the eraser and type 1 the brush, with the highlights moved to
                // match.
                stickerView.setEraserType(0);
            } else if (id == R.id.cutout_brush) {
                AppUtils.setViewSelected(mActivity, bottomMenuEraser, false);
                AppUtils.setViewSelected(mActivity, bottomMenuBrush, true);
                stickerView.setEraserType(1);
            } else if (id == R.id.cutout_undo) {
                // Undo and redo change the sticker, not the view, so the view is invalidated to
                // redraw the result.
                currentSticker.undo();
                stickerView.invalidate();
            } else if (id == R.id.cutout_redo) {
                currentSticker.redo();
                stickerView.invalidate();
            }
        }
    }

    public void show(boolean shown) {
        if (shown) {
            layoutCutoutTitle.setVisibility(View.VISIBLE);
            layoutCutoutSeekbar.setVisibility(View.VISIBLE);
            layoutCutoutMenu.setVisibility(View.VISIBLE);
        } else {
            layoutCutoutTitle.setVisibility(View.GONE);
            layoutCutoutSeekbar.setVisibility(View.GONE);
            layoutCutoutMenu.setVisibility(View.GONE);
        }
    }
}
