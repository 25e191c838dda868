/*
 * Draws a transparent overlay over a camera preview: a focus ring, countdown digits, face boxes,
 * composition grids, a straighten reticle with an auto-level frame, collage masks with a cell
 * indicator, and a level-spirit crosshair. It also turns touches into tap, pinch and swipe
 * callbacks. Callers push state in through setters that store values and call invalidate, and
 * onDraw reads all of that state in a single pass with a fixed layer order. The countdown runs on
 * a main-looper Handler: startCountDown seeds the seconds, and countDown shows one digit and
 * schedules the next tick a second later. This repeats until the count reaches zero and the
 * listener is told. init must run first, because every paint, animator and detector used later is
 * built there.
 */
package com.prisario.cameratab.views;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.params.Face;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.dialog.popup.MoreView;
import com.prisario.cameratab.entity.AutoLevelClipData;
import com.prisario.cameratab.utils.AngleUtils;
import com.prisario.cameratab.utils.CameraPreferences;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.gesture.ScaleGestureDetector;

import app.camera.CameraManager;

import photo.video.filter.hd.camera.R;

public class CameraOverlayView extends View implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Reciprocal of the golden ratio. It places the golden grid lines at about 38.2% and 61.8% of
     * each side, and it shrinks each successive spiral arc.
     */
    private final float GOLDEN_SECTION = 0.618034f;

    private Paint paint;
    private boolean startFocus;
    /**
     * Current focus-ring radius in pixels. focusValueAnimator moves it from 56dp down to 36dp.
     */
    private int focusAnimatedValue;
    private float singleTapUpX;
    private float singleTapUpY;
    /**
     * One dp in pixels. It is the stroke width for both the focus ring and the face boxes.
     */
    private int focusCircleWidth;
    private ValueAnimator focusValueAnimator;
    /**
     * Focus-ring colour. startFocusAnim sets it to -1 (opaque white) and setFocusEnd switches it
     * to the theme colour.
     */
    private int strokeColor;
    private boolean zoomSupported;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Set by onScaleBegin only when a gesture listener exists, and cleared by a single-pointer
     * ACTION_UP. While it is set, move events skip swipe detection and return false before
     * reaching the tap detector.
     */
    private boolean isScaling;
    private GestureDetector gestureDetector;

    private Rect countDownTextRect = new Rect();

    /**
     * Animated from 48sp to 120sp on every tick. onDraw renders the digit at twice this size.
     */
    private int countDownTextSize;
    private ValueAnimator countDownValueAnimator;
    private int startTextSize;
    private int endTextSize;
    /**
     * Starts true and is set back to true by countDownEnd. startCountDown clears it, and while it
     * is false onDraw paints the digit.
     */
    private boolean isCountDownFinished;
    private String countDownText = "";
    private CameraActivity mActivity;

    /**
     * Codes 1 and 2 drive repeated beeps while the last digits are shown; code 3 is the one-second
     * tick that calls countDown again.
     */
    private interface HandlerWhat {
        int HANDLER_WHAT_COUNT_DOWN_2 = 2;
        int HANDLER_WHAT_COUNT_DOWN_1 = 1;
        int HANDLER_WHAT_COUNT_DOWN_OTHER = 3;
    }

    private boolean mPlayCountDownBeep;
    /**
     * Seconds still to display. countDown reads it for the digit and then decrements it, so it
     * holds the next value to show.
     */
    private int mRemainingSecs;

    // grid line
    private int lineType;

    private int themeColor;
    private int themeColor60;
    private int gridLineColor;
    private RectF rectF;
    /**
     * Scratch values rewritten on every spiral draw. Each arc step derives its centre and radius
     * from the previous step's values.
     */
    private float centerX, centerY, radius;
    private float lineLength;


    private Paint coverPaint;
    private boolean isSupportCollage;
    private int collageSquareSize;
    private int currentPicture;
    /**
     * 72dp in pixels. It is the minimum distance for a horizontal swipe, and twice it is the
     * minimum for a vertical one; it is also the maximum drift allowed on the other axis.
     */
    private int verticalThreshold = 0;
    private float xDown;
    private float yDown;
    /**
     * Limits a gesture to one fling. It is set when a swipe fires and cleared by any action other
     * than ACTION_DOWN or ACTION_MOVE.
     */
    private boolean isTrigger = false;
    /**
     * True until setAngle(pitch, roll) receives both values within 15 degrees. While true, the
     * level-spirit crosshair is hidden.
     */
    private boolean outLimit = true;
    private boolean showFaceRect;
    /**
     * Sensor coordinate space for face bounds. onDraw fetches it lazily from CameraManager when
     * null, and updateFaceParameter can replace it.
     */
    private Rect activeArraySize;
    private boolean isFront;
    private Face[] faces;

    public CameraOverlayView(Context context) {
        this(context, null);
    }

    public CameraOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Posted 1200 ms after setFocusEnd. startFocusAnim removes it, so a hide scheduled by an
     * earlier focus cannot cut a new ring short.
     */
    public Runnable focusEndDelayRunnable = new Runnable() {
        @Override
        public void run() {
            cancelFocus();
        }
    };

    /**
     * Hides the focus ring. It returns early when no ring is showing, which avoids a needless
     * redraw.
     */
    public void cancelFocus() {
        if (!startFocus)
            return;
        startFocus = false;
        invalidate();
    }

    /**
     * Each call shows the current digit, queues the next tick after 1000 ms, restarts the
     * grow-and-fade animation, optionally beeps, and then decrements. Trace for startCountDown(3):
     * "3" is shown and 2 remains; the next tick shows "2" and 1 remains; then "1" and 0 remains;
     * the tick after that finds zero and reports finished.
     */
    public void countDown() {
        // Stops beep repeats left over from the previous digit. The tick message need not be
        // removed here, because the tick that called this method has already been taken off the
        // queue.
        mHandler.removeMessages(HandlerWhat.HANDLER_WHAT_COUNT_DOWN_1);
        mHandler.removeMessages(HandlerWhat.HANDLER_WHAT_COUNT_DOWN_2);
        // At zero, no new tick is queued, so the chain stops after the finished callback.
        if (mRemainingSecs == 0) {
            if (onCountDownFinishedListener != null) {
                onCountDownFinishedListener.onCountDownFinished();
            }
            return;
        }
        // The check runs before the decrement, so this branch runs while "2" is on screen. Beeps
        // start 250 ms in and the handler repeats them every 260 ms; for "1" they start at 125 ms
        // and repeat every 160 ms.
        if (mRemainingSecs == 2) {
            mHandler.sendEmptyMessageDelayed(HandlerWhat.HANDLER_WHAT_COUNT_DOWN_2, 250);
        } else {
            if (mRemainingSecs == 1) {
                mHandler.sendEmptyMessageDelayed(HandlerWhat.HANDLER_WHAT_COUNT_DOWN_1, 125);
            }
        }
        // The text is set before the decrement, so the digit shown equals the seconds left before
        // this call.
        countDownText = "" + mRemainingSecs;
        mHandler.sendEmptyMessageDelayed(HandlerWhat.HANDLER_WHAT_COUNT_DOWN_OTHER, 1000);
        // The animator lasts 1000 ms, the same as the tick interval, so each digit finishes
        // growing and fading just as the next one arrives.
        countDownValueAnimator.start();
        if (mPlayCountDownBeep) {
            mActivity.getSoundPoolHelper().playCountSound();
        }
        mRemainingSecs = mRemainingSecs - 1;
    }

    /**
     * Removes all three message codes so no tick or beep fires afterwards. It also resets the size
     * and the remaining count, so a later start begins clean.
     */
    public void countDownEnd() {
        mHandler.removeMessages(HandlerWhat.HANDLER_WHAT_COUNT_DOWN_1);
        mHandler.removeMessages(HandlerWhat.HANDLER_WHAT_COUNT_DOWN_2);
        mHandler.removeMessages(HandlerWhat.HANDLER_WHAT_COUNT_DOWN_OTHER);
        isCountDownFinished = true;
        countDownTextSize = startTextSize;
        mRemainingSecs = 0;
        invalidate();
    }

    /**
     * Repeats the auto-level rectangle math from onDraw and returns its sides as fractions of the
     * view. It returns null when auto-level is off. The same AutoLevelClipData instance is
     * overwritten and returned on every call.
     */
    public AutoLevelClipData getAutoLevelClipData(boolean isPortrait) {
        if (!autoLevel)
            return null;
        // Portrait uses the roll stored by setAngle; otherwise a fresh roll is read from
        // CameraManager.
        int newRollAngle = isPortrait ? rollAngle : CameraManager.getInstance().getRollAngle();
        int angle = newRollAngle;
        angle %= 90;
        // Maps the roll modulo 90 onto 0..90. For angle ≤ 45 the value is 45·sin(angle·π/90);
        // above 45 it is 90 minus that. Examples: angle 0 gives 0, so the line runs corner to
        // corner; angle 30 gives 38.97, so yStart is 0.433·height; angle 45 gives 45, so yStart is
        // half the height.
        double degrees = angle <= 45? 45 * Math.sin(angle * (Math.PI / 90.0)): 90 + -45 * Math.sin(angle * (Math.PI / 90.0));
        double percent = degrees / 90.0;
        float yStart = (float) (percent * getHeight());
        int xStart = 0;
        float yEnd = getHeight() - yStart;
        int xEnd = getWidth();
        // Adds the roll to the line bearing returned by AngleUtils. The result is passed to
        // Math.toRadians below, so it is treated as degrees.
        float radianAngle = AngleUtils.bearing(xStart, yStart, xEnd, yEnd) + newRollAngle;
        // initialHeight is the length of the slanted line. Its cosine and sine projections give
        // the rectangle's width and height.
        double initialHeight = Math.hypot(xStart - xEnd, yStart - yEnd);
        double targetWidth = Math.abs(Math.cos(Math.toRadians(radianAngle)) * initialHeight);
        double targetHeight = Math.abs(Math.sin(Math.toRadians(radianAngle)) * initialHeight);
        autoLevelClipData.clipIndex = newRollAngle;
        // For rolls strictly between 45 and 135 or between 225 and 315, the rectangle is measured
        // against the swapped view axes. clipIndex keeps the raw roll either way.
        if (newRollAngle > 45 && newRollAngle < 135
                || newRollAngle > 225 && newRollAngle < 315) {
            autoLevelClipData.pitchAngle = targetWidth / getHeight();
            autoLevelClipData.rollAngle = targetHeight / getWidth();
        } else {
            autoLevelClipData.pitchAngle = targetWidth / getWidth();
            autoLevelClipData.rollAngle = targetHeight / getHeight();
        }
        return autoLevelClipData;
    }

    /**
     * Two dp in pixels. It is the pixel offset per degree for the spirit point, and 3·density is
     * the half-length of each crosshair arm.
     */
    private int density;

    public void init(Context context) {
        // The cast means the view must be created with a CameraActivity context; any other context
        // throws ClassCastException here.
        mActivity = (CameraActivity) context;
        verticalThreshold = DensityUtils.dpToPx(context, 72);
        showFaceRect = true;
        themeColor = getResources().getColor(R.color.cameracolorPrimary);
        themeColor60 = getResources().getColor(R.color.cameracolorPrimary_60);
        // The grid type starts from the saved preference. setGridEnable can change it later.
        lineType = CameraPreferences.getInstance().getLineType();
        rectF = new RectF();
        centerX = centerY = radius = 0;
        gridLineColor = Color.argb(0x7D, 255, 255, 255);

        focusCircleWidth = DensityUtils.dpToPx(context, 1);
        // The focus ring shrinks from 56dp to 36dp over one second, redrawing on every frame.
        focusValueAnimator = ValueAnimator.ofInt(DensityUtils.dpToPx(context, 56),
                DensityUtils.dpToPx(context, 36));
        focusValueAnimator.setDuration(1000);
        focusValueAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                focusAnimatedValue = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });

        scaleGestureDetector = new ScaleGestureDetector(context, this);
        scaleGestureDetector.setSpanSlop(5);
        scaleGestureDetector.setMinSpan(5);
        scaleGestureDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, new SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps are ignored while a capture is in progress. Even then, true is returned so
                // the detector keeps tracking the gesture.
                if (gestureListener != null && !CameraManager.getInstance().isCapturing()) {
                    singleTapUpX = e.getX();
                    singleTapUpY = e.getY();
                    gestureListener.onSingleTapUp(singleTapUpX, singleTapUpY);
                }
                return true;
            }
        });

        startTextSize = DensityUtils.spToPx(context, 48);
        endTextSize = DensityUtils.spToPx(context, 120);
        countDownValueAnimator = ValueAnimator.ofInt(startTextSize, endTextSize);
        countDownValueAnimator.setDuration(1000);
        countDownValueAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                countDownTextSize = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        isCountDownFinished = true;
        coverPaint = new Paint();
        // Semi-transparent black, used to darken the strips outside the collage frame.
        coverPaint.setColor(0x99000000);

        straightenColor = getResources().getColor(R.color.cameracolorPrimary);

        straightenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        straightenPaint.setStrokeWidth(3);
        straightenPaint.setStyle(Paint.Style.STROKE);

        // Reticle geometry: a 40dp circle, horizontal arms reaching 100dp from centre, and
        // vertical arms reaching 60dp.
        circleRadius = DensityUtils.dpToPx(context, 40);
        hLine = DensityUtils.dpToPx(context, 100);
        vLine = DensityUtils.dpToPx(context, 60);

        autoLevelClipData = new AutoLevelClipData();
        collageSquareSize = DensityUtils.dpToPx(context, 60);
        currentPicture = 0;
        mSpiritPaint = new Paint();
        mSpiritPaint.setStrokeWidth(1);
        spiritPoint = new PointF();
        density = DensityUtils.dpToPx(context, 2);
    }

    public boolean isCountDownFinish() {
        return isCountDownFinished;
    }

    public void setSupportCollage(boolean isSupportCollage) {
        this.isSupportCollage = isSupportCollage;
    }

    /**
     * Layers are painted in this order, each over the previous: focus ring, countdown, faces,
     * grid, straighten/auto-level, collage, spirit level. The shared paint is reconfigured for
     * each layer, so every layer must set the style, colour and width it relies on.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (startFocus) {
            paint.setStrokeWidth(focusCircleWidth);
            paint.setColor(strokeColor);
            paint.setStyle(Style.STROKE);
            canvas.drawCircle(singleTapUpX, singleTapUpY, focusAnimatedValue, paint);
        }

        if (!isCountDownFinished) {
            paint.setTextSize(countDownTextSize * 2);
            paint.setStyle(Style.FILL);
            float textWidth = paint.measureText(countDownText);
            paint.getTextBounds(countDownText, 0, countDownText.length(), countDownTextRect);
            // Alpha is the animation's progress scaled to 0..255, and the digit is drawn with 255
            // minus that, so it fades as it grows. A size halfway from 48sp to 120sp gives alpha
            // 127, so the digit is drawn at 128.
            int alpha = (int) ((countDownTextSize - startTextSize) / (float) (endTextSize - startTextSize)
                    * 255);
            paint.setColor(Color.argb(255 - alpha, 255, 255, 255));
            // The digit is centred horizontally by its measured width. Its baseline sits at
            // (textHeight + viewHeight) / 2, which centres the glyph vertically.
            canvas.drawText(countDownText, (width - textWidth) / 2, (countDownTextRect.height()
                    + height) >> 1, paint);
        }

        if (showFaceRect && faces != null && faces.length > 0) {
            // This is fetched only once. After that, only updateFaceParameter refreshes the space
            // or the camera facing.
            if (activeArraySize == null) {
                activeArraySize = CameraManager.getInstance().getActiveArraySize();
                isFront = CameraManager.getInstance().isFrontCamera();
            }
            if (activeArraySize != null) {
                paint.setColor(themeColor);
                paint.setStrokeWidth(focusCircleWidth);
                paint.setStyle(Style.STROKE);
                for (Face face : faces) {
                    Rect rect = face.getBounds();
                    int left, top, right, bottom;
                    // Sensor x is scaled by viewHeight/activeWidth and sensor y by
                    // viewWidth/activeHeight, because the drawing below turns the sensor frame a
                    // quarter turn. Example: with a 4000-wide active array and a 1440-tall view, a
                    // left edge of 1000 maps to 360.
                    left = (int) (rect.left * (height / (float) activeArraySize.width()));
                    top = (int) (rect.top * (width / (float) activeArraySize.height()));
                    right = (int) (rect.right * (height / (float) activeArraySize.width()));
                    bottom = (int) (rect.bottom * (width / (float) activeArraySize.height()));
                    // Squares the box by growing its shorter side by half the difference at each
                    // end. A 200×160 box gives wd = 40, so top moves up 20 and bottom moves down
                    // 20.
                    int wd = (right - left) - (bottom - top);
                    if (wd > 0) {
                        int v = wd / 2;
                        top = top - v;
                        bottom = bottom + v;
                    } else if (wd < 0) {
                        int v = -wd / 2;
                        left = left - v;
                        right = right + v;
                    }
                    // The front camera box is also mirrored on the second axis (height − right
                    // down to height − left). The back camera maps y straight from left..right.
                    if (isFront) {
                        canvas.drawRoundRect(width - bottom, height - right, width - top, height
                                - left, 10, 10, paint);
                    } else {
                        canvas.drawRoundRect(width - bottom, left, width - top, right, 10, 10, paint);
                    }
                }
            }
        }

        paint.setColor(gridLineColor);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(1);
        // Grid types: 1 draws thirds; 2 draws golden lines; 3, 4, 8 and 9 draw a spiral and its
        // mirrored forms; 5 draws thirds across with one centre line; 6 and 7 draw a diagonal with
        // perpendiculars. Any other value draws no grid.
        switch (lineType) {
            case 1: // 3*3
                int horizontalOne, horizontalTwo, verticalOne;
                horizontalOne = width / 3;
                horizontalTwo = horizontalOne * 2;
                verticalOne = height / 3;
                canvas.drawLine(horizontalOne, 0, horizontalOne, height, paint);
                canvas.drawLine(horizontalTwo, 0, horizontalTwo, height, paint);
                canvas.drawLine(0, verticalOne, width, verticalOne, paint);
                canvas.drawLine(0, height - verticalOne, width, height - verticalOne, paint);
                break;
            case 2: // golden
                // With width 1000, a ≈ 382 and b ≈ 618. The height lines are placed the same way.
                float a = width * (1 - GOLDEN_SECTION);
                float b = width * GOLDEN_SECTION;
                float c = height * (1 - GOLDEN_SECTION);
                float d = height * GOLDEN_SECTION;
                canvas.drawLine(a, 0, a, height - 1, paint);
                canvas.drawLine(b, 0, b, height - 1, paint);
                canvas.drawLine(0, c, width - 1, c, paint);
                canvas.drawLine(0, d, width - 1, d, paint);
                break;
            case 3:// 这里绘制斐波拉契螺旋线比较复杂，单独书写代码绘制
            case 4:
            case 8:
            case 9:
                int x, y, w, h;
                // Fits a rectangle with width:height equal to GOLDEN_SECTION, centred in the view.
                // For a 1080×1920 view the ratio 0.5625 is below 0.618, so w = 1080, h = 1747 and
                // y = 86.
                if (width / (float) height < GOLDEN_SECTION) {
                    w = width;
                    h = (int) (w / GOLDEN_SECTION);
                    x = 0;
                    y = (height - h) / 2;
                } else {
                    h = height;
                    w = (int) (h * GOLDEN_SECTION);
                    x = (width - w) / 2;
                    y = 0;
                }
                // Remembers the depth so restoreToCount undoes the flip and translate along with
                // any save left open below.
                int saveCount = canvas.save();
                // Type 4 mirrors left-right, 8 mirrors top-bottom, 9 mirrors both, and 3 is drawn
                // unflipped.
                switch (lineType) {
                    case 4:
                        canvas.scale(-1, 1, width / 2, height / 2);
                        break;
                    case 8:
                        canvas.scale(1, -1, width / 2, height / 2);
                        break;
                    case 9:
                        canvas.scale(-1, -1, width / 2, height / 2);
                        break;
                }
                canvas.translate(x, y);
                // Insets each circle by half the stroke so the line stays inside its clip
                // rectangle.
                float strokeWidth = paint.getStrokeWidth() / 2;
                // The first arc is centred on the right edge with radius w, clipped to the region
                // below h·(1 − G). Each of the eight arcs shrinks the radius by G and moves the
                // centre, and its clip leaves only one quarter visible.
                centerX = w;
                radius = w;
                centerY = h * (1 - GOLDEN_SECTION);
                rectF.set(0, centerY, centerX, h);
                // Each clip is restored right after its arc, so the next clip is not intersected
                // with the previous one.
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
                canvas.restore();
                radius = radius * GOLDEN_SECTION;
                // The second centre sits at (w·G, w·G), which is the corner where the first square
                // meets the next.
                centerY = centerX = centerX * GOLDEN_SECTION;
                rectF.set(0, 0, centerX, centerY);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
                canvas.restore();
                radius = radius * GOLDEN_SECTION;
                centerY = centerY * GOLDEN_SECTION;
                rectF.set(centerX, 0, w, centerY);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
                canvas.restore();
                radius = radius * GOLDEN_SECTION;
                centerX = w - radius;
                rectF.set(centerX, centerY, w, centerY + radius);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
                canvas.restore();
                centerY = centerY + radius * (1 - GOLDEN_SECTION);
                radius = radius * GOLDEN_SECTION;
                rectF.set(centerX - radius, centerY, centerX, centerY + radius);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
                canvas.restore();
                centerX = centerX - radius * (1 - GOLDEN_SECTION);
                radius = radius * GOLDEN_SECTION;
                rectF.set(centerX - radius, centerY - radius, centerX, centerY);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
                canvas.restore();
                centerY = centerY - radius * (1 - GOLDEN_SECTION);
                radius = radius * GOLDEN_SECTION;
                rectF.set(centerX, centerY - radius, centerX + radius, centerY);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
                canvas.restore();
                centerX = centerX + radius * (1 - GOLDEN_SECTION);
                radius = radius * GOLDEN_SECTION;
                rectF.set(centerX, centerY, centerX + radius, centerY + radius);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
                canvas.restore();
                // 绘制五条线
                lineLength = h * (1 - GOLDEN_SECTION);
                // Five segments, with endpoints built from lineLength = h·(1 − G) and powers of G.
                // The last segment uses centerY + radius left over from the eighth arc, so it
                // depends on the arc steps running first.
                canvas.drawLine(0, lineLength, (float) (lineLength + lineLength * GOLDEN_SECTION
                        * GOLDEN_SECTION * GOLDEN_SECTION), lineLength, paint);

                canvas.drawLine(lineLength, 0, lineLength, lineLength, paint);

                canvas.drawLine(lineLength, GOLDEN_SECTION * lineLength, w, GOLDEN_SECTION
                        * lineLength, paint);

                canvas.drawLine((float) (w - lineLength * GOLDEN_SECTION * GOLDEN_SECTION),
                        GOLDEN_SECTION * lineLength, (float) (lineLength + lineLength * GOLDEN_SECTION *
                        GOLDEN_SECTION * GOLDEN_SECTION), lineLength, paint);

                canvas.drawLine(lineLength, centerY + radius,
                        (float) (lineLength + lineLength * GOLDEN_SECTION * GOLDEN_SECTION
                                * GOLDEN_SECTION),
                        centerY + radius, paint);

                canvas.restoreToCount(saveCount);
                break;
            case 5:
                // The vertical lines are at thirds. Both horizontal lines fall at the middle; for
                // an odd height they are one pixel apart.
                int hf = height / 2;
                int hc = width / 3;
                canvas.drawLine(hc, 0, hc, height, paint);
                canvas.drawLine(2 * hc, 0, 2 * hc, height, paint);
                canvas.drawLine(0, hf, width, hf, paint);
                canvas.drawLine(0, height - hf, width, height - hf, paint);
                break;
            case 7:
            case 6:
                // Draws the diagonal from top-right to bottom-left, plus a perpendicular from each
                // of the other two corners to that diagonal. Type 7 is the same figure mirrored
                // left-right.
                canvas.save();
                if (lineType == 7) {
                    canvas.scale(-1, 1, width / 2, height / 2);
                }
                canvas.drawLine(width, 0, 0, height, paint);
                // x1 and y1 are the foot of the perpendicular from (0,0): x1 = w·h²/(h² + w²). The
                // long cast is needed because w·h·h exceeds the int range; for 1080×1920 it is
                // about 3.98e9. That example gives x1 = 820 and y1 = 461.
                long x1 = (long) width * height * height / (height * height + width * width);
                int y1 = (int) ((width / (float) height) * x1);
                canvas.drawLine(0, 0, x1, y1, paint);
                canvas.drawLine(width, height, width - x1, height - y1, paint);
                canvas.restore();
                break;
        }

        if (showStraighten || autoLevel) {
            int centerX = width / 2;
            int centerY = height / 2;
            // The theme colour marks a roll within two degrees of 0/360, 90 or 270. Any other
            // roll, including one near 180, draws white.
            if ((rollAngle > 268 && rollAngle < 272) || (rollAngle < 2 || rollAngle > 358) || (rollAngle > 88 && rollAngle < 92))
                straightenPaint.setColor(straightenColor);
            else
                straightenPaint.setColor(Color.WHITE);
            if (showStraighten) {
                canvas.save();
                // Rotating by minus the roll around the view centre makes the reticle
                // counter-rotate as the roll changes.
                canvas.rotate(-rollAngle, centerX, centerY);
                canvas.drawCircle(centerX, centerY, circleRadius, straightenPaint);
                canvas.drawLine(centerX - hLine, centerY, centerX - circleRadius, centerY,
                        straightenPaint);
                canvas.drawLine(centerX + circleRadius, centerY, centerX + hLine, centerY,
                        straightenPaint);
                canvas.drawLine(centerX, centerY - vLine, centerX, centerY - circleRadius,
                        straightenPaint);
                canvas.drawLine(centerX, centerY + circleRadius, centerX, centerY + vLine,
                        straightenPaint);
                canvas.restore();
            }

            // Uses the same math as getAutoLevelClipData with the stored roll and the live view
            // size, so the two must be changed together. The rectangle is drawn rotated by minus
            // the roll.
            if (autoLevel) {
                int angle = rollAngle;
                angle %= 90;
                double degrees = angle <= 45? 45 * Math.sin(angle * (Math.PI / 90.0)): 90 + -45 * Math.sin(angle * (Math.PI / 90.0));
                double percent = degrees / 90.0;
                float yStart = (float) (percent * height);
                int xStart = 0;
                float yEnd = height - yStart;
                float radianAngle = AngleUtils.bearing(xStart, yStart, width, yEnd) + rollAngle;
                double initialHeight = Math.hypot(xStart - width, yStart - yEnd);
                double targetWidth = Math.abs(Math.cos(Math.toRadians(radianAngle)) * initialHeight);
                double targetHeight = Math.abs(Math.sin(Math.toRadians(radianAngle)) * initialHeight);
                canvas.save();
                canvas.rotate(-rollAngle, centerX, centerY);
                canvas.drawRect((float) (centerX - targetWidth / 2), (float) (centerY - targetHeight
                        / 2), (float) (centerX + targetWidth / 2), (float) (centerY + targetHeight
                        / 2), straightenPaint);
                canvas.restore();
            }
        }

        // Each collage mode darkens the area outside a frame of fixed aspect. Unless
        // MoreView.isCoverCollage is set, it also draws a 60dp icon whose cell at index
        // currentPicture is filled.
        if (isSupportCollage) {
            int currentPictureMode = mActivity.getPictureMode();
            if (currentPictureMode == CameraActivity.pictureModes[1]) {
                // The frame height is twice its width. A view taller than 2:1 gets top and bottom
                // bars, a wider view gets side bars, and exactly 2:1 gets none. For 1080×1920 the
                // ratio is 1.78, so side bars are (1080 − 960)/2 = 60 px.
                float wh = height / (float) width;
                if (wh > 2) {
                    int barWidth = (height - 2 * width) / 2;
                    canvas.drawRect(0, 0, width, barWidth, coverPaint);
                    canvas.drawRect(0, height - barWidth, width, height, coverPaint);
                } else if (wh < 2) {
                    int barWidth = (width - height / 2) / 2;
                    canvas.drawRect(0, 0, barWidth, height, coverPaint);
                    canvas.drawRect(width - barWidth, 0, width, height, coverPaint);
                }

                if (!MoreView.isCoverCollage) {
                    int collageStartX = width / 2 - collageSquareSize / 2;
                    int collageStartY = height / 2 - collageSquareSize / 2;
                    paint.setStyle(Style.FILL);
                    paint.setColor(themeColor60);
                    // Two side-by-side cells: index 0 fills the left, 1 fills the right, and any
                    // other index fills nothing.
                    if (currentPicture == 0) {
                        canvas.drawRect(collageStartX, collageStartY, collageStartX
                                + collageSquareSize / 2, collageStartY + collageSquareSize, paint);
                    } else if (1 == currentPicture) {
                        canvas.drawRect(collageStartX + collageSquareSize / 2, collageStartY,
                                collageStartX + collageSquareSize, collageStartY + collageSquareSize,
                                paint);
                    }
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Style.STROKE);
                    canvas.drawRect(collageStartX, collageStartY, collageStartX + collageSquareSize
                            / 2, collageStartY + collageSquareSize, paint);
                    canvas.drawRect(collageStartX + collageSquareSize / 2, collageStartY,
                            collageStartX + collageSquareSize, collageStartY + collageSquareSize,
                            paint);
                }
            } else if (currentPictureMode == CameraActivity.pictureModes[2]) {
                // The frame height is half the width, with bars top and bottom. For 1080×1920 each
                // bar is (1920 − 540)/2 = 690 px. The icon's cells are stacked vertically.
                int halfWidth = width / 2;
                int barWidth = (height - halfWidth) / 2;
                canvas.drawRect(0, 0, width, barWidth, coverPaint);
                canvas.drawRect(0, height - barWidth, width, height, coverPaint);

                if (!MoreView.isCoverCollage) {
                    int collageStartX = halfWidth - collageSquareSize / 2;
                    int collageStartY = height / 2 - collageSquareSize / 2;
                    paint.setStyle(Style.FILL);
                    paint.setColor(themeColor60);
                    if (currentPicture == 0) {
                        canvas.drawRect(collageStartX, collageStartY, collageStartX
                                + collageSquareSize, collageStartY + collageSquareSize / 2, paint);
                    } else if (1 == currentPicture) {
                        canvas.drawRect(collageStartX, collageStartY + collageSquareSize / 2,
                                collageStartX + collageSquareSize, collageStartY + collageSquareSize,
                                paint);
                    }
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Style.STROKE);
                    canvas.drawRect(collageStartX, collageStartY, collageStartX + collageSquareSize,
                            collageStartY + collageSquareSize / 2, paint);
                    canvas.drawRect(collageStartX, collageStartY + collageSquareSize / 2,
                            collageStartX + collageSquareSize, collageStartY + collageSquareSize,
                            paint);
                }
            } else if (currentPictureMode == CameraActivity.pictureModes[3]) {
                // A square frame with a 2×2 icon. For 1080×1920 each bar is 420 px, and indices 0
                // to 3 fill the cells in reading order.
                int barWidth = (height - width) / 2;
                canvas.drawRect(0, 0, width, barWidth, coverPaint);
                canvas.drawRect(0, height - barWidth, width, height, coverPaint);

                if (!MoreView.isCoverCollage) {
                    int sq = collageSquareSize / 2;
                    int collageStartX = width / 2 - sq;
                    int collageStartY = height / 2 - sq;
                    paint.setStyle(Style.FILL);
                    paint.setColor(themeColor60);
                    if (currentPicture == 0) {
                        canvas.drawRect(collageStartX, collageStartY, collageStartX + sq,
                                collageStartY + sq, paint);
                    } else if (1 == currentPicture) {
                        canvas.drawRect(collageStartX + sq, collageStartY, collageStartX
                                + collageSquareSize, collageStartY + sq, paint);
                    } else if (2 == currentPicture) {
                        canvas.drawRect(collageStartX, collageStartY + sq, collageStartX + sq,
                                collageStartY + collageSquareSize, paint);
                    } else if (3 == currentPicture) {
                        canvas.drawRect(collageStartX + sq, collageStartY + sq, collageStartX
                                + collageSquareSize, collageStartY + collageSquareSize, paint);
                    }

                    paint.setColor(Color.WHITE);
                    paint.setStyle(Style.STROKE);
                    canvas.drawRect(collageStartX, collageStartY, collageStartX + sq, collageStartY
                            + sq, paint);
                    canvas.drawRect(collageStartX + sq, collageStartY, collageStartX
                            + collageSquareSize, collageStartY + sq, paint);

                    canvas.drawRect(collageStartX, collageStartY + sq, collageStartX + sq,
                            collageStartY + collageSquareSize, paint);
                    canvas.drawRect(collageStartX + sq, collageStartY + sq, collageStartX
                            + collageSquareSize, collageStartY + collageSquareSize, paint);
                }
            } else if (currentPictureMode == CameraActivity.pictureModes[4]) {
                // The frame width is a third of the height, with side bars. For 1080×1920 each bar
                // is (1080 − 640)/2 = 220 px, and indices 0 to 2 select columns.
                int barWidth = (width - height / 3) / 2;
                canvas.drawRect(0, 0, barWidth, height, coverPaint);
                canvas.drawRect(width - barWidth, 0, width, height, coverPaint);

                if (!MoreView.isCoverCollage) {
                    int sq = collageSquareSize / 2;
                    // Integer division, so the third column absorbs any remainder of
                    // collageSquareSize.
                    int w = collageSquareSize / 3;
                    int collageStartX = width / 2 - sq;
                    int collageStartY = height / 2 - sq;
                    paint.setStyle(Style.FILL);
                    paint.setColor(themeColor60);
                    if (currentPicture == 0) {
                        canvas.drawRect(collageStartX, collageStartY, collageStartX + w,
                                collageStartY + collageSquareSize, paint);
                    } else if (1 == currentPicture) {
                        canvas.drawRect(collageStartX + w, collageStartY, w * 2 + collageStartX,
                                collageStartY + collageSquareSize, paint);
                    } else if (2 == currentPicture) {
                        canvas.drawRect(w * 2 + collageStartX, collageStartY, collageStartX
                                + collageSquareSize, collageStartY + collageSquareSize, paint);
                    }

                    paint.setColor(Color.WHITE);
                    paint.setStyle(Style.STROKE);
                    canvas.drawRect(collageStartX, collageStartY, collageStartX + w, collageStartY
                            + collageSquareSize, paint);
                    canvas.drawRect(collageStartX + w, collageStartY, w * 2 + collageStartX,
                            collageStartY + collageSquareSize, paint);
                    canvas.drawRect(w * 2 + collageStartX, collageStartY, collageStartX
                            + collageSquareSize, collageStartY + collageSquareSize, paint);

                }
            } else if (currentPictureMode == CameraActivity.pictureModes[5]) {
                // The frame height is a third of the width, with bars top and bottom. For
                // 1080×1920 each bar is 780 px, and indices 0 to 2 select rows.
                int barHeight = (height - width / 3) / 2;
                canvas.drawRect(0, 0, width, barHeight, coverPaint);
                canvas.drawRect(0, height - barHeight, width, height, coverPaint);

                if (!MoreView.isCoverCollage) {
                    int sq = collageSquareSize / 2;
                    int h = collageSquareSize / 3;
                    int collageStartX = width / 2 - sq;
                    int collageStartY = height / 2 - sq;
                    paint.setStyle(Style.FILL);
                    paint.setColor(themeColor60);
                    if (currentPicture == 0) {
                        canvas.drawRect(collageStartX, collageStartY, collageStartX
                                + collageSquareSize, collageStartY + h, paint);
                    } else if (1 == currentPicture) {
                        canvas.drawRect(collageStartX, collageStartY + h, collageStartX
                                + collageSquareSize, h * 2 + collageStartY, paint);
                    } else if (2 == currentPicture) {
                        canvas.drawRect(collageStartX, h * 2 + collageStartY, collageStartX
                                + collageSquareSize, collageStartY + collageSquareSize, paint);
                    }

                    paint.setColor(Color.WHITE);
                    paint.setStyle(Style.STROKE);
                    canvas.drawRect(collageStartX, collageStartY, collageStartX + collageSquareSize,
                            collageStartY + h, paint);
                    canvas.drawRect(collageStartX, collageStartY + h, collageStartX
                                    + collageSquareSize, h * 2 + collageStartY,
                            paint);
                    canvas.drawRect(collageStartX, h * 2 + collageStartY, collageStartX
                            + collageSquareSize, collageStartY + collageSquareSize, paint);
                }
            } else if (currentPictureMode == CameraActivity.pictureModes[6]) {
                // A square frame with a 3×3 icon. Cell i sits at row i/3 and column i%3, and each
                // side is collageSquareSize/3. With a 180 px icon, cell 4 starts 30 px left of and
                // above the centre.
                int barHeight = (height - width) / 2;
                canvas.drawRect(0, 0, width, barHeight, coverPaint);
                canvas.drawRect(0, height - barHeight, width, height, coverPaint);

                if (!MoreView.isCoverCollage) {
                    int sq = collageSquareSize / 2;
                    int w = collageSquareSize / 3;
                    for (int i = 0; i < 9; i++) {
                        int row = i / 3;
                        int col = i % 3;
                        int left = width / 2 - sq + col * w;
                        int top = height / 2 - sq + row * w;
                        // Only the selected cell is filled, then every cell gets a white outline
                        // on top.
                        if (i == currentPicture) {
                            paint.setStyle(Style.FILL);
                            paint.setColor(themeColor60);
                            canvas.drawRect(left, top, left + w, top + w, paint);
                        }

                        paint.setColor(Color.WHITE);
                        paint.setStyle(Style.STROKE);
                        canvas.drawRect(left, top, left + w, top + w, paint);
                    }
                }
            }

        }

        // Shown only while the preference is on and the last pitch and roll were both within 15
        // degrees. The white cross stays at the view centre; the theme-coloured cross marks
        // spiritPoint.
        if (CameraPreferences.getInstance().isLevelSpiritEnabled() && !outLimit) {
            mSpiritPaint.setColor(Color.WHITE);
            int half = 3 * density;
            canvas.drawLine(centerPnt.x - half, centerPnt.y, centerPnt.x + half, centerPnt.y, mSpiritPaint);
            canvas.drawLine(centerPnt.x, centerPnt.y - half, centerPnt.x, centerPnt.y + half, mSpiritPaint);
            mSpiritPaint.setColor(themeColor);
            if (spiritPoint != null) {
                canvas.drawLine(spiritPoint.x - half, spiritPoint.y, spiritPoint.x + half, spiritPoint.y, mSpiritPaint);
                canvas.drawLine(spiritPoint.x, spiritPoint.y - half, spiritPoint.x, spiritPoint.y + half, mSpiritPaint);
            }
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (gestureListener != null) {
            gestureListener.onScale(detector);
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (gestureListener != null) {
            isScaling = true;
            gestureListener.onScaleBegin();
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (gestureListener != null) {
            gestureListener.onScaleEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomSupported) {
            scaleGestureDetector.onTouchEvent(event);
        }
        // getAction is not masked, so second-finger down/up events carry pointer bits and fall
        // into the final branch. There they reset isTrigger.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            xDown = event.getX();
            yDown = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (isScaling) {
                return false;
            }
            // a quick single-finger swipe triggers one fling per gesture
            if (event.getPointerCount() == 1 && !isTrigger) {
                float distanceY = Math.abs(event.getY() - yDown);
                // Horizontal swipe: vertical drift stays under the threshold, horizontal travel
                // reaches it, and it happens within 800 ms of the down event. With a 216 px
                // threshold, dx = +250 fires onFling(-1, true).
                if (distanceY < verticalThreshold) {
                    float dx = event.getX() - xDown;
                    if (Math.abs(dx) >= verticalThreshold
                            && event.getEventTime() - event.getDownTime() <= 800) {
                        isTrigger = true;
                        int direction = dx > 0 ? -1 : 1;
                        if (gestureListener != null) {
                            gestureListener.onFling(direction, true);
                        }
                    }
                } else if (Math.abs(event.getX() - xDown) < verticalThreshold) {
                    float dy = event.getY() - yDown;
                    if (Math.abs(dy) > verticalThreshold * 2
                            && event.getEventTime() - event.getDownTime() <= 1000) {
                        isTrigger = true;
                        int direction = dy > 0 ? -1 : 1;
                        if (gestureListener != null) {
                            gestureListener.onFling(direction, false);
                        }
                    }
                }
            }
        } else {
            isTrigger = false;
            if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_UP) {
                isScaling = false;
            }
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private AutoLevelClipData autoLevelClipData;

    private Paint straightenPaint;

    private int circleRadius;
    private int hLine;
    private int vLine;
    private int straightenColor;
    private boolean showStraighten;
    private boolean autoLevel;
    private int rollAngle;

    /**
     * Outside ±15 degrees on either axis, only the flag changes. Otherwise the spirit point moves
     * density pixels per degree from the centre: pitch moves it horizontally, roll vertically.
     * With density 6, pitch 5 and roll -3 place it 30 px right of and 18 px above the centre.
     */
    public void setAngle(float pitchAngle, float rollAngle) {
        if (Math.abs(pitchAngle) > 15 || Math.abs(rollAngle) > 15) {
            outLimit = true;
        } else {
            outLimit = false;
            spiritPoint.set(pitchAngle * density + getWidth() / 2, rollAngle * density + getHeight() / 2);
        }
        invalidate();
    }

    private Paint mSpiritPaint;
    private PointF spiritPoint;
    private Point centerPnt = new Point();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the fixed crosshair centred. Until the first layout, centerPnt stays at (0,0).
        centerPnt.set(w / 2, h / 2);
    }

    /**
     * Stores the roll in whole degrees for the straighten and auto-level layers. onDraw's colour
     * checks compare it against the 0–360 range.
     */
    public void setAngle(int rollAngle, boolean showStraighten, boolean autoLevel) {
        this.rollAngle = rollAngle;
        this.showStraighten = showStraighten;
        this.autoLevel = autoLevel;
        invalidate();
    }

    /**
     * faceCount of -1 means no array has been seen yet. detectCount counts how many arrays in a
     * row had that same length.
     */
    int faceCount = -1;
    int detectCount = 0;

    /**
     * A null array clears the boxes at once. A new length resets the count without drawing that
     * array. With an unchanged length, repeats 1–49 post the array for display, repeat 50 posts
     * null to hide the boxes, and later repeats do nothing until the length changes.
     */
    public void setFaceRect(final Face[] faces) {
        if (faces == null) {
            this.faces = faces;
            invalidate();
        } else {
            if (faceCount == -1) {
                faceCount = faces.length;
            }
            if (faces.length != faceCount) {
                faceCount = faces.length;
                detectCount = 0;
            } else {
                if (++detectCount < 50) {
                    // Posting hands the assignment and the redraw to the view's UI thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            CameraOverlayView.this.faces = faces;
                            invalidate();
                        }
                    });
                } else if (detectCount == 50) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            CameraOverlayView.this.faces = null;
                            invalidate();
                        }
                    });
                }
            }
        }

    }

    /**
     * Turns the ring the theme colour and hides it 1200 ms later through focusEndDelayRunnable.
     */
    public void setFocusEnd() {
        strokeColor = getResources().getColor(R.color.cameracolorPrimary);
        invalidate();
        postDelayed(focusEndDelayRunnable, 1200);
    }

    /**
     * onCountDownFinished fires once the remaining count reaches zero. onCountDownTick fires after
     * each one-second tick message.
     */
    public interface CountDownListener {
        void onCountDownFinished();

        void onCountDownTick();
    }

    private CountDownListener onCountDownFinishedListener;

    /**
     * onFling receives +1 or -1 as the direction. cameraAnim is true for horizontal swipes and
     * false for vertical ones.
     */
    public interface GestureListener {
        void onSingleTapUp(float x, float y);

        void onScale(ScaleGestureDetector detector);

        void onScaleBegin();

        void onScaleEnd();

        void onFling(int xy, boolean cameraAnim);
    }

    private GestureListener gestureListener;

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * Takes one of the grid type values handled in onDraw's switch and redraws right away.
     */
    public void setGridEnable(int lineType) {
        this.lineType = lineType;
        invalidate();
    }

    /**
     * When false, onTouchEvent never feeds the scale detector, so pinch callbacks cannot fire.
     */
    public void setIsZoomSupport(boolean zoomSupported) {
        this.zoomSupported = zoomSupported;
    }

    public void setOnCountDownFinishedListener(CountDownListener onCountDownFinishedListener) {
        this.onCountDownFinishedListener = onCountDownFinishedListener;
    }

    /**
     * Does not redraw; the change shows on the next draw.
     */
    public void setShowFaceRect(boolean showFaceRect) {
        this.showFaceRect = showFaceRect;
    }

    /**
     * Index of the collage cell to highlight. The valid range depends on the mode: 0–1, 0–3, 0–2
     * or 0–8.
     */
    public void setWhich(int which) {
        this.currentPicture = which;
        invalidate();
    }

    /**
     * The argument is stored as the number of seconds to count. The beep preference is read once
     * here and held for the whole countdown.
     */
    public void startCountDown(int selectedDrawableResourceId) {
        mPlayCountDownBeep = CameraPreferences.getInstance().isTimerSoundEnabled();

        mRemainingSecs = selectedDrawableResourceId;
        isCountDownFinished = false;
        countDown();
    }

    /**
     * Moves the ring to the tap point and restarts the shrink animation in white. It also cancels
     * any pending hide from an earlier focus.
     */
    public void startFocusAnim(float x, float y) {
        this.singleTapUpX = x;
        this.singleTapUpY = y;
        startFocus = true;
        invalidate();

        focusValueAnimator.start();
        strokeColor = -1;
        removeCallbacks(focusEndDelayRunnable);
        if (CameraPreferences.getInstance().isFocusSound()) {
            mActivity.getSoundPoolHelper().playFocusSound();
        }
    }

    /**
     * Overrides the lazy lookup in onDraw. Passing null makes onDraw fetch the active array again.
     */
    public void updateFaceParameter(boolean front, Rect active) {
        this.activeArraySize = active;
        this.isFront = front;
    }

    /**
     * Bound to the main looper, so ticks and beeps run on the UI thread. Codes 1 and 2 keep
     * re-queuing themselves while beeps are on, until countDown or countDownEnd removes them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerWhat.HANDLER_WHAT_COUNT_DOWN_1:
                    if (mPlayCountDownBeep) {
                        mHandler.sendEmptyMessageDelayed(HandlerWhat.HANDLER_WHAT_COUNT_DOWN_1, 160);
                        mActivity.getSoundPoolHelper().playCountSound();
                    }
                    break;
                case HandlerWhat.HANDLER_WHAT_COUNT_DOWN_2:
                    if (mPlayCountDownBeep) {
                        mHandler.sendEmptyMessageDelayed(HandlerWhat.HANDLER_WHAT_COUNT_DOWN_2, 260);
                        mActivity.getSoundPoolHelper().playCountSound();
                    }
                    break;
                // On the last tick, countDown reports finished first, and then onCountDownTick
                // still fires.
                case HandlerWhat.HANDLER_WHAT_COUNT_DOWN_OTHER:
                    countDown();
                    if (onCountDownFinishedListener != null) {
                        onCountDownFinishedListener.onCountDownTick();
                    }
                    break;
            }
        }
    };
}
