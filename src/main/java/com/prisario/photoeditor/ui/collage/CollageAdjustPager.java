package com.prisario.photoeditor.ui.collage;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.ui.base.BaseAdjustPager;
import com.prisario.photoeditor.view.collage.CollageView;

import filter.AdjustFilter;
import filter.Filter;

/**
 * The collage filter menu's adjust page: the adjust items of the selected cell's photo, or of the
 * whole collage when no cell is selected.
 */
public class CollageAdjustPager extends BaseAdjustPager {

    private final CollageView collageView;

    public CollageAdjustPager(AppCompatActivity activity, CollageView collageView) {
        super(activity);
        this.collageView = collageView;
        refreshData();
    }

    @Override
    protected Filter getAdjustFilter() {
        CollagePhoto currentPhoto = collageView.getCurrentPhoto();
        return currentPhoto == null ? collageView.getAdjustFilter() : currentPhoto.getAdjustFilter();
    }

    @Override
    protected void setAdjustFilter(AdjustFilter adjustFilter) {
        collageView.setAdjustFilter(adjustFilter);
    }
}
