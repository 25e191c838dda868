package com.welmerix.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that can jump to the end of its row and glide back to the start, e.g. to
 * show that a bar holds more items than fit.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Scroll position of the end of the row: the right end, the left one right to left. */
    private int getEndScrollX() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 0 : getMaxScrollX();
    }

    private int getStartScrollX() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? getMaxScrollX() : 0;
    }

    private int getMaxScrollX() {
        if (getChildCount() == 0) {
            return 0;
        }
        int contentWidth = getChildAt(0).getWidth();
        return Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /** Jumps to the end of the row at once. */
    public void scrollToEnd() {
        scrollTo(getEndScrollX(), getScrollY());
    }

    /** Glides back to the start of the row over the given milliseconds. */
    public void scrollToStart(int duration) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), getStartScrollX());
        animator.setDuration(duration);
        animator.start();
    }
}
