package com.prisario.photoeditor.ui.freestyle;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BaseGlitchPager;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

/** The freestyle collage's glitch page: one glitch effect for every photo of the collage. */
public class FreestyleGlitchPager extends BaseGlitchPager {

    public FreestyleGlitchPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity, freeStyleView);
    }
}
