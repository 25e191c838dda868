package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import photo.video.filter.hd.camera.R;

/**
 * Shows the state of a download: {@link DownloadManager#STATE_NONE} (can be downloaded),
 * {@link DownloadManager#STATE_WAITING}, {@link DownloadManager#STATE_DOWNLOADING} with its progress
 * (0..1), {@link DownloadManager#STATE_DOWNLOADED}. A wide view is a button with a label (Download,
 * Waiting, the percentage, Use); a square one is an icon over a thumbnail (an arrow, a ring, an
 * arc, nothing).
 */
public class DownloadProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private final int accentColor;
    private int state = DownloadManager.STATE_NONE;
    private float progress;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        accentColor = context.getColor(R.color.download_progress_accent);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state != DownloadManager.STATE_DOWNLOADING) {
            progress = state == DownloadManager.STATE_DOWNLOADED ? 1f : 0f;
        }
        invalidate();
    }

    /**
     * Shows the share done (0..1) of a running download; the whole of it means downloaded.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        state = this.progress >= 1f ? DownloadManager.STATE_DOWNLOADED : DownloadManager.STATE_DOWNLOADING;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (w > h * 2) {
            drawButton(canvas, w, h);
        } else {
            drawIcon(canvas, w, h);
        }
        canvas.restore();
    }

    private void drawButton(Canvas canvas, int w, int h) {
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(state == DownloadManager.STATE_WAITING || state == DownloadManager.STATE_DOWNLOADING
                ? Color.GRAY : accentColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        String label;
        if (state == DownloadManager.STATE_DOWNLOADING) {
            paint.setColor(accentColor);
            canvas.save();
            canvas.clipRect(0, 0, w * progress, h);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
            label = Math.round(progress * 100) + "%";
        } else if (state == DownloadManager.STATE_WAITING) {
            label = getContext().getString(R.string.download_waiting);
        } else if (state == DownloadManager.STATE_DOWNLOADED) {
            label = getContext().getString(R.string.download_use);
        } else {
            label = getContext().getString(R.string.download_action);
        }
        textPaint.setTextSize(h * 0.4f);
        canvas.drawText(label, w / 2f, h / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    private void drawIcon(Canvas canvas, int w, int h) {
        if (state == DownloadManager.STATE_DOWNLOADED) {
            return;
        }
        float size = Math.min(w, h);
        float stroke = size / 10f;
        float cx = w / 2f;
        float cy = h / 2f;
        float r = size / 2f - stroke;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66000000);
        canvas.drawCircle(cx, cy, r + stroke / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        if (state == DownloadManager.STATE_NONE) {
            paint.setColor(Color.WHITE);
            path.reset();
            path.moveTo(cx, cy - r / 2);
            path.lineTo(cx, cy + r / 2);
            path.moveTo(cx - r / 3, cy + r / 6);
            path.lineTo(cx, cy + r / 2);
            path.lineTo(cx + r / 3, cy + r / 6);
            canvas.drawPath(path, paint);
            return;
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        if (state == DownloadManager.STATE_DOWNLOADING) {
            paint.setColor(accentColor);
            rect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(rect, -90, 360 * progress, false, paint);
        }
    }
}
