package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch of the pickers. Style {@link #STYLE_NONE} shows "no colour" (a slashed swatch),
 * {@link #STYLE_PICKER} the custom-colour button (a colour wheel, or the picked colour ringed once
 * one is picked), {@link #STYLE_COLOR} the colour itself. Shape 0 is a circle, 1 a rounded square;
 * theme 0 draws the outline light (for dark menus), 1 dark.
 */
public class ColorButton extends View {

    public static final int STYLE_NONE = 0;
    public static final int STYLE_PICKER = 1;
    public static final int STYLE_COLOR = 3;

    private int color = Color.TRANSPARENT;
    private boolean ringed;
    private int style = STYLE_COLOR;
    private int shape;
    private int theme;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ColorButton(Context context) {
        this(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public int getColor() {
        return color;
    }

    /** The colour shown; ringed draws an outline round it (the picked custom colour). */
    public void setColor(int color, boolean ringed) {
        this.color = color;
        this.ringed = ringed;
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public void setTheme(int theme) {
        this.theme = theme;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = linePaint.getStrokeWidth();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float r = shape == 0 ? Math.min(rect.width(), rect.height()) / 2 : rect.width() / 5;
        linePaint.setColor(theme == 0 ? 0xFFDDDDDD : 0xFF444444);
        paint.setShader(null);
        if (style == STYLE_NONE) {
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rect, r, r, paint);
            linePaint.setColor(0xFFE53935);
            canvas.drawLine(rect.right, rect.top, rect.left, rect.bottom, linePaint);
        } else if (style == STYLE_PICKER && Color.alpha(color) == 0) {
            paint.setShader(new SweepGradient(rect.centerX(), rect.centerY(),
                    new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
            canvas.drawRoundRect(rect, r, r, paint);
        } else {
            paint.setColor(color);
            canvas.drawRoundRect(rect, r, r, paint);
            if (ringed || style == STYLE_PICKER) {
                canvas.drawRoundRect(rect, r, r, linePaint);
            }
        }
    }
}
