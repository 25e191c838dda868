package com.welmerix.common.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling row of tab views of any layout. The selected tab is marked selected
 * (for state_selected selectors) and scrolled to the middle of the row. Filled and kept in step
 * with a ViewPager2 by {@link TabViewPagerMediator}.
 */
public class CustomTabLayout extends HorizontalScrollView {
    private final LinearLayout mTabContainer;
    private int mSelectedPosition = -1;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Inflates a tab from the layout, appends it to the row and returns it. */
    public View addTab(int layoutId) {
        View tab = LayoutInflater.from(getContext()).inflate(layoutId, mTabContainer, false);
        mTabContainer.addView(tab);
        tab.setSelected(mTabContainer.getChildCount() - 1 == mSelectedPosition);
        return tab;
    }

    public void removeAllTabs() {
        mTabContainer.removeAllViews();
    }

    public int getTabCount() {
        return mTabContainer.getChildCount();
    }

    public void selectTab(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            mTabContainer.getChildAt(i).setSelected(i == position);
        }
        if (position < 0 || position >= mTabContainer.getChildCount()) {
            return;
        }
        final View tab = mTabContainer.getChildAt(position);
        // After a layout pass, so a freshly added tab has its place.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
            }
        });
    }
}
