package com.prisario.camera.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download badge on a watermark thumbnail. States as the downloader's: 0 not downloaded (a
 * down arrow), 1 waiting (an empty ring), 2 downloading (a ring filling with the progress, 0-1),
 * 3 downloaded (nothing shown).
 */
public class WatermarkProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int state;
    private float progress;

    public WatermarkProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setState(int state) {
        this.state = state;
        setVisibility(state == 3 ? INVISIBLE : VISIBLE);
        invalidate();
    }

    /** The share downloaded, 0 to 1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f - stroke;
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66000000);
        canvas.drawCircle(cx, cy, r + stroke / 2f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        if (state == 0) {
            canvas.drawLine(cx, cy - r / 2f, cx, cy + r / 2f, paint);
            canvas.drawLine(cx - r / 3f, cy + r / 6f, cx, cy + r / 2f, paint);
            canvas.drawLine(cx + r / 3f, cy + r / 6f, cx, cy + r / 2f, paint);
        } else if (state == 1 || state == 2) {
            oval.set(cx - r, cy - r, cx + r, cy + r);
            paint.setAlpha(0x66);
            canvas.drawOval(oval, paint);
            paint.setAlpha(0xff);
            if (state == 2) {
                canvas.drawArc(oval, -90, 360 * progress, false, paint);
            }
        }
    }
}
