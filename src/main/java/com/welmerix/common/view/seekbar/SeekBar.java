package com.welmerix.common.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import photo.video.filter.hd.camera.R;

/**
 * Horizontal seek bar holding a progress from 0 to max. A finger on the bar moves the thumb to the
 * touched point and keeps tracking it until it lifts; every change goes to the
 * {@link OnSeekBarChangeListener}. Subclasses draw the bar from {@link #getThumbX()} and the
 * track ends.
 * <p>
 * Attributes (styleable SeekBar): android:max (default 100), android:progress, trackColor,
 * progressColor, thumbColor, trackHeight, thumbRadius.
 */
public abstract class SeekBar extends View {
    private static final int DEFAULT_TRACK_COLOR = 0x66FFFFFF;
    private static final int DEFAULT_PROGRESS_COLOR = 0xFF4C8DFF;
    private static final int DEFAULT_THUMB_COLOR = 0xFFFFFFFF;

    protected int mTrackColor;
    protected int mProgressColor;
    protected int mThumbColor;
    protected float mTrackHeight;
    protected float mThumbRadius;

    private int mMax;
    private int mProgress;
    private boolean mTracking;
    private OnSeekBarChangeListener mListener;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBar, defStyleAttr, 0);
        mMax = Math.max(0, a.getInt(R.styleable.SeekBar_android_max, 100));
        mProgress = clamp(a.getInt(R.styleable.SeekBar_android_progress, 0));
        mTrackColor = a.getColor(R.styleable.SeekBar_trackColor, DEFAULT_TRACK_COLOR);
        mProgressColor = a.getColor(R.styleable.SeekBar_progressColor, DEFAULT_PROGRESS_COLOR);
        mThumbColor = a.getColor(R.styleable.SeekBar_thumbColor, DEFAULT_THUMB_COLOR);
        mTrackHeight = a.getDimension(R.styleable.SeekBar_trackHeight, 3 * density);
        mThumbRadius = a.getDimension(R.styleable.SeekBar_thumbRadius, 8 * density);
        a.recycle();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Clamps to 0..max; a change redraws the bar and is reported with fromUser false.
     */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    protected int getMax() {
        return mMax;
    }

    private int clamp(int progress) {
        return Math.max(0, Math.min(mMax, progress));
    }

    private void setProgress(int progress, boolean fromUser) {
        progress = clamp(progress);
        if (progress == mProgress) {
            return;
        }
        mProgress = progress;
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, progress, fromUser);
        }
    }

    /** Left end of the track: the thumb's centre at progress 0 (at max when right to left). */
    protected float getTrackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    protected float getTrackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    protected float getCenterY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    protected boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** x of the track point for a fraction 0..1 of the range, mirrored right to left. */
    protected float getTrackX(float fraction) {
        float left = getTrackLeft();
        float length = getTrackRight() - left;
        return isRtl() ? left + (1 - fraction) * length : left + fraction * length;
    }

    protected float getThumbX() {
        return getTrackX(mMax == 0 ? 0 : (float) mProgress / mMax);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(mThumbRadius * 8);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(Math.max(mThumbRadius * 2, mTrackHeight));
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A scrolling parent (pager, list) must not take the drag over.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                mTracking = true;
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                trackTouch(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking) {
                    trackTouch(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTracking) {
                    trackTouch(event.getX());
                    stopTracking();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    stopTracking();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void trackTouch(float x) {
        float left = getTrackLeft();
        float length = getTrackRight() - left;
        float fraction = length <= 0 ? 0 : (x - left) / length;
        fraction = Math.max(0, Math.min(1, fraction));
        if (isRtl()) {
            fraction = 1 - fraction;
        }
        setProgress(Math.round(fraction * mMax), true);
    }

    private void stopTracking() {
        mTracking = false;
        setPressed(false);
        if (mListener != null) {
            mListener.onStopTrackingTouch(this);
        }
    }
}
