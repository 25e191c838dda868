package com.prisario.photoeditor.ui.template;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.ui.base.BaseFilterPager;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

/** The template's filter page: a pick filters every photo of the template. */
public class TemplateFilterPager extends BaseFilterPager {

    public TemplateFilterPager(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity, templateViewGroup);
    }
}
