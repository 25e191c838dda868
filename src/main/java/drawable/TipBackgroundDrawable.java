package drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import photo.video.filter.hd.camera.R;

/**
 * A tip's bubble: a rounded box in the accent colour with a small arrow at the bottom middle,
 * pointing at what the tip is about.
 */
public class TipBackgroundDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float arrow;
    private final float radius;

    public TipBackgroundDrawable(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.accent));
        float density = context.getResources().getDisplayMetrics().density;
        arrow = 6 * density;
        radius = 4 * density;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF box = new RectF(b.left, b.top, b.right, b.bottom - arrow);
        canvas.drawRoundRect(box, radius, radius, paint);
        Path path = new Path();
        path.moveTo(b.centerX() - arrow, box.bottom);
        path.lineTo(b.centerX() + arrow, box.bottom);
        path.lineTo(b.centerX(), b.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean getPadding(Rect padding) {
        int p = Math.round(radius * 2);
        padding.set(p, p, p, p + Math.round(arrow));
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
