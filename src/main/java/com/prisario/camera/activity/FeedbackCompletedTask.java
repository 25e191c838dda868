/*
 * Resumable task that shows the feedback-sent confirmation dialog: it inflates the dialog layout,
 * themes it through NightModeViewCallback using the activity's interpretTag, and shows it with a
 * builder from DialogUtils. Its OK button dismisses every open dialog and finishes
 * ActivityFeedback.
 */
package com.prisario.camera.activity;

import android.view.View;

import com.prisario.cameratab.utils.DialogUtils;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import photo.video.filter.hd.camera.R;

import resume.ResumeTaskHelper;

import theme.ThemeManager;

import apptheme.ThemeConfig;

class FeedbackCompletedTask extends ResumeTaskHelper.ResumableTask {

    final ActivityFeedback activity;

    @Override
    public void run() {
        CommenMaterialDialog.Builder builder = DialogUtils.createBackgroundDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_feedback_completed, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(v -> {
            CommenBaseDialog.dismissAll();
            activity.finish();
        });
        final ThemeConfig theme = (ThemeConfig) ThemeManager.getInstance().getCurrentTheme();
        ViewUtil.forEachView(view, new NightModeViewCallback(this, theme));
        builder.contentView = view;
        // Zeroing the padding and background colour overrides whatever createBackgroundDialog set
        // on the builder.
        builder.contentPaddingTop = 0;
        builder.contentPaddingRight = 0;
        builder.contentPaddingLeft = 0;
        builder.contentPaddingBottom = 0;
        builder.backgroundColor = 0;
        CommenMaterialDialog.showCommenDialog(activity, builder);
    }

    FeedbackCompletedTask(ActivityFeedback activity, String tag) {
        super(tag);
        this.activity = activity;
    }
}
