/*
 * A RecyclerView lets its parent take over a drag only when the list cannot scroll that way. On
 * ACTION_DOWN it records the start point and blocks parent interception. On each move it picks an
 * axis and keeps blocking only if it can scroll in that drag direction. ACTION_UP or ACTION_CANCEL
 * lifts the block.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class NestedViewGroup extends RecyclerView {

    private int startX;
    private int startY;

    public NestedViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();
                // Horizontal wins when the X distance exceeds half the Y distance: dx 30 and dy 50
                // give 30 > 25. startX - endX is positive for a leftward drag.
                if (Math.abs(endX - startX) > Math.abs(endY - startY) / 2) {
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(startX - endX));
                } else {
                    getParent().requestDisallowInterceptTouchEvent(canScrollVertically(startY - endY));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
