package com.prisario.photoeditor.ui.freestyle;

import android.view.View;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleLayout;

import photo.video.filter.hd.camera.R;

/**
 * Tools for the card long-pressed in the freestyle collage: replace its photo, turn it a quarter,
 * make it larger or smaller, remove it.
 */
public class FreestyleSingleEditMenu extends BaseMenu implements View.OnClickListener {

    private final FreestyleActivity activity;
    private final FreeStyleView freeStyleView;

    public FreestyleSingleEditMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        for (int id : new int[]{R.id.single_replace, R.id.single_rotate, R.id.single_zoom_in, R.id.single_zoom_out,
                R.id.single_delete, R.id.menu_close}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.freestyle_single_edit_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(activity, 72);
    }

    @Override
    public boolean isHideActionBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        FreestyleLayout layout = freeStyleView.getCurrentLayout();
        if (id == R.id.menu_close || layout == null) {
            activity.hideMenu();
        } else if (id == R.id.single_replace) {
            activity.showAddMenu(1);
        } else if (id == R.id.single_rotate) {
            layout.setPlace(layout.getX(), layout.getY(), layout.getScale(), layout.getRotation() + 90);
            freeStyleView.invalidate();
        } else if (id == R.id.single_zoom_in) {
            layout.setPlace(layout.getX(), layout.getY(), Math.min(2f, layout.getScale() * 1.1f), layout.getRotation());
            freeStyleView.invalidate();
        } else if (id == R.id.single_zoom_out) {
            layout.setPlace(layout.getX(), layout.getY(), Math.max(0.05f, layout.getScale() / 1.1f), layout.getRotation());
            freeStyleView.invalidate();
        } else if (id == R.id.single_delete) {
            freeStyleView.deleteCurrentPhoto();
            activity.hideMenu();
        }
    }
}
