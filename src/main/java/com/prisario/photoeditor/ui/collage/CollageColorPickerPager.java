package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.collage.CollageView;

import decoration.SpaceItemDecoration;
import photo.video.filter.hd.camera.R;

/**
 * The layout menu's colour page: the colour of the cells' border, from the palette or, through
 * the first item, picked from the picture.
 */
public class CollageColorPickerPager extends BasePager {

    private final CollageActivity activity;
    private final CollageView collageView;
    private final ColorPickerAdapter adapter;

    public CollageColorPickerPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        mContentView = activity.getLayoutInflater().inflate(R.layout.collage_color_pager, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.color_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 7));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(activity, 8)));
        adapter = new ColorPickerAdapter(activity, 1, new ColorPickerAdapter.ColorPickerListener() {
            @Override
            public void onColorSelected(int position, int color) {
                if (position == 0) {
                    CollageColorPickerPager.this.activity.onColorPickerStart();
                    return;
                }
                CollageColorPickerPager.this.activity.onColorPickerEnd();
                CollageColorPickerPager.this.collageView.setBorderColor(color, false);
                adapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                return CollageColorPickerPager.this.collageView.getBorderColor();
            }

            @Override
            public boolean isCustomSelected() {
                return CollageColorPickerPager.this.collageView.isPickerBorderColor();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /** A colour picked from the picture becomes the border colour. */
    public void setPickerColor(int color) {
        collageView.setBorderColor(color, true);
        adapter.notifyCheckChanged();
    }

    @Override
    public void refreshData() {
        adapter.notifyCheckChanged();
    }
}
