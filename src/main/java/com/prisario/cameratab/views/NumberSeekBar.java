/*
 * A SeekBar draws its value as text above the thumb, with an optional filled circle behind it.
 * Both colours start at alpha 0. animStart runs the shared ValueAnimator from 0 to 255 or back,
 * and each update rewrites their alpha and redraws, so the label fades in or out.
 */
package com.prisario.cameratab.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.graphics.ColorUtils;

import photo.video.filter.hd.camera.R;
import com.lb.library.DensityUtils;

public class NumberSeekBar extends AppCompatSeekBar implements ValueAnimator.AnimatorUpdateListener {
    private Paint paint;
    private int circleColor;
    private Rect rect;
    private int textColor;
    private int nsbMin;
    private ValueAnimator valueAnimator;
    private boolean hasCircle;
    private int radius;

    public NumberSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumberSeekBar, 0, 0);
        circleColor = a.getColor(0, 0xff414141);
        textColor = a.getColor(2, Color.WHITE);
        nsbMin = a.getColor(1, 0);
        // A circle colour attribute of 0 turns the circle off; the check runs before the alpha is
        // cleared.
        hasCircle = circleColor != 0;
        // colors start fully transparent and fade in through the animator
        circleColor = ColorUtils.setAlphaComponent(circleColor, 0);
        textColor = ColorUtils.setAlphaComponent(textColor, 0);
        a.recycle();

        paint = new Paint();
        paint.setTextSize(DensityUtils.spToPx(context, 12));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.CYAN);
        paint.setAntiAlias(true);
        rect = new Rect();

        // Created without values; animStart supplies the range before each start.
        valueAnimator = ValueAnimator.ofInt();
        valueAnimator.addUpdateListener(this);

        radius = DensityUtils.dpToPx(context, 14);
    }

    public NumberSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void animStart(boolean show) {
        if (show) {
            valueAnimator.setIntValues(0, 255);
        } else {
            valueAnimator.setIntValues(255, 0);
        }
        valueAnimator.start();
    }

    /**
     * The shown value is nsbMin plus progress, so 5 and 10 give "15".
     */
    public String getProgressText() {
        return String.valueOf(nsbMin + getProgress());
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        textColor = Color.argb(value, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        circleColor = Color.argb(value, Color.red(circleColor), Color.green(circleColor), Color.blue(circleColor));
        // While the bar is pressed the redraw is skipped; the new alpha appears at the next draw.
        if (!isPressed()) {
            invalidate();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEnabled()) {
            String text = getProgressText();
            paint.getTextBounds(text, 0, text.length(), rect);
            float x;
            // The text baseline sits 1.5 radii above the bar's top edge, and the circle is centred
            // half the text height above that baseline so it surrounds the text.
            float y = -radius * 3 / 2f;
            paint.setColor(circleColor);
            if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                // Thumb X is the width minus the start padding twice, scaled by progress/max, plus
                // the start padding: width 300, padding 20, max 100 and progress 50 give
                // 260*50/100+20 = 150. In RTL the progress is measured from the other end.
                x = (float) ((getWidth() - getPaddingStart() * 2) * getProgress()) / getMax() + getPaddingStart();
            } else {
                x = (float) ((getWidth() - getPaddingStart() * 2) * (getMax() - getProgress())) / getMax() + getPaddingStart();
            }
            if (hasCircle) {
                canvas.drawCircle(x, y - rect.height() / 2f, radius, paint);
            }
            paint.setColor(textColor);
            canvas.drawText(text, x, y, paint);
        }
    }

    public void setTextColor(int color) {
        // Replaces the colour but clears its alpha, so the text stays hidden until an animator
        // update sets the alpha again.
        textColor = ColorUtils.setAlphaComponent(color, 0);
    }
}
