package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Over the collage while a photo is being moved in its cell: the cell's centre lines, to line the
 * photo up.
 */
public class CollageGuideLineView extends View {

    private CollageView collageView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollageGuideLineView(Context context) {
        this(context, null);
    }

    public CollageGuideLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xCCFFFFFF);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void bindCollageView(CollageView collageView) {
        this.collageView = collageView;
        collageView.setGuideLineView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (collageView == null || !collageView.isMoving() || collageView.getCurrentLayout() == null) {
            return;
        }
        RectF b = collageView.getCurrentLayout().getBounds();
        canvas.drawLine(b.centerX(), b.top, b.centerX(), b.bottom, paint);
        canvas.drawLine(b.left, b.centerY(), b.right, b.centerY(), paint);
    }
}
