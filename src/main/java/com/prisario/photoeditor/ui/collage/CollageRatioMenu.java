package com.prisario.photoeditor.ui.collage;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.base.BaseMenu;

import photo.video.filter.hd.camera.R;

/**
 * The collage's ratio menu: a row of ratios; a tap resizes the collage to it.
 */
public class CollageRatioMenu extends BaseMenu {

    private final CollageActivity mActivity;

    public CollageRatioMenu(CollageActivity activity) {
        super(activity);
        this.mActivity = activity;
        RecyclerView recyclerView = view.findViewById(R.id.ratio_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RatioAdapter(activity, RatioEntity.getRatioEntities(activity), new RatioAdapter.OnRatioSelectListener() {
            @Override
            public boolean isSelected(RatioEntity ratio) {
                return ratio.equals(mActivity.getCurrentRatio());
            }

            @Override
            public void onRatioSelected(RatioEntity ratio) {
                mActivity.setRatio(ratio);
            }
        }));
        view.findViewById(R.id.menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.hideMenu();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collage_ratio_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(mActivity, 120);
    }
}
