package com.prisario.photoeditor.view.cutout.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A cut-out shape's thumbnail: the shape filled grey, or in the accent colour when selected.
 */
public class ShapeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ShapeEntity shapeEntity;
    private boolean select;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeEntity(ShapeEntity shapeEntity) {
        this.shapeEntity = shapeEntity;
        invalidate();
    }

    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeEntity == null) {
            return;
        }
        float inset = Math.min(getWidth(), getHeight()) * 0.1f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(select ? 0xFFFF4081 : Color.LTGRAY);
        canvas.drawPath(shapeEntity.getPath(bounds), paint);
    }
}
