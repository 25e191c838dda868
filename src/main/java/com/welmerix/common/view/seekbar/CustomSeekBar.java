package com.welmerix.common.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Plain seek bar: a rounded track, the part from the start to the thumb in the progress colour
 * and a round thumb. A disabled bar is drawn faded.
 */
public class CustomSeekBar extends SeekBar {
    private static final int DISABLED_ALPHA = 0x60;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getCenterY();
        int alpha = isEnabled() ? 0xFF : DISABLED_ALPHA;
        drawTrack(canvas, cy, alpha);
        drawProgress(canvas, cy, alpha);
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mThumbColor);
        mPaint.setAlpha(alpha * Color.alpha(mThumbColor) / 0xFF);
        canvas.drawCircle(getThumbX(), cy, mThumbRadius * (isPressed() ? 1.2f : 1f), mPaint);
    }

    /** Draws the whole track from one end to the other. */
    protected void drawTrack(Canvas canvas, float cy, int alpha) {
        drawLine(canvas, getTrackLeft(), getTrackRight(), cy, mTrackColor, alpha);
    }

    /** Draws the filled part, from the start of the range to the thumb. */
    protected void drawProgress(Canvas canvas, float cy, int alpha) {
        drawLine(canvas, getTrackX(0), getThumbX(), cy, mProgressColor, alpha);
    }

    protected void drawLine(Canvas canvas, float fromX, float toX, float cy, int color, int alpha) {
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mTrackHeight);
        mPaint.setColor(color);
        mPaint.setAlpha(alpha * Color.alpha(color) / 0xFF);
        canvas.drawLine(fromX, cy, toX, cy, mPaint);
    }
}
