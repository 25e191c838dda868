/*
 * Draws and edits a circular focus area for a blur effect: a thin circle, thicker corner brackets
 * on its bounding square, and a crosshair while it is being dragged or resized. A touch on a
 * corner handle resizes the circle, a touch inside the circle moves it, and a touch inside that
 * lifts without moving makes the center jump to the lift point. Changes go to an
 * OnBlurChangedListener, with the radius in pixels and the center as fractions of the view size.
 * onSizeChanged must run before touches arrive, since it sets the center, maximum and default
 * radius and the drag area, while the handle regions are set only in onDraw.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.cameratab.utils.AngleUtils;
import com.lb.library.DensityUtils;

public class BlurView extends View {
    public interface OnBlurChangedListener {
        void onCenterChanged(float px, float py);

        void onRadiusChanged(int radius);

        boolean isTouchLocked();

        void onTapped(int x, int y);
    }

    /**
     * Baseline radius for a resize gesture; the live radius is derived from it while dragging and
     * it is updated only when a resize ends, on size change, or on reset.
     */
    private int RADIUS = 400;

    private boolean onMove = false;
    private boolean onScale = false;
    private int downX = 0;
    private int downY = 0;

    private Paint paint;
    private Point centerPoint;
    /**
     * Radius currently drawn; a resize keeps it between regionSize and maxRadius.
     */
    private int radius;
    private int lineLength;

    /**
     * Hit areas for the four corner handles, each a regionSize square centered on a corner of the
     * circle's bounding square; onDraw rebuilds them every frame so they follow the circle.
     */
    private Region leftTop;
    private Region rightTop;
    private Region leftBottom;
    private Region rightBottom;
    /**
     * Square bounding the circle; a down inside it that misses every handle starts a move. It is
     * refreshed when a gesture ends, not during the drag.
     */
    private Region dragRegion;

    /**
     * Set by a down inside the circle and cleared by any nonzero movement, so it stays true only
     * for a touch that never moved.
     */
    private boolean isTap;
    private int maxRadius;
    private int regionSize;
    private int addMarkLine;

    private int cornerLineSize;
    private int circleLineSize;

    /**
     * Default radius is maxRadius * 0.32 * 2; e.g. a 1080x1920 view gives center (540, 960),
     * maxRadius 540 and radius (int) 345.6 = 345.
     */
    public static final float RADIUS_RATIO = 0.32f;

    private OnBlurChangedListener onBlurChangedListener;

    public BlurView(Context context) {
        super(context);
        init(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xaaffffff);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        leftTop = new Region();
        rightTop = new Region();
        leftBottom = new Region();
        rightBottom = new Region();
        dragRegion = new Region();
        centerPoint = new Point();
        lineLength = DensityUtils.dpToPx(context, 26);
        regionSize = DensityUtils.dpToPx(context, 16 * 3);
        addMarkLine = DensityUtils.dpToPx(context, 8);

        cornerLineSize = DensityUtils.dpToPx(context, 2.5f);
        circleLineSize = DensityUtils.dpToPx(context, 1.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleLineSize);
        canvas.drawCircle(centerPoint.x, centerPoint.y, radius, paint);

        paint.setStrokeWidth(cornerLineSize);

        //lt
        int leftX = centerPoint.x - radius;
        int topY = centerPoint.y - radius;
        // Handle regions reach half of the 48dp regionSize, 24dp, on every side of each corner.
        int regionHalfSize = regionSize / 2;
        leftTop.set(leftX - regionHalfSize, topY - regionHalfSize, leftX + regionHalfSize, topY + regionHalfSize);
        canvas.drawLine(leftX, topY, leftX + lineLength, topY, paint);
        canvas.drawLine(leftX, topY, leftX, topY + lineLength, paint);

        //lb
        leftX = centerPoint.x - radius;
        topY = centerPoint.y + radius;
        leftBottom.set(leftX - regionHalfSize, topY - regionHalfSize, leftX + regionHalfSize, topY + regionHalfSize);
        canvas.drawLine(leftX, topY, leftX + lineLength, topY, paint);
        canvas.drawLine(leftX, topY, leftX, topY - lineLength, paint);

        //rb
        leftX = centerPoint.x + radius;
        topY = centerPoint.y + radius;
        rightBottom.set(leftX - regionHalfSize, topY - regionHalfSize, leftX + regionHalfSize, topY + regionHalfSize);
        canvas.drawLine(leftX, topY, leftX - lineLength, topY, paint);
        canvas.drawLine(leftX, topY, leftX, topY - lineLength, paint);

        //rt
        leftX = centerPoint.x + radius;
        topY = centerPoint.y - radius;
        rightTop.set(leftX - regionHalfSize, topY - regionHalfSize, leftX + regionHalfSize, topY + regionHalfSize);
        canvas.drawLine(leftX, topY, leftX - lineLength, topY, paint);
        canvas.drawLine(leftX, topY, leftX, topY + lineLength, paint);

        // The crosshair at the center is drawn only while a move or resize gesture is active.
        if (onMove || onScale) {
            canvas.drawLine(centerPoint.x, centerPoint.y - addMarkLine, centerPoint.x, centerPoint.y + addMarkLine, paint);
            canvas.drawLine(centerPoint.x - addMarkLine, centerPoint.y, centerPoint.x + addMarkLine, centerPoint.y, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerPoint.set(w / 2, h / 2);
        maxRadius = Math.min(centerPoint.x, centerPoint.y);
        RADIUS = (int) (maxRadius * RADIUS_RATIO * 2);
        radius = RADIUS;
        dragRegion.set(centerPoint.x - radius, centerPoint.y - radius, centerPoint.x + radius, centerPoint.y + radius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener must be set before the first touch reaches the view; when it reports a
        // lock, default View handling runs and the circle is left unchanged.
        if (onBlurChangedListener.isTouchLocked()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;

            // Handles are tested first, so a down that hits both a handle and the circle's
            // bounding square resizes instead of moving.
            onScale = leftTop.contains(x, y)
                || rightTop.contains(x, y)
                || leftBottom.contains(x, y)
                || rightBottom.contains(x, y);

            if (!onScale) {
                onMove = dragRegion.contains(x, y);
                if (onMove) {//点击圆内区域
                    isTap = true;

                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (onScale) {//伸缩
                // The distance moved from the down point is projected onto the direction from the
                // down point toward the center: cos is 1 when moving straight toward the center,
                // shrinking the radius, and -1 when moving straight away, growing it. E.g. RADIUS
                // 345 dragged 100 px straight outward gives 445, then clamped.
                float bearingCenter = AngleUtils.bearing(downX, downY, centerPoint.x, centerPoint.y);
                float bearingUpMove = AngleUtils.bearing(downX, downY, x, y);
                double angle = Math.cos(Math.toRadians(Math.abs(bearingUpMove - bearingCenter)));
                radius = (int) (RADIUS - angle * Math.sqrt((downX - x) * (downX - x) + (downY - y) * (downY - y)));

                // Clamp to the range regionSize..maxRadius, so the circle never gets smaller than
                // a handle or larger than half the shorter side.
                if (radius > regionSize) {
                    if (radius > maxRadius) {
                        radius = maxRadius;
                    }
                } else {
                    radius = regionSize;
                }

                if (onBlurChangedListener != null) {
                    onBlurChangedListener.onRadiusChanged(radius);
                }
                invalidate();
            } else if (onMove) {
                // A move uses deltas from the previous event, so the reference point is advanced
                // to the current position on each step.
                int dx = x - downX;
                int dy = y - downY;
                if (dx != 0 || dy != 0) {
                    isTap = false;
                }
                downX = x;
                downY = y;

                centerPoint.x += dx;
                centerPoint.y += dy;
                invalidate();
            }

        } else if (action == MotionEvent.ACTION_UP) {
            if (onScale) {
                // The final radius becomes the new baseline, so the next resize starts from the
                // current size.
                RADIUS = radius;
                dragRegion.set(centerPoint.x - radius, centerPoint.y - radius, centerPoint.x + radius, centerPoint.y + radius);
                onScale = false;
                invalidate();
            } else if (onMove) {
                // For an unmoved tap, the center jumps to where the finger lifted and onTapped is
                // reported before onCenterChanged.
                if (isTap) {
                    centerPoint.x = (int) event.getX();
                    centerPoint.y = (int) event.getY();

                    if (onBlurChangedListener != null) {
                        onBlurChangedListener.onTapped(centerPoint.x, centerPoint.y);
                    }
                }
                dragRegion.set(centerPoint.x - radius, centerPoint.y - radius, centerPoint.x + radius, centerPoint.y + radius);

                if (onBlurChangedListener != null) {
                    // The center is reported as fractions of the view size; e.g. (540, 960) in a
                    // 1080x1920 view gives 0.5 and 0.5.
                    onBlurChangedListener.onCenterChanged((float) centerPoint.x / getWidth(), (float) centerPoint.y / getHeight());
                }

                onMove = false;
                isTap = false;
                invalidate();
            }
        }
        // True only while a gesture is active, so a down outside the circle and its handles
        // returns false, and the view does not get the rest of that gesture.
        return onScale || onMove;
    }

    /**
     * Restores the centered circle and default radius using maxRadius from the last onSizeChanged,
     * then reports the radius and a 0.5, 0.5 center.
     */
    public void reset() {
        centerPoint.set(getWidth() / 2, getHeight() / 2);
        RADIUS = (int) (maxRadius * RADIUS_RATIO * 2);
        radius = RADIUS;
        dragRegion.set(centerPoint.x - radius, centerPoint.y - radius, centerPoint.x + radius, centerPoint.y + radius);
        if (onBlurChangedListener != null) {
            onBlurChangedListener.onRadiusChanged(RADIUS);
            onBlurChangedListener.onCenterChanged(0.5f, 0.5f);
        }
        invalidate();
    }

    /**
     * Moves the center without changing the radius, keeping the drag area in step and reporting
     * the center as fractions of the view size.
     */
    public void setCenterPosition(int x, int y) {
        centerPoint.set(x, y);
        dragRegion.set(centerPoint.x - radius, centerPoint.y - radius, centerPoint.x + radius, centerPoint.y + radius);
        if (onBlurChangedListener != null) {
            onBlurChangedListener.onCenterChanged((float) centerPoint.x / getWidth(), (float) centerPoint.y / getHeight());
        }
        invalidate();
    }

    public void setOnBlurChangedListener(OnBlurChangedListener onBlurChangedListener) {
        this.onBlurChangedListener = onBlurChangedListener;
    }
}
