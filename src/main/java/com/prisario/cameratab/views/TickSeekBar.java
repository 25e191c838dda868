package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lb.library.DensityUtils;

/**
 * Ruler of the Pro and time-lapse controls: an optional icon on the left, then one tick per
 * entry. A drag moves the marker, a release snaps it to the nearest tick, and the listener hears
 * the index of the tick the marker rests on (-1 while the icon's state, e.g. AUTO, is chosen).
 * Subclasses give the entry count, the labels and what the icon does.
 */
abstract class TickSeekBar extends ProSeekBar {

    private final int iconSize;
    private final int iconMargin;
    private final int labelGap;
    private final Rect iconBounds = new Rect();
    private int index = -1;
    private int reported = Integer.MIN_VALUE;

    TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconSize = DensityUtils.dpToPx(context, 26);
        iconMargin = DensityUtils.dpToPx(context, 16);
        labelGap = DensityUtils.dpToPx(context, 16);
    }

    /** Number of ticks. */
    protected abstract int getCount();

    /** Text over tick i, or null for none. */
    protected abstract String getLabel(int i);

    /** The icon on the left, or null for none. */
    protected Drawable getIcon() {
        return null;
    }

    /** The icon was tapped. */
    protected void onIconClick() {
    }

    private int left() {
        return hPadding + (getIcon() == null ? 0 : iconSize + iconMargin);
    }

    private void updateSpace() {
        int count = getCount();
        scaleSpace = count > 1 ? (getWidth() - left() - hPadding) / (float) (count - 1) : 0;
    }

    protected int getIndex() {
        return index;
    }

    /** Puts the marker on tick i (-1: the icon's state) without telling the listener. */
    protected void setIndex(int i) {
        index = i;
        reported = i;
        selectX = left() + Math.max(0, i) * scaleSpace;
        invalidate();
    }

    /** What the listener hears for tick i; the index itself unless a subclass says otherwise. */
    protected int toSelectedValue(int i) {
        return i;
    }

    /** Moves the marker to tick i (-1: the icon's state) and tells the listener of a change. */
    protected void select(int i) {
        index = i;
        if (selectListener != null && reported != i) {
            reported = i;
            selectListener.onValueSelected(toSelectedValue(i));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSpace();
        selectX = left() + Math.max(0, index) * scaleSpace;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = (getHeight() - scaleHeight) * center_offset;
        Drawable icon = getIcon();
        if (icon != null) {
            iconBounds.set(hPadding, (int) (top - iconSize / 2f), hPadding + iconSize, (int) (top + iconSize / 2f));
            icon.setBounds(iconBounds);
            icon.draw(canvas);
        }
        int left = left();
        paint.setColor(Color.WHITE);
        for (int i = 0; i < getCount(); i++) {
            String label = getLabel(i);
            paint.setStrokeWidth(label == null ? scaleWidth : selectScaleWidth);
            if (label != null) {
                canvas.drawText(label, left + scaleSpace * i - paint.measureText(label) / 2, top - labelGap, paint);
            }
            canvas.drawLine(left + scaleSpace * i, top, left + scaleSpace * i, top + scaleHeight, paint);
        }
        if (index >= 0) {
            paint.setColor(themeColor);
            paint.setStrokeWidth(selectScaleWidth);
            canvas.drawLine(selectX, top - scaleHeight * 0.8f, selectX, top + scaleHeight * 1.8f, paint);
        }
    }

    private float clampX(float x) {
        int left = left();
        return Math.max(left, Math.min(left + scaleSpace * Math.max(0, getCount() - 1), x));
    }

    private int nearest(float x) {
        return scaleSpace <= 0 ? 0 : Math.round((clampX(x) - left()) / scaleSpace);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (getIcon() != null && iconBounds.contains((int) e.getX(), (int) e.getY())) {
            onIconClick();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        selectX = clampX(e2.getX());
        select(nearest(selectX));
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !handled && getCount() > 0) {
            int i = nearest(event.getX());
            valueAnimator.setFloatValues(clampX(event.getX()), left() + scaleSpace * i);
            valueAnimator.start();
            select(i);
        }
        return true;
    }

    /** Called by subclasses when the entries change. */
    protected void onDataChanged() {
        if (getWidth() > 0) {
            updateSpace();
            selectX = left() + Math.max(0, index) * scaleSpace;
        }
        invalidate();
    }
}
