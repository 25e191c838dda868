package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.view.ViewGroup;

import backpress.BackPressListener;

/**
 * The fit tool's second level: a panel (the frame editor) shown in the given container over the
 * fit view. {@link #closeLevel()} tells the panel's listener it is being left and takes it away.
 */
public class FitTwoLevelView {

    private final ViewGroup container;
    private BackPressListener listener;

    public FitTwoLevelView(View container) {
        this.container = (ViewGroup) container;
        this.container.setVisibility(View.GONE);
    }

    public void attachView(BackPressListener listener, View view) {
        this.listener = listener;
        if (view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.removeAllViews();
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        container.setVisibility(View.VISIBLE);
    }

    /** True when a panel was shown (and is now closed), false when there was none. */
    public boolean closeLevel() {
        if (container.getVisibility() != View.VISIBLE || container.getChildCount() == 0) {
            return false;
        }
        container.setVisibility(View.GONE);
        container.removeAllViews();
        BackPressListener l = listener;
        listener = null;
        if (l != null) {
            l.onBackPressed();
        }
        return true;
    }
}
