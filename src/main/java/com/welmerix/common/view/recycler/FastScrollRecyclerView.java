/*
 * An EmptyRecyclerView that draws its own fast-scroll thumb on the right edge and lets the user
 * drag it to jump through a grid. The thumb's position (topMargin) and opacity (thumbAlpha) are
 * shared state. The scroll listener moves the thumb to match the list and shows it, dispatchDraw
 * paints it, and a drag on it maps the thumb position back to a row and scrolls there. A posted
 * runnable fades the thumb out two seconds after scrolling or dragging stops, and adapter data
 * changes hide it at once. All the position math reads the GridLayoutManager kept by
 * setLayoutManager.
 */
package com.welmerix.common.view.recycler;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import photo.video.filter.hd.camera.R;

import res.DrawableLoader;

public class FastScrollRecyclerView extends EmptyRecyclerView {
    private Drawable thumb;
    /**
     * Reused on each ACTION_DOWN to hit-test the bounds the thumb was last drawn with.
     */
    private RectF thumbRect = new RectF();
    private int thumbAlpha = 0;
    private int topMargin = 0;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * -1 means no drag is in progress. Otherwise it holds the last y seen during a thumb drag.
     */
    private float downY = -1;
    /**
     * True while a gesture that began on a visible thumb is running. During it, scroll callbacks
     * stop moving the thumb and touches go to the drag code.
     */
    private boolean touchIcon;
    private AutoHideRunnable autoHideRunnable = new AutoHideRunnable();
    private ScrollListener scrollListener = new ScrollListener();
    private GridLayoutManager gridLayoutManager;

    public FastScrollRecyclerView(Context context) {
        super(context);
        init();
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        thumb = DrawableLoader.getDrawable(getContext(), R.drawable.fast_scroll_thumb);
        // The thumb is 34 dp wide and 48 dp high. thumbHeight also limits how far topMargin can
        // go.
        thumbWidth = DensityUtils.dpToPx(getContext(), 34f);
        thumbHeight = DensityUtils.dpToPx(getContext(), 48f);
        addOnScrollListener(scrollListener);
        // The property name makes the animator call setThumbAlpha on each frame, fading over 500
        // ms.
        showAnimator = ObjectAnimator.ofInt(this, "thumbAlpha", 0, 255);
        showAnimator.setDuration(500);
        hideAnimator = ObjectAnimator.ofInt(this, "thumbAlpha", 255, 0);
        hideAnimator.setDuration(500);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Only grid managers are stored. The thumb math reads the span count and positions from
        // this field.
        if (layout instanceof GridLayoutManager) {
            gridLayoutManager = (GridLayoutManager) layout;
        }
        super.setLayoutManager(layout);
    }

    @Override
    protected void onAdapterDataChanged() {
        // Data changes drop the thumb straight to transparent and cancel the pending fade.
        hideThumb();
    }

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    /**
     * Shows the thumb at full alpha without animation and restarts the two-second hide timer, so
     * steady scrolling keeps it visible.
     */
    private void showThumb() {
        removeCallbacks(autoHideRunnable);
        setThumbAlpha(255);
        postDelayed(autoHideRunnable, 2000);
    }

    private void hideThumb() {
        removeCallbacks(autoHideRunnable);
        setThumbAlpha(0);
    }

