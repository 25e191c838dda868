/*
 * A linear layout manager whose smooth scrolls bring the target item to the middle of the
 * RecyclerView, not just into view. smoothScrollToPosition and scrollToCenter both start a
 * CenterSmoothScroller. scrollToCenter uses the context saved at construction, so it needs no
 * RecyclerView argument.
 */
package com.prisario.cameratab.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearLayoutManager extends LinearLayoutManager {

    private Context context;
    public CenterLinearLayoutManager(Context context,int orientation, boolean reverseLayout) {
        super(context,orientation, reverseLayout);
        this.context=context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);

    }

    public void scrollToCenter(int position){
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(context);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public CenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    // Scrolls so that the target view ends up in the middle of the list
    private static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the offset between the centre of the box and the centre of the view, and
            // ignores snapPreference. Example: box 0–1000 and view 700–900 give 500 − 800 = −300,
            // which moves the view 300 px toward the start.
            return (boxStart + ((boxEnd - boxStart) / 2)) - (viewStart + ((viewEnd - viewStart) / 2));
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel, so one inch of scrolling takes 10 ms on any screen. At 440
            // dpi, each pixel takes about 0.023 ms.
            return 10f / displayMetrics.densityDpi;
        }
    }

}
