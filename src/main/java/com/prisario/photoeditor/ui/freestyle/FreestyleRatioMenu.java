package com.prisario.photoeditor.ui.freestyle;

import android.view.View;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.base.BaseRatioMenu;

/**
 * The freestyle collage's ratio row: the chosen ratio reshapes the collage.
 */
public class FreestyleRatioMenu extends BaseRatioMenu {

    private final FreestyleActivity freestyleActivity;

    public FreestyleRatioMenu(FreestyleActivity activity) {
        super(activity, 72);
        this.freestyleActivity = activity;
    }

    @Override
    protected RatioEntity getCurrentRatio() {
        return freestyleActivity.getCurrentRatio();
    }

    @Override
    public void onRatioSelected(RatioEntity ratio) {
        freestyleActivity.setRatio(ratio);
    }

    @Override
    public void onClick(View v) {
        freestyleActivity.hideMenu();
    }
}
