package com.prisario.photoeditor.ui.freestyle;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BaseFilterPager;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

/** The freestyle collage's filter page: a pick filters every photo of the collage. */
public class FreestyleFilterPager extends BaseFilterPager {

    public FreestyleFilterPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity, freeStyleView);
    }
}
