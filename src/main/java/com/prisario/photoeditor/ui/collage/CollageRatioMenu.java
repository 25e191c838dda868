package com.prisario.photoeditor.ui.collage;

import android.view.View;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.base.BaseRatioMenu;

/**
 * The collage's ratio menu: a row of ratios; a tap resizes the collage to it.
 */
public class CollageRatioMenu extends BaseRatioMenu {

    private final CollageActivity mActivity;

    public CollageRatioMenu(CollageActivity activity) {
        super(activity, 120);
        this.mActivity = activity;
    }

    @Override
    protected RatioEntity getCurrentRatio() {
        return mActivity.getCurrentRatio();
    }

    @Override
    public void onRatioSelected(RatioEntity ratio) {
        mActivity.setRatio(ratio);
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }
}
