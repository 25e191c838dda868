package com.prisario.photoeditor.ui.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.entity.RatioEntity;

import photo.video.filter.hd.camera.R;

/**
 * A row of ratios: the current one checked, a tap reshapes the editor's picture to the ratio
 * ({@link #onRatioSelected}); the close button closes the menu ({@link #onClick}).
 */
public abstract class BaseRatioMenu extends BaseMenu implements RatioAdapter.OnRatioSelectListener, View.OnClickListener {

    private final int heightDp;

    protected BaseRatioMenu(AppCompatActivity activity, int heightDp) {
        super(activity);
        this.heightDp = heightDp;
        RecyclerView recyclerView = view.findViewById(R.id.ratio_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new RatioAdapter(activity, RatioEntity.getRatioEntities(activity), this));
        view.findViewById(R.id.menu_close).setOnClickListener(this);
    }

    /** The ratio the picture has now. */
    protected abstract RatioEntity getCurrentRatio();

    @Override
    protected int getLayoutId() {
        return R.layout.collage_ratio_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(activity, heightDp);
    }

    @Override
    public boolean isSelected(RatioEntity ratio) {
        return ratio.equals(getCurrentRatio());
    }
}
