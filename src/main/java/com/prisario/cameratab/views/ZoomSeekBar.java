/*
 * Custom-drawn horizontal zoom scale: a row of tick marks slides under a fixed center line as a
 * float progress from 0 to 100 changes. Dragging turns finger movement into a progress change and
 * reports it to the single OnSeekBarChangeListener with fromUser true, while setProgress reports
 * with fromUser false. setMaxSpaces sizes the scale from the camera's maximum zoom and must run
 * before the first draw, because it sets divide, which onDraw uses as a modulo. A posted runnable
 * can hide the bar after a delay.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.prisario.camera.view.visible.OnVisibleChangedListener;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

/**
 * 横向拖动调节缩放的刻度条
 */
public class ZoomSeekBar extends AppCompatSeekBar {
    /**
     * Current position; updateProgress and setProgress both clamp it to 0..100 before drawing or
     * notifying.
     */
    private float mProgress;
    private static final int MAX_PROGRESS = 100;
    private OnVisibleChangedListener onVisiableChangedListener;
    private int viewWidth, viewHeight;
    private int lineHeight, lineSelectHeight;
    private int lineWidth,lineWidthInt;
    private int progressWidth;
    private Paint mPaint;
    private int lineSpace;
    private Drawable drawable;
    private int zoomDrawableWidth, defaultDrawableWidth;
    private float zoomIconProgress;
    private float lastClickX;

    /**
     * Number of tick intervals on the scale; it starts at 27 and is replaced by setMaxSpaces.
     */
    private int MAX_SPACES = 5 * 5 + 2;
    /**
     * Every divide-th tick is drawn long and thick; the value stays 0 until setMaxSpaces sets it
     * to 5 or 10.
     */
    private int divide;
    private OnSeekBarChangeListener listener;
    private TextView mZoomText;

    public ZoomSeekBar(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        lineSpace = DensityUtils.dpToPx(context, 10);
        lineHeight = DensityUtils.dpToPx(context, 14);
        lineSelectHeight = DensityUtils.dpToPx(context, 20);
        progressWidth = lineSpace * MAX_SPACES;
        drawable = ContextCompat.getDrawable(context, R.drawable.icon_near);
        int layerW = lineHeight;
        defaultDrawableWidth = layerW;
        // While selected, the start icon is drawn 10% larger than its default width.
        zoomDrawableWidth = (int) (layerW * 1.1f);
        // Half the enlarged icon width as a percentage of the scale width; at or below this
        // progress the icon shows as selected and the center line is hidden. Example: a 15 px icon
        // on a 270 px scale gives 7.5 / 270 * 100 ≈ 2.78.
        zoomIconProgress = (zoomDrawableWidth / 2f) / progressWidth * 100;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setShadowLayer(1f, 0, 0, 0x66000000);
        lineWidth = DensityUtils.dpToPx(context, 1.5f);
        lineWidthInt = DensityUtils.dpToPx(context, 2f);
        // Tints the selected start icon and the center line.
        themeColor = ContextCompat.getColor(getContext(), R.color.cameracolorPrimary);
    }

    private int themeColor;

