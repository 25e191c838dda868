package com.prisario.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar while scanning: rings and a sweeping line turning once every two seconds.
 */
public class RadarView extends View {

    private static final long TURN_MILLIS = 2000;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mScanning;
    private long mStartTime;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mRingPaint.setColor(0x662CD295);
        mSweepPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mSweepPaint.setColor(0xFF2CD295);
    }

    public void startScan() {
        mScanning = true;
        mStartTime = System.currentTimeMillis();
        invalidate();
    }

    public void stopScan() {
        mScanning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mRingPaint.getStrokeWidth();
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, mRingPaint);
        }
        if (mScanning) {
            double angle = 2 * Math.PI * ((System.currentTimeMillis() - mStartTime) % TURN_MILLIS) / TURN_MILLIS;
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), mSweepPaint);
            postInvalidateOnAnimation();
        }
    }
}
