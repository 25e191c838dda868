package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ruler of the time-lapse speed or duration: one labelled tick per entry; the listener hears the
 * tick's index. It reports touches going down and up, and its own showing and hiding.
 */
public class TimeLapseSeekBar extends TickSeekBar {

    public interface OnTouchEventListener {
        void onTouchEvent(boolean isDown);
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean visibility);
    }

    private String[] data = new String[0];
    private OnTouchEventListener touchEventListener;
    private OnVisibilityChangedListener visibilityChangedListener;

    public TimeLapseSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String[] data) {
        this.data = data;
        onDataChanged();
    }

    /** Puts the marker on the entry of the given index without telling the listener. */
    public void updateSelectX(int index) {
        setIndex(index);
    }

    public void setTouchEventListener(OnTouchEventListener listener) {
        touchEventListener = listener;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEventListener != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchEventListener.onTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchEventListener.onTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(visibility == VISIBLE);
        }
    }

    @Override
    protected int getCount() {
        return data.length;
    }

    @Override
    protected String getLabel(int i) {
        return data[i];
    }
}
