package com.prisario.photoeditor.ui.collage;

import android.view.View;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageView;

import photo.video.filter.hd.camera.R;

/**
 * What can be done to the selected cell: replace its photo, swap it with another cell (the next
 * one tapped), turn or mirror it, filter it, or delete it.
 */
public class CollageSingleEditMenu extends BaseMenu implements View.OnClickListener {

    private final CollageActivity mActivity;
    private final CollageView collageView;

    public CollageSingleEditMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.mActivity = activity;
        this.collageView = collageView;
        view.findViewById(R.id.edit_replace).setOnClickListener(this);
        view.findViewById(R.id.edit_swap).setOnClickListener(this);
        view.findViewById(R.id.edit_rotate).setOnClickListener(this);
        view.findViewById(R.id.edit_filter).setOnClickListener(this);
        view.findViewById(R.id.edit_delete).setOnClickListener(this);
        view.findViewById(R.id.menu_close).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collage_single_edit_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(mActivity, 100);
    }

    @Override
    public boolean isHideActionBar() {
        return false;
    }

    @Override
    public void show() {
        // Deleting is offered only while more than one photo is left.
        view.findViewById(R.id.edit_delete).setEnabled(collageView.getCollagePhotos().size() > 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_replace) {
            mActivity.showAddMenu(1);
        } else if (id == R.id.edit_swap) {
            collageView.startSwap();
            mActivity.hideMenu();
        } else if (id == R.id.edit_rotate) {
            mActivity.showSingleRotateMenu();
        } else if (id == R.id.edit_filter) {
            mActivity.showFilterMenu(103);
        } else if (id == R.id.edit_delete) {
            collageView.deleteCurrentPhoto();
            mActivity.hideMenu();
        } else if (id == R.id.menu_close) {
            mActivity.hideMenu();
        }
    }
}
