package com.welmerix.common.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off ({@link #setScrollable(boolean)}: pages then change
 * only through setCurrentItem, e.g. from tabs) and whose page changes can skip the slide
 * animation ({@link #setAnimation(boolean)}).
 */
public class NoScrollViewPager extends ViewPager {
    private boolean mScrollable = true;
    private boolean mAnimation = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    /** Whether setCurrentItem(int) slides to the page (true) or jumps there. */
    public void setAnimation(boolean animation) {
        mAnimation = animation;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, mAnimation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }
}
