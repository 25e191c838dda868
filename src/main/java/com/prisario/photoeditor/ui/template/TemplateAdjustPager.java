package com.prisario.photoeditor.ui.template;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.ui.base.BaseAdjustPager;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import filter.AdjustFilter;
import filter.Filter;

/** The template's adjust page: the adjust items of every photo of the template. */
public class TemplateAdjustPager extends BaseAdjustPager {

    private final TemplateViewGroup templateViewGroup;

    public TemplateAdjustPager(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        this.templateViewGroup = templateViewGroup;
        refreshData();
    }

    @Override
    protected Filter getAdjustFilter() {
        return templateViewGroup.getAdjustFilter();
    }

    @Override
    protected void setAdjustFilter(AdjustFilter adjustFilter) {
        templateViewGroup.setAdjustFilter(adjustFilter);
    }
}
