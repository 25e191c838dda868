/*
 * A FrameLayout that lays an ImageView thumb over a grid RecyclerView passed to setRecyclerView
 * and keeps the two in step. Scrolling the list moves the thumb's top margin in proportion to the
 * rows scrolled. Dragging the thumb maps its margin back to a row and offset, scrolls the grid
 * there and notifies an optional listener on each move. The thumb fades in over 500 ms when a list
 * drag starts and fades out two seconds after scrolling or dragging ends. Scroll callbacks and
 * touches use the thumb and animators made in onFinishInflate and the layout manager read in
 * setRecyclerView.
 */
package com.welmerix.common.view.recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import photo.video.filter.hd.camera.R;

/**
 * @Description 快速滚动控件
 */

public class FastScrollView extends FrameLayout {
    private ImageView icon;
    private RecyclerView recyclerView;
    private float downY = -1;
    /**
     * These are the thumb's own layout params. topMargin is its vertical position; it is changed
     * in place and then reapplied.
     */
    private FrameLayout.LayoutParams layoutParams;
    private boolean touchIcon = false;
    private final AutoHideRunnable autoHideRunnable = new AutoHideRunnable();
    private final ScrollListener scrollListener = new ScrollListener();
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private GridLayoutManager gridLayoutManager;
    private OnFastScrollListener onFastScrollListener;

    public interface OnFastScrollListener{
        void onFastScroll();
    }

    public FastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // The thumb is added after the XML children, so it draws above them.
        icon = new ImageView(getContext());
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        icon.setImageResource(R.drawable.fast_scroll_thumb);
        int padding = DensityUtils.dpToPx(getContext(), 15f);
        // The 15 dp start padding adds to the thumb's bounds, and those bounds are what the down
        // hit-test in onTouchEvent checks.
        icon.setPaddingRelative(padding, 0, 0, 0);
        addView(icon, layoutParams);
        icon.setVisibility(View.VISIBLE);
        // The thumb starts VISIBLE but transparent. getImageAlpha reads this image alpha in the
        // scroll listener, the hide runnable and onTouchEvent.
        icon.setImageAlpha(0);

        // The int "alpha" property resolves to ImageView.setAlpha(int), which sets the image
        // alpha, not the view alpha. That is why getImageAlpha follows the fade.
        showAnimator = ObjectAnimator.ofInt(icon, "alpha", 0, 255);
        showAnimator.setDuration(500);
        showAnimator.addListener(new ShowListener());

