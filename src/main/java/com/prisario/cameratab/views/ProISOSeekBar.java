/*
 * Horizontal ISO picker with an auto toggle icon at its left end and a row of ticks to its right,
 * one tick per entry from setData. The selection is a screen x, selectX, shared with ProSeekBar.
 * Drags move it freely, a release snaps it to the nearest tick through the base valueAnimator, and
 * each redraw turns it back into a tick index. That index, or -1 while auto is on, reaches
 * SelectListener only when it changes: from onDraw, or from reset when the view is hidden. setData
 * must come before the first draw, and before layout or reset, so the spacing matches the entry
 * count.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;

import java.util.ArrayList;

import photo.video.filter.hd.camera.R;

public class ProISOSeekBar extends ProSeekBar implements GestureDetector.OnGestureListener {
    private Region region;
    /**
     * Selected tick index, or -1 in auto mode; onDraw compares against it so the listener hears
     * only changes.
     */
    private int value;
    private boolean isAUTO;
    private Drawable drawable;
    private int drawableSize;
    private int lines = 40;
    private int drawableMargin;
    private ArrayList<String> data;
    private int textHeight;
    private int baseIsoValue;

    public ProISOSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textHeight = DensityUtils.dpToPx(context, 8);
        drawableSize = DensityUtils.dpToPx(context, 26);
        drawableMargin = DensityUtils.dpToPx(context, 16);
        setAUTO(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        drawable.draw(canvas);
        // x of the first tick, just right of the icon and its margin.
        int left = drawableSize + drawableMargin + hPadding;
        float top = (getHeight() - scaleHeight) * center_offset;
        int curValue;
        baseIsoValue = Integer.parseInt(data.get(0));
        for (int i = 0; i < lines; i++) {
            String value = data.get(i);
            curValue = Integer.parseInt(value);
            // label the first value and every value that doubles the last labelled one, except 6400
            if ((i != 0 && (float) curValue / baseIsoValue != 2) || curValue == 6400) {
                paint.setStrokeWidth(scaleWidth);
            } else {
                // Example: entries 100, 125, 160, 200, 250, 320, 400 get labels at 100, 200 and
                // 400. Because 6400 never becomes the base, an entry after it is labelled only if
                // it is exactly twice the last base before it.
                baseIsoValue = curValue;
                paint.setStrokeWidth(selectScaleWidth);
                float fontWidth = paint.measureText(value);
                canvas.drawText(value, left + scaleSpace * i - fontWidth / 2, top - textHeight * 2, paint);
            }
            canvas.drawLine(left + scaleSpace * i, top, left + scaleSpace * i,
                    top + scaleHeight, paint);
        }
        if (!isAUTO) {
            paint.setColor(themeColor);
            paint.setStrokeWidth(selectScaleWidth);
            canvas.drawLine(selectX, top - scaleHeight * 0.8f, selectX, top + scaleHeight * 1.8f, paint);
            // Rounds to the nearest tick: with scaleSpace 20, selectX at left + 47 gives 2.35 +
            // 0.5, truncated to 2.
            curValue = (int) (((selectX - left) / scaleSpace) + 0.5);
            if (selectListener != null && value != curValue) {
                value = curValue;
                selectListener.onValueSelected(value);
            }
        } else {
            if (selectListener != null && value != -1) {
                value = -1;
                selectListener.onValueSelected(value);
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Only taps on the icon are consumed; returning false lets onTouchEvent treat any other
        // tap as a jump to that position.
        if (region.contains((int) e.getX(), (int) e.getY())) {
            setAUTO(true);
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        selectX = e2.getX();
        int left = drawableSize + drawableMargin + hPadding;
        if (selectX < left) {
            selectX = left;
        } else if (selectX > left + scaleSpace * (lines - 1)) {
            selectX = left + scaleSpace * (lines - 1);
        }
        setAUTO(false);
        invalidate();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float top = h * center_offset;
        Rect rect = new Rect(hPadding, (int) (top - drawableSize / 2), hPadding + drawableSize, (int) (top + drawableSize / 2));
        region = new Region(rect);
        drawable.setBounds(rect);
        // The remaining width is split into lines - 1 gaps, so at least two entries are needed.
        // Example: w 1080, icon 78, margin 48, padding 72 and the default 40 ticks give (1080 - 78
        // - 48 - 144) / 39 ≈ 20.8.
        scaleSpace = (w - drawableSize - drawableMargin - hPadding * 2f) / (lines - 1);
        // Restores the indicator from the stored index; in auto mode (-1) it lands one gap left of
        // the scale, where it is not drawn.
        selectX = (drawableSize + drawableMargin + hPadding) + value * scaleSpace;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandle = gestureDetector.onTouchEvent(event);
        // A release the detector leaves unhandled, such as the end of a drag or a tap away from
        // the icon, snaps to a tick.
        if (event.getAction() == MotionEvent.ACTION_UP && !isHandle) {
            selectX = event.getX();
            int left = drawableSize + drawableMargin + hPadding;
            if (selectX < left) {
                selectX = left;
            } else if (selectX > left + scaleSpace * (lines - 1)) {
                selectX = left + scaleSpace * (lines - 1);
            }
            setAUTO(false);
            // On a tie the earlier tick wins.
            float compare = Float.MAX_VALUE;
            float endX = 0;
            float tempX;
            for (int i = 0; i < lines; i++) {
                tempX = left + scaleSpace * i;
                float xx = Math.abs(selectX - tempX);
                if (xx < compare) {
                    compare = xx;
                    endX = tempX;
                }
            }
            valueAnimator.setFloatValues(selectX, endX);
            valueAnimator.start();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops an unfinished snap so it cannot pull the indicator away from the
            // finger.
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
        }
        return true;
    }

    public void reset() {
        setAUTO(true);
        if (getWidth() > 0) {
            scaleSpace = (getWidth() - drawableSize - drawableMargin - hPadding * 2f) / (lines - 1);
        }
        invalidate();
        // A hidden view may not draw, so the -1 that onDraw would report is sent here instead.
        if (!isShown()) {
            if (selectListener != null && value != -1) {
                value = -1;
                selectListener.onValueSelected(value);
            }
        }
    }

    public void setAUTO(boolean AUTO) {
        isAUTO = AUTO;
        // Keeps the old bounds so swapping the icon keeps its place; the first call, from the
        // constructor, has none yet.
        Rect rect = drawable != null ? drawable.getBounds() : null;
        drawable = ContextCompat.getDrawable(getContext(), isAUTO ? R.drawable.vector_awb_auto_selected : R.drawable.vector_awb_auto);
        if (rect != null) {
            drawable.setBounds(rect);
        }
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        this.lines = data.size();
    }

    public void setValues(int values) {
        this.value = values;
        // Before the first layout scaleSpace is zero, and onSizeChanged places the indicator from
        // value instead.
        if (scaleSpace > 0) {
            selectX = (drawableSize + drawableMargin + hPadding) + value * scaleSpace;
        }
        setAUTO(values == -1);
    }
}
