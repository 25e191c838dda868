/*
 * Draws the camera shutter as an image with mode-dependent overlays, chosen by setMode.
 * VOICE_PHOTO shows seven bars swaying on a sine wave, SHORT_VIDEO shows a white ring with a
 * clockwise progress arc, and TIME_LAPSE shows a ring of 72 ticks lit one at a time. The start and
 * stop methods drive ValueAnimators or main-thread Handler messages, which update shared state and
 * call invalidate so onDraw repaints. All drawing is rotated by the stored rotate angle, which
 * uiRotate animates along the shortest path. When the zoom flags permit it, touch handling can
 * drag the button sideways within a fixed offset and spring it back on release.
 */
package com.prisario.cameratab.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;
import com.lb.library.DensityUtils;
import com.lb.library.SimpleAnimatorListener;

import java.util.Arrays;

import math.MathHelper;
import photo.video.filter.hd.camera.R;
import rotation.UiRotatable;

/**
 * 拍照按钮
 */
public class ShutterButton extends AppCompatImageView implements UiRotatable {
    /**
     * One stroke paint shared by all modes; each drawing path sets its own width and color before
     * use.
     */
    private final Paint mPaint;
    /**
     * The constructor casts the context, so the view must be inflated inside a CameraActivity.
     */
    private CameraActivity mActivity;
    private int centerX;
    /**
     * Drives the voice bars with a phase from 0 to 2π that loops once per second.
     */
    private final ValueAnimator voiceAnimator;
    private float animatedValue;
    /**
     * Base heights of the seven voice bars, symmetric around the middle: 6, 12, 20, 12, 20, 12, 6
     * dp.
     */
    private final int[] voiceColumn = new int[7];
    private final int voiceColumnWidth;
    /**
     * Stroke width of the rings, also used as the inset of outerCircleRect so the stroke stays
     * inside the view.
     */
    private final int outerCircleWidth;
    private RectF outerCircleRect;
    /**
     * Current sweep in degrees: from 5 to 355 while the arc animates, and 0 after
     * stopProgressAnimator.
     */
    private int progressSweepAngle;
    private final ValueAnimator progressAnimator;
    private ShutterMode mode;
    private int mRadius;
    /**
     * Number of time-lapse ticks toggled so far; while it is 0, onDraw hides the tick ring.
     */
    private int mCurrentTimeLapseProgress = 0;
    private int mTimeLapseScaleCount;
    private int mTimeLapseScaleWidth;
    /**
     * One lap of the tick ring lasts 3000 ms, so each of 72 ticks waits 3000 / 72 = 41 ms (integer
     * division).
     */
    private final int TIME_LAPSE_TOTAL_TIME = 3000;
    /**
     * One color per tick, indexed clockwise from the top.
     */
    private final int[] lineColors = new int[72];
    private int timeLapseProgressBackgroundColor;
    private int timeLapseProgressColor;
    /**
     * Largest sideways drag in either direction, in pixels.
     */
    private final int maxOffset;
    /**
     * The finger must travel more than 5 dp from the down point before isStartMove is set.
     */
    private final int dragThreshold;
    private float dragOffset;
    boolean isStartMove;
    float downX;
    float moveX;
    float moveY;
    private boolean zoomEnable;
    private ObjectAnimator shutterAnimator;
    private boolean vibrationFeedback;
    private boolean isZoomSupported = false;
    private boolean canDrag;
    private boolean canTriggerClick;
    private ShutterListener mListener;
    /**
     * Rotation in degrees that onDraw applies to the canvas; View's own rotation property is left
     * unchanged.
     */
    private float rotate = 0f;
    /**
     * Rotation animator created lazily and reused by every animated uiRotate.
     */
    private ValueAnimator valueAnimator = null;
    private final int themeColor;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeColor = getResources().getColor(R.color.colorAccent);
        mActivity = (CameraActivity) context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(themeColor);
        // setColor also sets alpha, so this 200 alpha lasts only until the next setColor in a draw
        // routine.
        mPaint.setAlpha(200);
        voiceColumnWidth = DensityUtils.dpToPx(context, 3.2f);
        mPaint.setStrokeWidth(voiceColumnWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        voiceAnimator = ValueAnimator.ofFloat(0, (float) (2 * Math.PI));
        voiceAnimator.setInterpolator(new LinearInterpolator());
        voiceAnimator.setDuration(1000);
        voiceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        voiceAnimator.setRepeatMode(ValueAnimator.RESTART);
        voiceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        int minHeight = DensityUtils.dpToPx(context, 6.0f);
        voiceColumn[6] = minHeight;
        voiceColumn[0] = minHeight;
        int middleHeight = DensityUtils.dpToPx(context, 12.0f);
        voiceColumn[5] = middleHeight;
        voiceColumn[3] = middleHeight;
        voiceColumn[1] = middleHeight;
        int maxHeight = DensityUtils.dpToPx(context, 20.0f);
        voiceColumn[4] = maxHeight;
        voiceColumn[2] = maxHeight;
        outerCircleWidth = DensityUtils.dpToPx(context, 4.0f);


        // The sweep runs from 5 to 355 degrees; its duration comes from updateShortVideoDuration.
        progressAnimator = ValueAnimator.ofInt(5, 355);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressSweepAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        // Fills lineColors and sets mTimeLapseScaleCount before anything divides by it.
        resetTimeLapse();

        canDrag = false;
        canTriggerClick = true;
        maxOffset = context.getResources().getDimensionPixelSize(R.dimen.shutter_btn_offset);
        dragThreshold = DensityUtils.dpToPx(context, 5.0f);
        // The preference is read once here; later changes need setVibrationFeedback.
        setVibrationFeedback(CameraPreferences.getInstance().isVibrationFeedback());
    }

