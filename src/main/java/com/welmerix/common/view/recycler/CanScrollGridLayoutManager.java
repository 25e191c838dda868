package com.welmerix.common.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * canScrollVertically() returns the canScroll flag; it starts true and no code here changes it.
 */
public class CanScrollGridLayoutManager extends GridLayoutManager {
    private boolean canScroll = true;

    public CanScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CanScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll;
    }
}
