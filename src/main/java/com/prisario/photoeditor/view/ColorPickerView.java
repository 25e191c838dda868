package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The eyedropper laid over the editor's picture: it is given a snapshot of the picture, shows a
 * ring at the touch point filled with the colour under it, and reports that colour while the
 * finger moves. {@link #reset()} puts the ring back in the middle.
 */
public class ColorPickerView extends View {

    public interface OnColorPickerChangeListener {
        void onColorPicker(int color);

        void onColorPickerEnd();
    }

    private Bitmap bitmap;
    private OnColorPickerChangeListener listener;
    private float x = -1;
    private float y = -1;
    private int color = Color.TRANSPARENT;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 24 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    /** The picture to pick from, the size of this view; null drops it. */
    public void setCurrentBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void reset() {
        x = getWidth() / 2f;
        y = getHeight() / 2f;
        color = colorAt(x, y);
        invalidate();
    }

    private int colorAt(float px, float py) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return Color.TRANSPARENT;
        }
        int bx = (int) Math.max(0, Math.min(bitmap.getWidth() - 1, px * bitmap.getWidth() / getWidth()));
        int by = (int) Math.max(0, Math.min(bitmap.getHeight() - 1, py * bitmap.getHeight() / getHeight()));
        return bitmap.getPixel(bx, by);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = Math.max(0, Math.min(getWidth(), event.getX()));
        y = Math.max(0, Math.min(getHeight(), event.getY()));
        color = colorAt(x, y);
        invalidate();
        if (listener != null) {
            listener.onColorPicker(color);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (x < 0) {
            return;
        }
        fillPaint.setColor(color);
        canvas.drawCircle(x, y, radius, fillPaint);
        canvas.drawCircle(x, y, radius, ringPaint);
    }
}
