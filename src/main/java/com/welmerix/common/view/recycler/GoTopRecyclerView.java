/*
 * A RecyclerView that shows a go-to-top button once the user has scrolled more than 100 dp into
 * content taller than the list, and smooth-scrolls to position 0 when the button is tapped. The
 * button is not created here. On attach it is taken as the parent's second child, and its
 * visibility is updated on every scroll callback.
 */
package com.welmerix.common.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;

/**
 * @Description 可回到顶部功能的RecyclerView
 */
public class GoTopRecyclerView extends RecyclerView implements View.OnClickListener {
    private ImageView goTopBtn;
    private int currentOffset;
    private int contentHeight;

    private final OnScrollListener onScrollListener = new OnScrollListener() {
        // This state-change override only delegates. All the work is in onScrolled.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            super.onScrollStateChanged(recyclerView, state);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            contentHeight = computeVerticalScrollRange();
            currentOffset = computeVerticalScrollOffset();
            // Take a 2000 px range in a 1000 px view at density 2.0, where 100 dp is 200 px. At an
            // offset of 300 px the button shows; back at 150 px it is hidden.
            boolean isShow = contentHeight > getHeight()
                    && currentOffset > DensityUtils.dpToPx(getContext(), 100f);
            showGoTopBtn(isShow);
        }
    };

    public GoTopRecyclerView(Context context) {
        super(context);
    }

    public GoTopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoTopRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent must be a ViewGroup whose child at index 1 is an ImageView. getChildAt
        // returns null when there is no such child, and the check below allows for that.
        goTopBtn = (ImageView) ((ViewGroup) getParent()).getChildAt(1);
        if (goTopBtn != null) {
            goTopBtn.setOnClickListener(this);
        }
        // The button's visibility is not set here. It first changes on the first scroll callback.
        addOnScrollListener(onScrollListener);
    }

    private void showGoTopBtn(boolean isShow) {
        if (goTopBtn != null) {
            goTopBtn.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The scroll runs through the layout manager's smooth scroller. The button hides again
        // once onScrolled sees the offset fall to 100 dp or less.
        smoothScrollToPosition(0);
    }
}