        hideAnimator = ObjectAnimator.ofInt(icon, "alpha", 255, 0);
        hideAnimator.setDuration(500);
        hideAnimator.addListener(new HideListener());
    }

    /**
     * 隐藏控件
     */
    private class HideListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
            // Once faded out the thumb is GONE. The show animator makes it VISIBLE again when it
            // starts.
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * 显示控件
     */
    private class ShowListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 列表滚动监听
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                //判断占用高度大于控件则进行动画显示
                final int extent = recyclerView.computeVerticalScrollExtent();
                final int range = recyclerView.computeVerticalScrollRange();
                // Fades in only when the content is taller than the list and the thumb is fully
                // hidden or fading out.
                if (extent < range && (icon.getImageAlpha() == 0 || hideAnimator.isRunning())) {
                    // The running fade-out is cancelled first so the two animators do not both
                    // drive the alpha.
                    hideAnimator.cancel();
                    showAnimator.start();
                }
                removeCallbacks(autoHideRunnable);
            } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
                //定时隐藏
                postDelayed(autoHideRunnable, 2000);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (touchIcon) {
                return;
            }
            // Uses the same row-based mapping as the list: the integer row of the first visible
            // position, plus the fraction of that row scrolled off, divided by maxScrollRow, then
            // scaled to the free height, which is this view's height minus the thumb's.
            final int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
            final View item = gridLayoutManager.findViewByPosition(firstPosition);
            if (item != null) {
                final int spanCount = gridLayoutManager.getSpanCount();
                final int rowCount = (gridLayoutManager.getItemCount() + spanCount - 1) / spanCount;
                final float maxScrollRow = rowCount - (float) recyclerView.getHeight() / item.getHeight();
                if (maxScrollRow <= 0) {
                    return;
                }
                float progress = (firstPosition / spanCount + (float) -item.getTop() / item.getHeight()) / maxScrollRow;
                layoutParams.topMargin = (int) (progress * (getHeight() - icon.getHeight()));
                // Reapplying the params requests a new layout, and that new layout is what moves
                // the thumb.
                icon.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 自动隐藏
     */
    private class AutoHideRunnable implements Runnable {
        @Override
        public final void run() {
            if (icon.getImageAlpha() != 0) {
                hideAnimator.start();
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        removeCallbacks(autoHideRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only while the thumb is fully opaque. During a fade, or while it is
        // hidden, every event goes to the FrameLayout.
        if (icon.getImageAlpha() != 255) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down must land strictly inside the thumb's bounds in this view's
                // coordinates. Consuming it then makes this view receive the rest of the gesture.
                if (icon.getLeft() < event.getX() && icon.getRight() > event.getX() &&
                        icon.getTop() < event.getY() && icon.getBottom() > event.getY()) {
                    //进入快速滚动状态
                    touchIcon = true;
                    downY = event.getY();
                    removeCallbacks(autoHideRunnable);
                } else {
                    touchIcon = false;
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move shifts the thumb by the change in y since the previous event, not
                // since the down.
                if (downY != -1 && touchIcon) {
                    //判断快速滚动回调是否为空
                    if (onFastScrollListener != null) {
                        onFastScrollListener.onFastScroll();
                    }
                    //滚动中的操作
                    float offset = event.getY() - downY;
                    downY = event.getY();
                    int newTopMargin = (int) (offset + layoutParams.topMargin);
                    if (newTopMargin < 0) {
                        newTopMargin = 0;
                    }
                    if (newTopMargin + icon.getHeight() > getHeight()) {
                        newTopMargin = getHeight() - icon.getHeight();
                    }
                    layoutParams.topMargin = newTopMargin;
                    icon.setLayoutParams(layoutParams);
                    // With 100 items and a span of 4 there are 25 rows. A 1200 px list with 150 px
                    // rows shows 8, so maxScrollRow is 17. At location 0.5, firstRow is (int) 8.5
                    // = 8 and rowProgress is about 0.47. The leftover 0.03 × 17 = 0.5 row gives a
                    // topOffset of 75 px, and position 32 is scrolled to with an offset of −75.
                    float location = (float) newTopMargin / (getHeight() - icon.getHeight());
                    int spanCount = gridLayoutManager.getSpanCount();
                    int rowCount = (gridLayoutManager.getItemCount() + spanCount - 1) / spanCount;
                    View firstItem = gridLayoutManager.findViewByPosition(gridLayoutManager.findFirstVisibleItemPosition());
                    float maxScrollRow = rowCount - (float) recyclerView.getHeight() / firstItem.getHeight();
                    int firstRow = (int) (maxScrollRow * location);
                    float rowProgress = firstRow / maxScrollRow;
                    int topOffset = 0;
                    if (rowProgress < location) {
                        View firstViewOfRow = gridLayoutManager.findViewByPosition(firstRow * spanCount);
                        // When findViewByPosition returns null for the row start, the first
                        // visible item supplies the height.
                        if (firstViewOfRow == null) {
                            firstViewOfRow = gridLayoutManager.findViewByPosition(gridLayoutManager.findFirstVisibleItemPosition());
                        }
                        topOffset = (int) ((location - rowProgress) * maxScrollRow * firstViewOfRow.getHeight());
                    }
                    int targetPosition = (int) (firstRow * spanCount);
                    gridLayoutManager.scrollToPositionWithOffset(targetPosition, -topOffset);
                    break;
                } else {
                    return super.onTouchEvent(event);
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                //停止时操作
                if (touchIcon) {
                    // Ending a drag clears both flags and schedules the fade. Ends of gestures
                    // that did not start on the thumb fall through to the FrameLayout.
                    downY = -1;
                    touchIcon = false;
                    postDelayed(autoHideRunnable, 2000);
                    break;
                } else {
                    return super.onTouchEvent(event);
                }
            default:
                return super.onTouchEvent(event);
        }
        // Consumes the down, move and end events that belong to a thumb drag.
        return true;
    }

    public void setOnFastScrollListener(OnFastScrollListener onFastScrollListener) {
        this.onFastScrollListener = onFastScrollListener;
    }

    /**
     * The list must already have a GridLayoutManager or the cast throws. The manager is read once
     * here, so a later change of manager is not picked up.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(scrollListener);
    }
}
