package com.prisario.photoeditor.ui.template;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.ui.base.BaseGlitchPager;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

/** The template's glitch page: one glitch effect for every photo of the template. */
public class TemplateGlitchPager extends BaseGlitchPager {

    public TemplateGlitchPager(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity, templateViewGroup);
    }
}
