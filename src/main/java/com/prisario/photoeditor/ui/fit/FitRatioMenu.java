package com.prisario.photoeditor.ui.fit;

import android.view.View;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.ui.base.BaseRatioMenu;

/**
 * The fit tool's ratio row: the chosen ratio reshapes the fit view.
 */
public class FitRatioMenu extends BaseRatioMenu {

    private final FitFragment fitFragment;

    public FitRatioMenu(PhotoEditorActivity activity, FitFragment fitFragment) {
        super(activity, 72);
        this.fitFragment = fitFragment;
    }

    @Override
    protected RatioEntity getCurrentRatio() {
        return fitFragment.getCurrentRatio();
    }

    @Override
    public void onRatioSelected(RatioEntity ratio) {
        fitFragment.setRatio(ratio);
    }

    @Override
    public void onClick(View v) {
        fitFragment.hideMenu();
    }
}
