package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lines through the middle of the freestyle collage, shown while a dragged card's centre rests on
 * them (it snaps there).
 */
public class FreestyleGuideLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean vertical;
    private boolean horizontal;

    public FreestyleGuideLineView(Context context) {
        this(context, null);
    }

    public FreestyleGuideLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF00E5FF);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void bindFreestyleView(FreeStyleView freeStyleView) {
        freeStyleView.setGuideLineView(this);
    }

    /** Shows the vertical and horizontal middle lines, or hides them. */
    void showGuides(boolean vertical, boolean horizontal) {
        if (this.vertical != vertical || this.horizontal != horizontal) {
            this.vertical = vertical;
            this.horizontal = horizontal;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (vertical) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        }
        if (horizontal) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        }
    }
}