    @Override
    protected void onDraw(Canvas canvas) {
        //中心位置根据当前进度算出来
        float centerTop = viewWidth / 2f - (mProgress / 100 * progressWidth);
        // Vertical margin that centers a line of lineSelectHeight; ticks and the icon end at
        // endTop, so they share the bottom edge of that line.
        float startTop = (viewHeight - lineSelectHeight) / 2f;

        float alphaTop = viewHeight - startTop - zoomDrawableWidth;
        float alphaTopDefault = viewHeight - startTop - defaultDrawableWidth;
        float endTop = viewHeight - startTop;

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(lineWidth);
        canvas.save();
        canvas.translate(centerTop, 0);

        //刻度线
        for (int i = 0; i <= MAX_SPACES; i++) {
            if(i == 1){
                //1处不画刻度
                continue;
            }
            // Tick 0 becomes the icon, centered on the tick with a width of twice width / 2.5 (0.8
            // times the icon width); its height equals the icon width, up from endTop.
            if (i == 0) {
                if(mProgress <= zoomIconProgress){
                    DrawableCompat.setTint(drawable, themeColor);
                    drawable.setBounds((int) (-zoomDrawableWidth / 2.5f), (int) alphaTop, (int) (zoomDrawableWidth / 2.5f), (int) endTop);
                }else{
                    DrawableCompat.setTint(drawable, Color.WHITE);
                    drawable.setBounds((int) (-defaultDrawableWidth / 2.5f), (int) alphaTopDefault, (int) (defaultDrawableWidth / 2.5f), (int) endTop);
                }
                drawable.draw(canvas);
                continue;
            }

            // Since MAX_SPACES = (maxZoom - 1) * divide and ZoomView maps progress to zoom
            // linearly, tick i stands for zoom 1 + i / divide. Long ticks therefore land on whole
            // zoom steps: with maxZoom 8 and divide 5, ticks 5 and 10 mean 2x and 3x.
            if (i % divide == 0) {
                mPaint.setAlpha(255);
                mPaint.setStrokeWidth(lineWidthInt);
                canvas.drawLine(i * lineSpace, viewHeight - startTop - lineHeight, i * lineSpace, endTop, mPaint);
            }else{
                // Alpha is set after setColor, because setColor also replaces the alpha.
                mPaint.setAlpha(0x99);
                mPaint.setStrokeWidth(lineWidth);
                canvas.drawLine(i * lineSpace, viewHeight - startTop - lineHeight, i * lineSpace, endTop, mPaint);
            }
        }
        // Restores the untranslated canvas, so the center line below stays fixed at the view's
        // middle.
        canvas.restore();

        //draw handle line
        if(mProgress > zoomIconProgress){
            mPaint.setColor(themeColor);
            mPaint.setStrokeWidth(lineWidthInt);
            canvas.drawLine(viewWidth / 2f, startTop, viewWidth / 2f,  viewHeight - startTop, mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN only records x, so the scale moves by drag deltas rather than jumping to the
        // touched point; every event is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastClickX = event.getX();
                if(listener != null){
                    listener.onSeekStart(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float px = event.getX() - lastClickX;
                updateProgress(px);
                lastClickX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if(listener != null){
                    listener.onSeekStop(this);
                }
                break;
        }

        return true;
    }

    private void updateProgress(float px) {
        // Converts pixels to progress and subtracts it, so dragging right lowers progress as the
        // scale follows the finger. Example: +27 px on a 270 px scale lowers progress by 10.
        float dp = px / progressWidth * MAX_PROGRESS;
        mProgress -= dp;

        if (mProgress < 0) {
            mProgress = 0;
        }

        if (mProgress > MAX_PROGRESS) {
            mProgress = MAX_PROGRESS;
        }

        invalidate();

        if (listener != null) {
            listener.onProgressChanged(this, mProgress, true);
        }
    }

    public void bindText(TextView text) {
        this.mZoomText = text;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Routes the int overload into the float version, so both get the same clamping and
        // listener call.
        setProgress((float) progress);
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Notifies only when this bar's own visibility changes, not an ancestor's.
        if (onVisiableChangedListener != null && changedView == this) {
            onVisiableChangedListener.onVisibleChanged();
        }
    }

    public void setOnVisiableChangedListener(OnVisibleChangedListener orientationChangedListener) {
        this.onVisiableChangedListener = orientationChangedListener;
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        // The bound text is fully opaque only while VISIBLE and transparent otherwise; bindText
        // must have been called first.
        mZoomText.setAlpha(v == VISIBLE ? 1f : 0);
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        if (mProgress < 0) {
            mProgress = 0;
        }
        if (mProgress > 100) {
            mProgress = 100;
        }

        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, mProgress, false);
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * maxProgress is the maximum zoom factor. Above 4x each zoom step gets 5 intervals, otherwise
     * 10: max 4 gives (4 - 1) * 10 = 30 intervals, max 8 gives 7 * 5 = 35. progressWidth and
     * zoomIconProgress are recomputed because both depend on MAX_SPACES.
     */
    public void setMaxSpaces(float maxProgress) {
        if(maxProgress > 4){
            divide = 5;
        }else{
            divide = 10;
        }
        MAX_SPACES = (int) ((maxProgress - 1) * divide);
        progressWidth = lineSpace * MAX_SPACES;
        zoomIconProgress = (zoomDrawableWidth / 2f) / progressWidth * 100;
    }

    /**
     * Schedules the hide runnable; the no-argument removeCallbacks cancels a pending one.
     */
    public void postCallbacks(long delay) {
        postDelayed(runnable, delay);
    }

    public void removeCallbacks() {
        removeCallbacks(runnable);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.INVISIBLE);
        }
    };

    /**
     * fromUser is true only for drag-driven changes, which ZoomView uses to decide whether to
     * drive the camera.
     */
    public interface OnSeekBarChangeListener {
        void onSeekStart(ZoomSeekBar bar);
        void onSeekStop(ZoomSeekBar bar);

        void onProgressChanged(ZoomSeekBar seekBar, float progress, boolean fromUser);
    }

    public ZoomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
