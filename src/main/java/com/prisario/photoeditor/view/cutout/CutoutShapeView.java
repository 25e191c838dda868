package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;

/**
 * Shape cut-out: a shape (action 2) laid over the photo, the photo fitted into the view. The
 * shape starts centred, as large as the photo's short side, and follows the finger; outside it the
 * photo is dimmed. {@link #cutoutBitmap()} gives the photo cut to the shape (square, the shape's
 * bounds), or the whole photo with no shape (action 1).
 */
public class CutoutShapeView extends View {

    public interface OnCutoutShapeChangeListener {
        void onCutoutShapeChange();
    }

    private Bitmap source;
    private ShapeEntity shapeEntity;
    private int action = 1;
    private OnCutoutShapeChangeListener listener;
    /** The shape's bounds in the photo's pixels. */
    private final RectF shapeBounds = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float lastX;
    private float lastY;

    public CutoutShapeView(Context context) {
        this(context, null);
    }

    public CutoutShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnCutoutShapeChangeListener(OnCutoutShapeChangeListener listener) {
        this.listener = listener;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        source = bitmap;
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        shapeBounds.set(0, 0, side, side);
        shapeBounds.offset((bitmap.getWidth() - side) / 2f, (bitmap.getHeight() - side) / 2f);
        invalidate();
    }

    public int getAction() {
        return action;
    }

    /** 1: no shape, 2: cut to the shape. */
    public void setAction(int action) {
        this.action = action;
        invalidate();
    }

    public ShapeEntity getShapeEntity() {
        return shapeEntity;
    }

    public void setShapeEntity(ShapeEntity shapeEntity) {
        this.shapeEntity = shapeEntity;
        invalidate();
    }

    /** The photo cut to the shape (transparent outside it), or the photo when there is no shape. */
    public Bitmap cutoutBitmap() {
        if (action != 2 || shapeEntity == null) {
            return source.copy(Bitmap.Config.ARGB_8888, false);
        }
        int w = Math.round(shapeBounds.width());
        int h = Math.round(shapeBounds.height());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawPath(shapeEntity.getPath(new RectF(0, 0, w, h)), p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, -shapeBounds.left, -shapeBounds.top, p);
        return bitmap;
    }

    private float updateMatrix() {
        float scale = Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - source.getWidth() * scale) / 2f, (getHeight() - source.getHeight() * scale) / 2f);
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null) {
            return;
        }
        updateMatrix();
        paint.setAlpha(action == 2 && shapeEntity != null ? 90 : 255);
        canvas.drawBitmap(source, matrix, paint);
        paint.setAlpha(255);
        if (action == 2 && shapeEntity != null) {
            RectF bounds = new RectF();
            matrix.mapRect(bounds, shapeBounds);
            Path path = shapeEntity.getPath(bounds);
            canvas.save();
            canvas.clipPath(path);
            canvas.drawBitmap(source, matrix, paint);
            canvas.restore();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null || action != 2) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = updateMatrix();
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                dx = Math.max(-shapeBounds.left, Math.min(source.getWidth() - shapeBounds.right, dx));
                dy = Math.max(-shapeBounds.top, Math.min(source.getHeight() - shapeBounds.bottom, dy));
                shapeBounds.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onCutoutShapeChange();
                }
                return true;
            default:
                return true;
        }
    }
}
