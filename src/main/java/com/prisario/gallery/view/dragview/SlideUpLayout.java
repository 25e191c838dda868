package com.prisario.gallery.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the full-screen picture be dragged vertically: dragged down past a quarter of the height
 * the screen closes (the picture follows the finger and the background fades), pushed up past an
 * eighth the details open; otherwise it springs back. The bars given to it hide while dragging.
 */
public class SlideUpLayout extends FrameLayout {

    public interface SlideUpListener {
        void onClose();

        void onDetail();
    }

    private SlideUpListener mListener;
    private View mBackground;
    private View mDragView;
    private final List<View> mHideViews = new ArrayList<>();
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SlideUpLayout(Context context) {
        this(context, null);
    }

    public SlideUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideUpListener(SlideUpListener listener) {
        mListener = listener;
    }

    /** {@code background} fades as {@code dragView} (the pager) follows the finger. */
    public void setDragCloseView(View background, View dragView) {
        mBackground = background;
        mDragView = dragView;
    }

    public void addDragHideView(ViewGroup view) {
        mHideViews.add(view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragView == null || ev.getPointerCount() > 1) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                mDragging = dy > mTouchSlop && dy > dx * 2;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragView.setTranslationY(dy);
                if (mBackground != null && dy > 0) {
                    mBackground.setAlpha(Math.max(0.2f, 1f - dy / Math.max(getHeight(), 1)));
                }
                for (View v : mHideViews) {
                    v.setVisibility(INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mDragView.animate().translationY(0).setDuration(200).start();
                if (mBackground != null) {
                    mBackground.setAlpha(1f);
                }
                for (View v : mHideViews) {
                    v.setVisibility(VISIBLE);
                }
                if (mListener != null && dy > getHeight() / 4f) {
                    mListener.onClose();
                } else if (mListener != null && -dy > getHeight() / 8f) {
                    mListener.onDetail();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
