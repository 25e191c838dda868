package com.prisario.photoeditor.ui.multifit;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.ui.base.BaseAdjustPager;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import filter.AdjustFilter;
import filter.Filter;

/** The multi-fit's adjust page: the adjust items of every photo, kept in the configure. */
public class MultiFitAdjustPager extends BaseAdjustPager {

    private final MultiFitActivity activity;
    private final MultiFitConfigure configure;

    public MultiFitAdjustPager(MultiFitActivity activity, MultiFitConfigure configure) {
        super(activity);
        this.activity = activity;
        this.configure = configure;
        refreshData();
    }

    @Override
    protected Filter getAdjustFilter() {
        return configure.getAdjustFilter();
    }

    @Override
    protected void setAdjustFilter(AdjustFilter adjustFilter) {
        configure.setAdjustFilter(adjustFilter);
        activity.refreshBitmap();
    }
}