    /**
     * Overwrites the shared paint's width and color, so later drawing must set its own.
     */
    public void drawOuterCircle(Canvas canvas) {
        mPaint.setStrokeWidth(outerCircleWidth);
        mPaint.setColor(Color.WHITE);
        canvas.drawArc(outerCircleRect, 0, 360, false, mPaint);
    }

    public float getRotate() {
        return rotate;
    }

    /**
     * Only the first two values are used, as start and end, so at least two must be passed. The
     * animator is built once with a 200 ms duration and only its values change later. Its listener
     * calls setRotation, so the angle is applied in onDraw.
     */
    public ValueAnimator getRotateValueAnimator(float... rotate) {
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(rotate[0], rotate[1]);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float degrees = (float) animation.getAnimatedValue();
                    setRotation(degrees);
                }
            });
            valueAnimator.setDuration(200);
        } else {
            valueAnimator.setFloatValues(rotate[0], rotate[1]);
        }
        return valueAnimator;
    }

    public boolean isCanTriggerClick() {
        return canTriggerClick;
    }

    public void isZoomSupported(boolean isSupported) {
        isZoomSupported = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating around the center before super.onDraw turns the image and every overlay
        // together.
        canvas.rotate(rotate, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        int mHeight = getHeight();
        if (mode == ShutterMode.VOICE_PHOTO) {
            mPaint.setStrokeWidth(voiceColumnWidth);
            mPaint.setColor(themeColor);
            int paddingHorizontal = DensityUtils.dpToPx(getContext(), 6.0f);
            for (int i = 0; i < voiceColumn.length; i++) {
                // Each bar is shifted π/4 in phase from its neighbor, so the wave travels across
                // the bars.
                double sinValue = Math.sin(animatedValue + i * Math.PI / 4);
                int columnHeight = voiceColumn[i];
                // columnHeight / 3 is integer division. A 60 px bar swings between 40 and 80 px,
                // centered vertically.
                double currentHeight = columnHeight + columnHeight / 3 * sinValue;
                // Bar 3 sits at the center; bar 0 lands 3 × padding to the right and bar 6 lands 3
                // × padding to the left.
                int offset = (i - voiceColumn.length / 2) * paddingHorizontal;
                float x = centerX - offset;
                canvas.drawLine(x, (float) ((mHeight - currentHeight) / 2), x, (float) ((mHeight + currentHeight) / 2), mPaint);
            }
        } else if (mode == ShutterMode.SHORT_VIDEO) {
            // A duration of Integer.MAX_VALUE marks unlimited length, drawn as a plain thick ring
            // with no progress.
            if (progressAnimator.getDuration() < Integer.MAX_VALUE) {
                mPaint.setStrokeWidth(outerCircleWidth);
                // The base ring turns light gray once progress has started, so the white arc
                // stands out.
                mPaint.setColor(progressSweepAngle == 0 ? Color.WHITE : Color.LTGRAY);
                canvas.drawArc(outerCircleRect, 0, 360, false, mPaint);
                mPaint.setColor(Color.WHITE);
                mPaint.setStrokeWidth(outerCircleWidth * 1.4f);
                // Starting at -90 puts the arc's origin at the top, growing clockwise.
                canvas.drawArc(outerCircleRect, -90, progressSweepAngle, false, mPaint);
            } else {
                mPaint.setStrokeWidth(outerCircleWidth * 1.4f);
                mPaint.setColor(Color.WHITE);
                canvas.drawArc(outerCircleRect, 0, 360, false, mPaint);
            }
        } else if (mode == ShutterMode.TIME_LAPSE && mCurrentTimeLapseProgress != 0) {
            // With 72 ticks, each tick is 2π / 72, or 5°, from the last; tick 0 points straight
            // up.
            float angleLine = (float) (2 * Math.PI / mTimeLapseScaleCount);
            float radiusOuter = mRadius;
            float radiusInner = mRadius - mTimeLapseScaleWidth;
            mPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1.0f));
            for (int i = 0; i < mTimeLapseScaleCount; i++) {
                // The ring's center is taken as (mRadius, mRadius), and ticks run from 4 dp inside
                // the edge to the edge.
                float cx = mRadius + radiusInner * (float) Math.sin(i * angleLine);
                float cy = mRadius - radiusInner * (float) Math.cos(i * angleLine);
                float cxx = mRadius + radiusOuter * (float) Math.sin(i * angleLine);
                float cyy = mRadius - radiusOuter * (float) Math.cos(i * angleLine);
                mPaint.setColor(lineColors[i]);
                canvas.drawLine(cx, cy, cxx, cyy, mPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        // Inset by the stroke width on each side so the whole stroke stays within the view.
        outerCircleRect = new RectF(outerCircleWidth, outerCircleWidth, w - outerCircleWidth, h - outerCircleWidth);
        mRadius = Math.min(w, h) / 2;
        mTimeLapseScaleWidth = DensityUtils.dpToPx(getContext(), 4.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag handling runs only while both zoom flags are true and the activity's module picker
        // is not scrolling. Otherwise the default touch handling applies.
        if (zoomEnable && isZoomSupported && !mActivity.isModulePickerScrolling()) {
            if (shutterAnimator != null && !shutterAnimator.isRunning()) {
                shutterAnimator.cancel();
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (shutterAnimator != null && shutterAnimator.isRunning()) {
                        shutterAnimator.cancel();
                    }
                    moveX = event.getX();
                    downX = event.getX();
                    moveY = event.getY();
                    // Integer.MAX_VALUE serves as the value for "no drag offset yet".
                    dragOffset = Integer.MAX_VALUE;
                    // Message 2 reposts itself every 40 ms; only the up/cancel branch removes it.
                    mHandler.sendEmptyMessageDelayed(2, 40);
                    isStartMove = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (canDrag) {
                        mHandler.removeMessages(2);
                        canDrag = false;
                        // Springs back from the current translation to 0.
                        startViewAnim(getTranslationX());
                        isStartMove = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (canDrag) {
                        float x = getX();
                        // getX() - getLeft() is the current translation, so the new offset adds
                        // the finger's shift from the down point. Touch x is view-relative and
                        // moves with the view, which keeps the finger over the same spot. For
                        // example, with maxOffset 60, translation 50 and a shift of 20, the result
                        // 70 clamps to 60.
                        dragOffset = x + (event.getX() - moveX) - getLeft();
                        dragOffset = MathHelper.clamp(dragOffset, -maxOffset, maxOffset);
                        setTranslationX(dragOffset);
                    }
                    if (!isStartMove && Math.abs(event.getX() - downX) > dragThreshold) {
                        isStartMove = true;
                    }
                    return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 advances the time-lapse ring by one tick and reschedules itself. After 72
            // ticks every tick is lit; the next lap toggles them back to gray one by one, so the
            // ring fills and empties in turns.
            if (msg.what == 1) {
                ShutterButton.this.mCurrentTimeLapseProgress++;
                int index = mCurrentTimeLapseProgress % mTimeLapseScaleCount;
                if (lineColors[index] == timeLapseProgressBackgroundColor) {
                    lineColors[index] = timeLapseProgressColor;
                } else {
                    lineColors[index] = timeLapseProgressBackgroundColor;
                }
                invalidate();
                mHandler.sendEmptyMessageDelayed(1, TIME_LAPSE_TOTAL_TIME / mTimeLapseScaleCount);
            } else if (msg.what == 2) {
                ShutterButton.this.mHandler.sendEmptyMessageDelayed(2, 40);
            }
        }
    };

    /**
     * Stops the ticks but keeps colors and progress, so startTimeLapseAnim resumes from the same
     * tick.
     */
    public void pauseTimeLapseAnim() {
        mHandler.removeMessages(1);
        invalidate();
    }

    @Override
    public boolean performClick() {
        if (canTriggerClick) {
            if (getVisibility() == View.VISIBLE && vibrationFeedback) {
                // FLAG_IGNORE_GLOBAL_SETTING gives the haptic pulse even when the system setting
                // disables it; it still needs the app preference and a visible button.
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
            return super.performClick();
        }
        // Clicks are swallowed until the spring-back animation ends and restores canTriggerClick.
        return false;
    }

    public void resetTimeLapse() {
        timeLapseProgressColor = themeColor;
        timeLapseProgressBackgroundColor = Color.DKGRAY;
        Arrays.fill(lineColors, Color.DKGRAY);
        mTimeLapseScaleCount = lineColors.length;
        // With progress back at 0, onDraw stops drawing the tick ring.
        mCurrentTimeLapseProgress = 0;
    }

    public void setListener(ShutterListener listener) {

    }

    public void setMode(ShutterMode mode) {
        this.mode = mode;
        invalidate();
        // Any leftover drag offset is cleared on a mode switch.
        this.setTranslationX(0);
        if (mode == ShutterMode.SHORT_VIDEO) {
            // Reloads the video length so the progress arc matches the current preference.
            updateShortVideoDuration();
        }
    }

    @Override
    public void setRotation(float rotation) {
        this.rotate = rotation;
        invalidate();
    }

    public void setVibrationFeedback(boolean vibrationFeedback) {
        this.vibrationFeedback = vibrationFeedback;
    }

    public void setZoomEnable(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
    }

    public void startProgressAnimator() {
        // Starts only once and only for a finite duration, so unlimited video never animates the
        // arc.
        if (!progressAnimator.isStarted() && !progressAnimator.isRunning() && progressAnimator.getDuration() < Integer.MAX_VALUE) {
            progressAnimator.start();
        }
    }

    public void startTimeLapseAnim() {
        // The check prevents a second, parallel chain of tick messages.
        if (!mHandler.hasMessages(1)) {
            mHandler.sendEmptyMessageDelayed(1, TIME_LAPSE_TOTAL_TIME / mTimeLapseScaleCount);
        }
    }

    /**
     * Animates translationX back to 0 over 800 ms with a spring curve. A cancel snaps the button
     * to 0, and the end re-enables clicks.
     */
    public void startViewAnim(float value) {
        if (shutterAnimator == null) {
            shutterAnimator = ObjectAnimator.ofFloat(this, "translationX", value, 0);
            shutterAnimator.setDuration(800L);
            shutterAnimator.setInterpolator(new SpringScaleInterpolator(0.2f));
            shutterAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    ShutterButton.this.setTranslationX(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ShutterButton.this.canTriggerClick = true;
                }
            });
        }
        shutterAnimator.start();
    }

    public void startVoiceAnimator() {
        // The guard makes repeated calls harmless while the bars already animate.
        if (!voiceAnimator.isStarted() && !voiceAnimator.isRunning()) {
            voiceAnimator.start();
        }
    }

    public void stopProgressAnimator() {
        // A sweep of 0 also turns the base ring white again in onDraw.
        progressSweepAngle = 0;
        if (progressAnimator.getDuration() < Integer.MAX_VALUE) {
            progressAnimator.cancel();
        }
        invalidate();
    }

    public void stopTimeLapseAnim() {
        mHandler.removeMessages(1);
        // Unlike pauseTimeLapseAnim, this clears all tick colors and progress.
        resetTimeLapse();
        invalidate();
    }

    public void stopVoiceAnimator() {
        // animatedValue keeps its last phase, but the bars are drawn only in VOICE_PHOTO mode.
        voiceAnimator.cancel();
    }

    @Override
    public void uiRotate(int rotation, boolean animation) {
        if (animation) {
            final float prevRotation = rotate;
            // The difference is wrapped so the turn takes the short way. From 270 to target 0, the
            // diff of -270 becomes +90, animating 270 to 360; the stored angle may leave 0–360.
            float diff = rotation - rotate;
            if (diff > 181.0f) {
                diff -= 360;
            } else if (diff < -181.0f) {
                diff += 360;
            }
            getRotateValueAnimator(prevRotation, prevRotation + diff).start();
        } else {
            setRotation(rotation);
        }
    }

    public void updateShortVideoDuration() {
        int videoDuration = CameraPreferences.getInstance().getShortVideoDuration();
        // Integer.MAX_VALUE is kept unscaled because it is the "unlimited" marker tested
        // elsewhere; other values are seconds, converted to milliseconds.
        if (videoDuration == Integer.MAX_VALUE) {
            progressAnimator.setDuration(videoDuration);
        } else {
            progressAnimator.setDuration(videoDuration * 1000);
        }
    }

    public interface ShutterListener {

    }

    /**
     * Computes 2^(-10t) · sin((t − factor/4) · 2π / factor) + 1, a damped wave that overshoots 1
     * and settles. With factor 0.2 it gives 0 at t = 0 and about 0.999 at t = 1.
     */
    public class SpringScaleInterpolator implements Interpolator {
        private float factor;

        public SpringScaleInterpolator(float factor) {
            this.factor = factor;
        }

        @Override
        public float getInterpolation(float input) {
            return (float) (Math.pow(2, -10f * input) * Math.sin((input - factor / 4) * (Math.PI * 2) / factor) + 1);
        }
    }

    /**
     * Only VOICE_PHOTO, SHORT_VIDEO and TIME_LAPSE add drawing in onDraw; PHOTO and VIDEO show
     * just the image.
     */
    public enum ShutterMode {
        PHOTO, TIME_LAPSE, VIDEO, SHORT_VIDEO, VOICE_PHOTO
    }
}
