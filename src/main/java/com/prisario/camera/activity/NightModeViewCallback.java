/*
 * ViewUtil visitor that hands each tagged view, with a fixed ThemeConfig, to
 * ActivityFeedback.interpretTag, reaching the activity through the FeedbackCompletedTask it
 * belongs to; visit always returns false.
 */
package com.prisario.camera.activity;

import android.view.View;

import com.lb.library.ViewUtil;

import apptheme.ThemeConfig;

class NightModeViewCallback implements ViewUtil.ViewVisitor {

    final FeedbackCompletedTask task;
    final ThemeConfig theme;

    NightModeViewCallback(FeedbackCompletedTask task, ThemeConfig theme) {
        this.task = task;
        this.theme = theme;
    }

    @Override
    public boolean visit(View view, boolean isLayoutRtl) {
        Object tag = view.getTag();
        if (tag != null) {
            task.activity.interpretTag(theme, tag, view);
        }
        return false;
    }
}
