/*
 * Draws a stand-alone ring of 72 radial ticks that light up one after another. A Runnable posted
 * on the view's own queue toggles one tick and reposts itself every 3000 / 72 ms. start posts it,
 * pause removes it, and reset pauses and returns every tick to light gray. The tick logic matches
 * the time-lapse ring of the shutter button, but with a 6 dp tick length.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtils;

import java.util.Arrays;

import photo.video.filter.hd.camera.R;

public class TimeLapseProgressView extends View {

    private Paint mPaint;
    private int mRadius;
    private int mLineWidth;
    private int mLineCount;
    private int mCenterX;
    private int mCurrentProgress = 0;

    /**
     * Duration of one full lap in milliseconds; each tick waits TOTAL_TIME / mLineCount = 41 ms.
     */
    private int TOTAL_TIME = 3000;
    private int[] lineColors = new int[72];
    private int progressColor;
    private int progressBackgroundColor;

    /**
     * Increments progress and flips the tick at progress % mLineCount between the background and
     * accent colors. It then reposts itself, so it runs until removed by pause or reset.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mCurrentProgress++;
            int index = mCurrentProgress % mLineCount;
            if (lineColors[index] == progressBackgroundColor) {
                lineColors[index] = progressColor;
            } else {
                lineColors[index] = progressBackgroundColor;
            }
            invalidate();
            postDelayed(TimeLapseProgressView.this.runnable, TOTAL_TIME / mLineCount);
        }
    };

    public TimeLapseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1.0f));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void drawLineProgress(Canvas canvas) {
        // Tick i points i × 5° clockwise from the top. mCenterX serves as both the x and y of the
        // center.
        float angleLine = (float) (2 * Math.PI / mLineCount);
        float radiusOuter = mRadius;
        float radiusInner = mRadius - mLineWidth;
        for (int i = 0; i < mLineCount; i++) {
            float cx = mCenterX + radiusInner * (float) Math.sin(i * angleLine);
            float cy = mCenterX - radiusInner * (float) Math.cos(i * angleLine);
            float cxx = mCenterX + radiusOuter * (float) Math.sin(i * angleLine);
            float cyy = mCenterX - radiusOuter * (float) Math.cos(i * angleLine);
            mPaint.setColor(lineColors[i]);
            canvas.drawLine(cx, cy, cxx, cyy, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLineProgress(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRadius = Math.min(w, h) / 2;
        // Each tick runs from 6 dp inside the edge out to the edge.
        mLineWidth = DensityUtils.dpToPx(getContext(), 6.0f);
        mCenterX = w / 2;
    }

    public void pause() {
        removeCallbacks(runnable);
    }

    public void reset() {
        // Removing pending callbacks first keeps the old chain from toggling ticks after the
        // colors are cleared.
        pause();
        progressColor = getResources().getColor(R.color.colorAccent);
        progressBackgroundColor = Color.LTGRAY;
        Arrays.fill(lineColors, Color.LTGRAY);
        mLineCount = lineColors.length;
        mCurrentProgress = 0;
    }

    public void start() {
        // The first tick lights one interval after the call.
        postDelayed(runnable, TOTAL_TIME / mLineCount);
    }
}
