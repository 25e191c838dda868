/*
 * Abstract base for the tick-scale pickers. It builds the shared paint, the dp-based sizes, the
 * theme colour and a GestureDetector that reports to this object, so subclasses get gestures by
 * overriding the listener methods, which default to not handled. While a finger is down,
 * dispatchTouchEvent runs magnifyAnimator to stretch scaleHeight to 1.3 times its rest size, and
 * on release shrinkAnimator brings it back. valueAnimator only moves selectX and redraws;
 * subclasses set its range and start it, and report picks through SelectListener.
 */
package com.prisario.cameratab.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

public abstract class ProSeekBar extends View implements GestureDetector.OnGestureListener {
    /**
     * Fraction of the view height at which subclasses place the scale.
     */
    protected final float center_offset = 0.64f;

    protected int hPadding;
    /**
     * Tick gap and indicator x in pixels; subclasses set and read both.
     */
    protected float scaleSpace, selectX;

    protected Paint paint;

    /**
     * Rest tick height. Both size animators scale from it rather than from the current
     * scaleHeight, so repeated presses do not compound.
     */
    private int SCALE_HEIGHT;
    protected int textSize;
    protected int selectScaleWidth;
    protected int scaleHeight;
    protected int scaleWidth;
    protected int themeColor;

    protected GestureDetector gestureDetector;
    protected ValueAnimator valueAnimator;
    protected SelectListener selectListener;
    protected ValueAnimator magnifyAnimator, shrinkAnimator;

    public ProSeekBar(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Cancelling both first keeps two animators from writing scaleHeight at once. Each
            // starts from its fixed start value, so a release mid-grow jumps to 1.3 times before
            // shrinking.
            if (magnifyAnimator.isRunning()) {
                magnifyAnimator.cancel();
            }
            if (shrinkAnimator.isRunning()) {
                shrinkAnimator.cancel();
            }
            magnifyAnimator.start();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (magnifyAnimator.isRunning()) {
                magnifyAnimator.cancel();
            }
            if (shrinkAnimator.isRunning()) {
                shrinkAnimator.cancel();
            }
            shrinkAnimator.start();
        }

        // The size animation starts before the view's own onTouchEvent sees the event.
        return super.dispatchTouchEvent(ev);
    }

    public interface SelectListener {
        void onValueSelected(int value);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public ProSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Before Android P, hardware drawing applies the paint's shadow layer only to text, so
        // software rendering is used to shade the ticks as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        gestureDetector = new GestureDetector(context, this);
        scaleHeight = DensityUtils.dpToPx(context, 8);
        SCALE_HEIGHT = scaleHeight;
        hPadding = DensityUtils.dpToPx(context, 24);
        scaleWidth = DensityUtils.dpToPx(context, 1.5f);
        selectScaleWidth = DensityUtils.dpToPx(context, 3);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(1, 0, 0, 0x66000000);
        paint.setStrokeWidth(scaleWidth);
        textSize = DensityUtils.spToPx(context, 12);
        paint.setTextSize(textSize);
        // Created with no range; callers set the float values before each start.
        valueAnimator = ValueAnimator.ofFloat();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                selectX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.setDuration(100);

        //animation
        magnifyAnimator = ValueAnimator.ofFloat(1f, 1.3f);
        magnifyAnimator.setDuration(200);
        magnifyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        magnifyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                // Example: a rest height of 24 px at 1.3 gives 31 px, because the cast drops the
                // fraction.
                scaleHeight = (int) (SCALE_HEIGHT * fraction);
                invalidate();
            }
        });

        shrinkAnimator = ValueAnimator.ofFloat(1.3f, 1f);
        shrinkAnimator.setDuration(200);
        magnifyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                scaleHeight = (int) (SCALE_HEIGHT * fraction);
                invalidate();
            }
        });

        themeColor = context.getResources().getColor(R.color.cameracolorPrimary);
    }

    public ProSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These defaults report every gesture as unhandled; subclasses override only the ones they
     * use.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
