package com.prisario.photoeditor.ui.freestyle;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.base.BaseMenu;

import photo.video.filter.hd.camera.R;

/**
 * The freestyle collage's ratio row: the chosen ratio reshapes the collage.
 */
public class FreestyleRatioMenu extends BaseMenu implements RatioAdapter.OnRatioSelectListener, View.OnClickListener {

    private final FreestyleActivity activity;

    public FreestyleRatioMenu(FreestyleActivity activity) {
        super(activity);
        this.activity = activity;
        RecyclerView recyclerView = view.findViewById(R.id.ratio_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new RatioAdapter(activity, RatioEntity.getRatioEntities(activity), this));
        view.findViewById(R.id.menu_close).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collage_ratio_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(activity, 72);
    }

    @Override
    public boolean isSelected(RatioEntity ratio) {
        return ratio.equals(activity.getCurrentRatio());
    }

    @Override
    public void onRatioSelected(RatioEntity ratio) {
        activity.setRatio(ratio);
    }

    @Override
    public void onClick(View v) {
        activity.hideMenu();
    }
}
