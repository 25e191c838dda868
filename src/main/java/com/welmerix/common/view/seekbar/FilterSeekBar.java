package com.welmerix.common.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * Seek bar for filter adjustments. Double-origin bars ({@link #setDoubleOri}) have their zero in
 * the middle: the fill runs from the centre mark to the thumb. Type 1 ({@link #setType}) paints
 * the track with the gradient set by {@link #setGradientColor} (hue, colour temperature) and
 * leaves out the fill; type 0 is the plain track.
 */
public class FilterSeekBar extends CustomSeekBar {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GRADIENT = 1;

    private boolean mDoubleOri;
    private int mType = TYPE_NORMAL;
    private int[] mGradientColors;
    private LinearGradient mGradient;

    public FilterSeekBar(Context context) {
        this(context, null);
    }

    public FilterSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDoubleOri(boolean doubleOri) {
        if (mDoubleOri != doubleOri) {
            mDoubleOri = doubleOri;
            invalidate();
        }
    }

    public void setType(int type) {
        if (mType != type) {
            mType = type;
            invalidate();
        }
    }

    public void setGradientColor(int[] colors) {
        mGradientColors = colors;
        mGradient = null;
        invalidate();
    }

    /** The hue circle, red through yellow, green, cyan, blue and magenta back to red. */
    public int[] getHueColors() {
        return new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    }

    /** Cool blue through neutral white to warm orange. */
    public int[] getColorTemperatureColors() {
        return new int[]{0xFF3B7DFF, Color.WHITE, 0xFFFFA43B};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mGradient = null;
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        mGradient = null;
    }

    @Override
    protected void drawTrack(Canvas canvas, float cy, int alpha) {
        if (mType != TYPE_GRADIENT || mGradientColors == null || mGradientColors.length < 2) {
            super.drawTrack(canvas, cy, alpha);
        } else {
            if (mGradient == null) {
                mGradient = new LinearGradient(getTrackX(0), 0, getTrackX(1), 0, mGradientColors, null, Shader.TileMode.CLAMP);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mTrackHeight);
            mPaint.setColor(Color.BLACK);
            mPaint.setAlpha(alpha);
            mPaint.setShader(mGradient);
            canvas.drawLine(getTrackLeft(), cy, getTrackRight(), cy, mPaint);
            mPaint.setShader(null);
        }
        if (mDoubleOri) {
            // Centre mark: the zero of a double-origin bar.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mThumbColor);
            mPaint.setAlpha(alpha);
            canvas.drawCircle(getTrackX(0.5f), cy, mTrackHeight, mPaint);
        }
    }

    @Override
    protected void drawProgress(Canvas canvas, float cy, int alpha) {
        if (mType == TYPE_GRADIENT) {
            return;
        }
        if (mDoubleOri) {
            drawLine(canvas, getTrackX(0.5f), getThumbX(), cy, mProgressColor, alpha);
        } else {
            super.drawProgress(canvas, cy, alpha);
        }
    }
}
