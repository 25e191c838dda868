/*
 * A manual-focus slider with an auto toggle icon on the left, then 50 tick marks between a macro
 * icon and a long-focus icon. Dragging or tapping sets selectX, clamped to the tick range, and
 * leaves auto mode. On release the value animator moves selectX toward the nearest tick. Tapping
 * the icon returns to auto. onDraw turns selectX into a value of 1..50 in manual mode, or 0 in
 * auto, and reports it to selectListener only when it changes.
 */
package com.prisario.cameratab.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

public class ProAFSeekBar extends ProSeekBar {

    private Drawable drawable;
    private Drawable macroDrawable;
    private Drawable longFocusDrawable;
    private Region region;
    private int iconSize;
    private boolean isAUTO;
    private int drawableSize;
    private int drawableMargin;
    private int value;
    public static final int lines = 50;

    public ProAFSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        macroDrawable = ContextCompat.getDrawable(context, R.drawable.vector_af_macro);
        longFocusDrawable = ContextCompat.getDrawable(context, R.drawable.vector_af_long_focus);
        iconSize = DensityUtils.dpToPx(context, 14.0f);
        setAUTO(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first tick's x, after the icon, its margin and the padding; ticks sit at 64% of the
        // free height.
        int startX = drawableSize + drawableMargin + hPadding;
        float startY = 0.64f * (getHeight() - scaleHeight);
        paint.setColor(Color.WHITE);
        drawable.draw(canvas);
        for (int i = 0; i < lines; i++) {
            if (i == 0 || i == lines - 1) {
                // The two end ticks are drawn thicker.
                paint.setStrokeWidth(selectScaleWidth);
            } else {
                paint.setStrokeWidth(scaleWidth);
            }
            canvas.drawLine(startX + i * scaleSpace, startY, startX + i * scaleSpace, startY + scaleHeight, paint);
        }
        // Each icon is centred over an end tick, spanning from two icon sizes to one icon size
        // above the ticks.
        macroDrawable.setBounds(startX - iconSize / 2, (int) (startY - iconSize * 2), startX + iconSize / 2,
                (int) (startY - iconSize));
        longFocusDrawable.setBounds((int) (startX + (lines - 1) * scaleSpace - iconSize / 2), (int) (startY - iconSize * 2),
                (int) (startX + (lines - 1) * scaleSpace + iconSize / 2), (int) (startY - iconSize));
        macroDrawable.draw(canvas);
        longFocusDrawable.draw(canvas);
        if (!isAUTO) {
            paint.setColor(themeColor);
            paint.setStrokeWidth(selectScaleWidth);
            canvas.drawLine(selectX, startY - scaleHeight * 0.8f, selectX, startY + scaleHeight * 1.8f, paint);
            // Rounds to the nearest tick index, and ++val makes it 1-based before the comparison.
            // With scaleSpace 10 and selectX 37 px past startX: (int)(3.7+0.5) = 4, so value 5.
            int val = (int) (((selectX - startX) / (float) scaleSpace) + 0.5);
            if (selectListener != null) {
                if (value != ++val) {
                    value = val;
                    selectListener.onValueSelected(value);
                }
            }
        } else if (selectListener != null && value != 0) {
            value = 0;
            selectListener.onValueSelected(value);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Uses the finger's absolute x, not the scroll distance.
        selectX = e2.getX();
        int startX = drawableSize + drawableMargin + hPadding;
        if (selectX < startX) {
            selectX = startX;
        } else if (selectX > startX + (lines - 1) * scaleSpace) {
            selectX = startX + (lines - 1) * scaleSpace;
        }
        setAUTO(false);
        invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (region.contains((int) e.getX(), (int) e.getY())) {
            setAUTO(true);
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawableSize = DensityUtils.dpToPx(getContext(), 26.0f);
        drawableMargin = DensityUtils.dpToPx(getContext(), 16.0f);
        // The icon's bounds double as the tap region that switches back to auto.
        Rect rect = new Rect(hPadding, (int) (h * 0.64f - drawableSize / 2),
                hPadding + drawableSize, (int) (h * 0.64f + drawableSize / 2));
        region = new Region(rect);
        drawable.setBounds(rect);
        // Splits the width left after the icon, margin and both paddings into 49 gaps; w=1080,
        // icon 78, margin 48, hPadding 30 gives 894/49 ≈ 18.2 px.
        scaleSpace = (w - drawableSize - drawableMargin - hPadding * 2f) / (lines - 1);
        // Restores the marker from value; a value of 0 lands one gap left of the first tick, but
        // auto mode does not draw it.
        selectX = drawableSize + drawableMargin + hPadding + (value - 1) * scaleSpace;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean indicator = gestureDetector.onTouchEvent(event);
        // The snap runs only when the gesture detector did not consume the up event.
        if (event.getAction() == MotionEvent.ACTION_UP && !indicator) {
            float x = event.getX();
            selectX = x;
            int startX = drawableSize + drawableMargin + hPadding;
            if (x < startX) {
                selectX = startX;
            } else if (x > startX + (lines - 1) * scaleSpace) {
                selectX = startX + (lines - 1) * scaleSpace;
            }
            setAUTO(false);
            float min = Float.MAX_VALUE;
            float destX = 0;
            // Snap to the nearest scale line
            for (int i = 0; i < lines; i++) {
                float xi = startX + i * scaleSpace;
                float temp = Math.abs(selectX - xi);
                if (temp < min) {
                    min = temp;
                    destX = xi;
                }
            }
            valueAnimator.setFloatValues(selectX, destX);
            valueAnimator.start();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && valueAnimator.isRunning()) {
            // A new touch stops a running snap animation.
            valueAnimator.cancel();
        }
        return true;
    }

    public void reset() {
        setAUTO(true);
        invalidate();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setAUTO(boolean value) {
        this.isAUTO = value;
        Rect rect = null;
        if (drawable != null) {
            // Keeps the old bounds, because the freshly loaded drawable has none; on the first
            // call there is no drawable, so onSizeChanged sets the bounds.
            rect = drawable.getBounds();
        }
        drawable = ContextCompat.getDrawable(getContext(), value ? R.drawable.vector_awb_auto_selected : R.drawable.vector_awb_auto);
        if (rect != null) {
            drawable.setBounds(rect);
        }
    }

    public void setValue(int value) {
        this.value = value;
        // selectX moves only after layout has set scaleSpace and only for manual values; 0
        // switches to auto.
        if (scaleSpace > 0 && value > 0) {
            selectX = drawableSize + drawableMargin + hPadding + (value - 1) * scaleSpace;
        }
        setAUTO(value == 0);
    }
}