    @SuppressLint("AnimatorKeep")
    public void setThumbAlpha(int alpha) {
        // Redraws only on a real change. The animators call this on every frame.
        if (thumbAlpha != alpha) {
            thumbAlpha = alpha;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The bounds are rebuilt from topMargin on every draw, so changing topMargin and
        // invalidating is enough to move the thumb. onInterceptTouchEvent hit-tests these same
        // bounds.
        thumb.setBounds(getWidth() - thumbWidth, topMargin, getWidth(), topMargin + thumbHeight);
        thumb.setAlpha(thumbAlpha);
        thumb.draw(canvas);
    }

    @Override
    protected final void onDetachedFromWindow() {
        removeCallbacks(autoHideRunnable);
        super.onDetachedFromWindow();
    }

    private class AutoHideRunnable implements Runnable {
        @Override
        public final void run() {
            // An already transparent thumb is not faded again.
            if (thumbAlpha != 0) {
                hideAnimator.start();
            }
        }
    }

    private class ScrollListener extends OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            // When a drag starts, the thumb fades in only if the content is taller than the view
            // and the thumb is fully hidden, and the pending hide is cancelled. Going idle
            // schedules a fresh hide two seconds later.
            if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                final int extent = recyclerView.computeVerticalScrollExtent();
                final int range = recyclerView.computeVerticalScrollRange();
                if (extent < range && thumbAlpha == 0) {
                    showAnimator.start();
                }
                removeCallbacks(autoHideRunnable);
            } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
                removeCallbacks(autoHideRunnable);
                postDelayed(autoHideRunnable, 2000);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (touchIcon) {
                return;
            }
            // Maps the list position to a thumb position. With 30 items and a span of 3 there are
            // 10 rows. A 1000 px list with 200 px rows shows 5 rows, so maxScrollRow is 5. If the
            // first visible position is 6 (row 2) with its top at -100, progress is (2 + 0.5) / 5
            // = 0.5, and topMargin is half of (height − thumbHeight).
            final int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
            final View item = gridLayoutManager.findViewByPosition(firstPosition);
            if (item != null) {
                final int spanCount = gridLayoutManager.getSpanCount();
                // Rounds up to whole rows. Ten items with spanCount 3 give (10 + 2) / 3 = 4 rows.
                final int rowCount = (gridLayoutManager.getItemCount() + spanCount - 1) / spanCount;
                final float maxScrollRow = rowCount - (float) recyclerView.getHeight() / item.getHeight();
                // When all rows fit on screen there is nothing to scroll, and the zero or negative
                // divisor below is never used.
                if (maxScrollRow <= 0) {
                    return;
                }
                // firstPosition / spanCount is integer division, giving the row of the first
                // visible item. The float part is how much of that row has scrolled off the top.
                float progress = (firstPosition / spanCount + (float) -item.getTop() / item.getHeight()) / maxScrollRow;
                topMargin = (int) (progress * (getHeight() - thumbHeight));
                showThumb();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            thumbRect.set(thumb.getBounds());
            // A drag can begin only on a thumb that is at least partly visible. Returning true
            // here sends the rest of the gesture to onTouchEvent without calling this method
            // again, so touchIcon keeps its value until the next down.
            touchIcon = thumbRect.contains(event.getX(), event.getY()) && thumbAlpha != 0;
        } else {
            touchIcon = false;
        }
        return touchIcon || super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (touchIcon) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    removeCallbacks(autoHideRunnable);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves the thumb by the finger's change in y since the previous event and
                    // clamps it inside the view. The new position is then turned into a fraction
                    // and back into a row plus a pixel offset.
                    if (downY != -1) {
                        //通过手指的偏移大小计算滑块顶部Margin
                        float offset = event.getY() - downY;
                        downY = event.getY();
                        int newTopMargin = (int) (offset + topMargin);
                        if (newTopMargin < 0) {
                            newTopMargin = 0;
                        }
                        if (newTopMargin + thumbHeight > getHeight()) {
                            newTopMargin = getHeight() - thumbHeight;
                        }
                        topMargin = newTopMargin;

                        // With maxScrollRow 5 and location 0.5, firstRow is 2 and rowProgress is
                        // 0.4. The remaining 0.1 × 5 = 0.5 row becomes topOffset, half a row
                        // height, which is passed negated so the row sits that far above the top.
                        float location = (float) newTopMargin / (getHeight() - thumbHeight);
                        int spanCount = gridLayoutManager.getSpanCount();
                        int rowCount = (gridLayoutManager.getItemCount() + spanCount - 1) / spanCount;
                        final View firstItem = gridLayoutManager.findViewByPosition(gridLayoutManager.findFirstVisibleItemPosition());
                        final float maxScrollRow = rowCount - (float) getHeight() / firstItem.getHeight();

                        // The cast truncates toward zero, so the row found is the one the location
                        // falls in.
                        final int firstRow = (int) (maxScrollRow * location);
                        float rowProgress = firstRow / maxScrollRow;
                        int topOffset = 0;
                        if (rowProgress < location) {
                            // When findViewByPosition returns null for the row's first position,
                            // the first visible item supplies the row height instead.
                            View firstViewOfRow = gridLayoutManager.findViewByPosition(firstRow * spanCount);
                            if (firstViewOfRow == null) {
                                firstViewOfRow = gridLayoutManager.findViewByPosition(gridLayoutManager.findFirstVisibleItemPosition());
                            }
                            topOffset = (int) ((location - rowProgress) * maxScrollRow * firstViewOfRow.getHeight());
                        }
                        gridLayoutManager.scrollToPositionWithOffset(firstRow * spanCount, -topOffset);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    // Ending the drag resets downY and restarts the two-second fade.
                    downY = -1;
                    removeCallbacks(autoHideRunnable);
                    postDelayed(autoHideRunnable, 2000);
                    break;
                default:
                    break;
            }
        }
        // While the thumb owns the gesture every event is consumed, so the list does not also
        // scroll under the finger.
        return touchIcon || super.onTouchEvent(event);
    }
}
