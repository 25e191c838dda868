/*
 * Rotating image view that paints a filled circle in the bottom background colour, centred behind
 * its image.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.prisario.cameratab.views.rotate.RotateImageView;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

public class ProIconView extends RotateImageView {

    private Paint paint;
    private int minSize;

    public ProIconView(Context context) {
        super(context);
        initPaint();
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.bottom_background_color));
    }

    public ProIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn before super so the image lies over it.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, minSize / 2, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Diameter is the shorter side, capped at 34 dp; it stays zero, so no circle shows, until
        // the first size change.
        minSize = Math.min(Math.min(w, h), DensityUtils.dpToPx(getContext(), 34f));
    }
}
