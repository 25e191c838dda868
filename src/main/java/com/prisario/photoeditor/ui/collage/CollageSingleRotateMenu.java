package com.prisario.photoeditor.ui.collage;

import android.view.View;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageView;

import photo.video.filter.hd.camera.R;

/**
 * Turns or mirrors the photo of the selected cell.
 */
public class CollageSingleRotateMenu extends BaseMenu implements View.OnClickListener {

    private final CollageActivity mActivity;
    private final CollageView collageView;

    public CollageSingleRotateMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.mActivity = activity;
        this.collageView = collageView;
        view.findViewById(R.id.rotate_left).setOnClickListener(this);
        view.findViewById(R.id.rotate_right).setOnClickListener(this);
        view.findViewById(R.id.flip_horizontal).setOnClickListener(this);
        view.findViewById(R.id.flip_vertical).setOnClickListener(this);
        view.findViewById(R.id.menu_close).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collage_single_rotate_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(mActivity, 100);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rotate_left) {
            collageView.rotateCurrent(-90);
        } else if (id == R.id.rotate_right) {
            collageView.rotateCurrent(90);
        } else if (id == R.id.flip_horizontal) {
            collageView.flipCurrent(true);
        } else if (id == R.id.flip_vertical) {
            collageView.flipCurrent(false);
        } else if (id == R.id.menu_close) {
            mActivity.hideMenu();
        }
    }
}
