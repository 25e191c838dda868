package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a list of pictures and lets a finger slide over it to select a range: while enabled (the
 * selection mode is on), a horizontal-enough move starts a slide at the
 * row under the finger; every further row reached reports the range from the start, and near the
 * top or bottom edge the list scrolls on by itself.
 */
public class SlidingSelectLayout extends FrameLayout {

    /** Told about a slide; adapters name the callbacks in one of three ways. */
    public interface OnSlidingCheckListener {
        default void onSlidingStart(int index) {
            onSlidingStart();
            onSlidingPress(index);
        }

        default void onSlidingStart() {
        }

        default void onSlidingPress(int index) {
        }

        /** The slide reached {@code to}, coming from {@code from}. */
        default void onSlidingCheck(int to, int from) {
            onSlidingRangeChecked(to, from);
            onSlidingSelect(from, to);
        }

        default void onSlidingRangeChecked(int to, int from) {
        }

        default void onSlidingSelect(int from, int to) {
        }

        /** The list scrolled by itself during the slide, to the row at {@code index}. */
        default void onSlidingScroll(int index) {
            onSlidingTouch(index);
        }

        default void onSlidingTouch(int index) {
        }

        default void onSlidingStop() {
            onSlidingEnd();
        }

        default void onSlidingEnd() {
        }

        /** The finger left the list; {@code index} is the row the slide started on. */
        default void onSlidingRelease(int index) {
        }

        /** The slide was cancelled (by the system) rather than ended by the finger. */
        default void onSlidingCancel(int index) {
        }
    }

    private OnSlidingCheckListener mListener;
    private RecyclerView mRecyclerView;
    private boolean mSliding;
    private float mDownX;
    private float mDownY;
    private int mStartIndex = RecyclerView.NO_POSITION;
    private int mLastIndex = RecyclerView.NO_POSITION;
    private float mLastX;
    private float mLastY;
    private final int mTouchSlop;
    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            if (!mSliding || mRecyclerView == null) {
                return;
            }
            int edge = getHeight() / 8;
            int dy = mLastY < edge ? -20 : mLastY > getHeight() - edge ? 20 : 0;
            if (dy != 0) {
                mRecyclerView.scrollBy(0, dy);
                int index = findIndex(mLastX, mLastY);
                if (mListener != null && index != RecyclerView.NO_POSITION) {
                    mListener.onSlidingScroll(index);
                }
                moveTo(index);
                postDelayed(this, 16);
            }
        }
    };

    public SlidingSelectLayout(Context context) {
        this(context, null);
    }

    public SlidingSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlidingCheckListener(OnSlidingCheckListener listener) {
        mListener = listener;
    }

    /** Slides select only while enabled: the select manager enables it in selection mode. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            stop();
        }
    }

    private RecyclerView findRecyclerView() {
        if (mRecyclerView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof RecyclerView) {
                    mRecyclerView = (RecyclerView) child;
                }
            }
        }
        return mRecyclerView;
    }

    private int findIndex(float x, float y) {
        RecyclerView list = findRecyclerView();
        if (list == null) {
            return RecyclerView.NO_POSITION;
        }
        View child = list.findChildViewUnder(x - list.getLeft(), y - list.getTop());
        return child == null ? RecyclerView.NO_POSITION : list.getChildAdapterPosition(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mListener == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (!mSliding && dx > mTouchSlop && dx > dy) {
                    int index = findIndex(mDownX, mDownY);
                    if (index != RecyclerView.NO_POSITION) {
                        mSliding = true;
                        mStartIndex = index;
                        mLastIndex = index;
                        mListener.onSlidingStart(index);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSliding) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mLastX = ev.getX();
                mLastY = ev.getY();
                moveTo(findIndex(mLastX, mLastY));
                removeCallbacks(mAutoScroll);
                post(mAutoScroll);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int start = mStartIndex;
                stop();
                if (mListener != null) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mListener.onSlidingRelease(start);
                    } else {
                        mListener.onSlidingCancel(start);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void moveTo(int index) {
        if (index != RecyclerView.NO_POSITION && index != mLastIndex && mListener != null) {
            mListener.onSlidingCheck(index, mLastIndex);
            mLastIndex = index;
        }
    }

    private void stop() {
        removeCallbacks(mAutoScroll);
        if (mSliding) {
            mSliding = false;
            if (mListener != null) {
                mListener.onSlidingStop();
            }
        }
        mStartIndex = RecyclerView.NO_POSITION;
    }

    public int getStartIndex() {
        return mStartIndex;
    }
}
