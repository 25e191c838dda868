package com.prisario.gallery.view.expainview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

/**
 * A list with a header that a pull reveals: pulling down at the top of the list (or up at its
 * bottom, when the list ends with the newest items) opens the header view the subclass gives, which
 * stays open once pulled past half its height and closes again with {@link #regainView()}.
 */
public abstract class ExpainBaseView extends LinearLayout {

    private View mTopView;
    private View mBottomView;
    private GalleryRecyclerView mChild;
    private boolean mEnabled = true;
    private boolean mBottom;
    private boolean mDragging;
    private float mDownY;
    private final int mTouchSlop;

    public ExpainBaseView(Context context) {
        this(context, null);
    }

    public ExpainBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract View getTopExpainView();

    protected abstract View getBottomExpainView();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTopView = getTopExpainView();
        mBottomView = getBottomExpainView();
        addView(mTopView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mBottomView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        for (int i = 1; i < getChildCount() - 1; i++) {
            getChildAt(i).setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    /** The list whose ends the pulls start from. */
    public void setChildView(GalleryRecyclerView child) {
        mChild = child;
    }

    public void setExpainEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            regainView();
        }
    }

    /** Pulls open the header at the bottom (list ends with the newest items) instead of the top. */
    public void showBottom(boolean bottom) {
        if (mBottom != bottom) {
            regainView();
            mBottom = bottom;
        }
    }

    /** Closes the header. */
    public void regainView() {
        setHeaderHeight(mTopView, 0);
        setHeaderHeight(mBottomView, 0);
    }

    public boolean isExpanded() {
        View header = mBottom ? mBottomView : mTopView;
        return header != null && header.getLayoutParams().height > 0;
    }

    private void setHeaderHeight(View header, int height) {
        if (header != null && header.getLayoutParams().height != height) {
            header.getLayoutParams().height = height;
            header.requestLayout();
        }
    }

    private int fullHeight(View header) {
        header.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        return header.getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnabled || mChild == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            boolean pullTop = !mBottom && dy > mTouchSlop && !mChild.canScrollVertically(-1);
            boolean pullBottom = mBottom && -dy > mTouchSlop && !mChild.canScrollVertically(1);
            mDragging = pullTop || pullBottom;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        View header = mBottom ? mBottomView : mTopView;
        int full = fullHeight(header);
        int pulled = (int) Math.abs(ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(header, Math.min(pulled, full));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setHeaderHeight(header, pulled > full / 2 ? full : 0);
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
