package com.welmerix.common.view.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pinch detector like the framework's, with the span thresholds settable: a scale begins once two
 * or more fingers are at least minSpan apart and their span has moved by more than spanSlop from
 * where it started; every move then reports the span ratio since the last accepted step
 * ({@link #getScaleFactor()}). With quick scale on, a double tap followed by a vertical drag scales
 * too (down enlarges, up shrinks).
 */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        /** Returns whether the step was consumed (the next factor is then relative to this span). */
        boolean onScale(ScaleGestureDetector detector);

        /** Returns whether to go on with the scale. */
        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    private static final float QUICK_SCALE_FACTOR = 0.5f;

    private final Context mContext;
    private final OnScaleGestureListener mListener;
    private int mSpanSlop;
    private int mMinSpan;
    private boolean mQuickScaleEnabled;
    private GestureDetector mGestureDetector;

    private float mCurrSpan;
    private float mPrevSpan;
    private float mInitialSpan;
    private boolean mInProgress;
    private float mEventY;
    private float mAnchorX;
    private float mAnchorY;
    private boolean mAnchoredScale;

    public ScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        mContext = context;
        mListener = listener;
        mSpanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        mMinSpan = (int) (48 * context.getResources().getDisplayMetrics().density);
        setQuickScaleEnabled(true);
    }

    public void setSpanSlop(int spanSlop) {
        mSpanSlop = spanSlop;
    }

    public void setMinSpan(int minSpan) {
        mMinSpan = minSpan;
    }

    public void setQuickScaleEnabled(boolean enabled) {
        mQuickScaleEnabled = enabled;
        if (enabled && mGestureDetector == null) {
            mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    mAnchorX = e.getX();
                    mAnchorY = e.getY();
                    mAnchoredScale = true;
                    return true;
                }
            });
        }
    }

    /** Ratio of the current span to the previous one: above 1 when the fingers spread. */
    public float getScaleFactor() {
        if (mPrevSpan <= 0) {
            return 1f;
        }
        if (mAnchoredScale) {
            boolean scaleUp = (mEventY < mAnchorY && mCurrSpan < mPrevSpan)
                    || (mEventY > mAnchorY && mCurrSpan > mPrevSpan);
            float diff = Math.abs(1 - mCurrSpan / mPrevSpan) * QUICK_SCALE_FACTOR;
            return scaleUp ? 1 + diff : 1 - diff;
        }
        return mCurrSpan / mPrevSpan;
    }

    public boolean onTouchEvent(MotionEvent event) {
        mEventY = event.getY();
        int action = event.getActionMasked();
        if (mQuickScaleEnabled) {
            mGestureDetector.onTouchEvent(event);
        }
        boolean streamComplete = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (action == MotionEvent.ACTION_DOWN || streamComplete) {
            // A new or finished gesture ends any scale in progress.
            if (mInProgress) {
                mListener.onScaleEnd(this);
                mInProgress = false;
                mInitialSpan = 0;
            }
            if (streamComplete) {
                mAnchoredScale = false;
                return true;
            }
        }

        boolean configChanged = action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP
                || (mAnchoredScale && action == MotionEvent.ACTION_DOWN);
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;

        // Focus: the anchor in quick scale, else the centre of the fingers still down.
        int count = event.getPointerCount();
        int div = skipIndex >= 0 ? count - 1 : count;
        float focusX;
        float focusY;
        if (mAnchoredScale) {
            focusX = mAnchorX;
            focusY = mAnchorY;
        } else {
            float sumX = 0;
            float sumY = 0;
            for (int i = 0; i < count; i++) {
                if (i != skipIndex) {
                    sumX += event.getX(i);
                    sumY += event.getY(i);
                }
            }
            focusX = sumX / div;
            focusY = sumY / div;
        }

        // Span: twice the mean distance of the fingers from the focus.
        float devX = 0;
        float devY = 0;
        for (int i = 0; i < count; i++) {
            if (i != skipIndex) {
                devX += Math.abs(event.getX(i) - focusX);
                devY += Math.abs(event.getY(i) - focusY);
            }
        }
        float spanX = devX / div * 2;
        float spanY = devY / div * 2;
        float span = mAnchoredScale ? spanY : (float) Math.hypot(spanX, spanY);

        boolean wasInProgress = mInProgress;
        if (!mAnchoredScale && mInProgress && (span < mMinSpan || configChanged)) {
            mListener.onScaleEnd(this);
            mInProgress = false;
            mInitialSpan = span;
        }
        if (configChanged) {
            mPrevSpan = mCurrSpan = mInitialSpan = span;
        }
        int minSpan = mAnchoredScale ? mSpanSlop : mMinSpan;
        if (!mInProgress && span >= minSpan && (wasInProgress || Math.abs(span - mInitialSpan) > mSpanSlop)) {
            mPrevSpan = mCurrSpan = span;
            mInProgress = mListener.onScaleBegin(this);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            mCurrSpan = span;
            if (mInProgress && mListener.onScale(this)) {
                mPrevSpan = mCurrSpan;
            }
        }
        return true;
    }
}
