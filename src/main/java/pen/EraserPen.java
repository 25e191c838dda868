package pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.welmerix.draw.DrawConfigure;

/**
 * Clears the drawing layer under the finger (the photo below the layer is not touched). It works
 * on the layer as the finger moves, so the erased part shows at once.
 */
public class EraserPen extends Pen {

    public EraserPen(Context context) {
        super(context);
    }

    @Override
    protected void setupPaint(DrawConfigure configure) {
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xFF000000);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void start(Canvas layer, float x, float y, DrawConfigure configure, float scale) {
        super.start(layer, x, y, configure, scale);
        layer.drawPath(path, paint);
    }

    @Override
    public void move(Canvas layer, float x, float y) {
        super.move(layer, x, y);
        layer.drawPath(path, paint);
    }

    @Override
    public void end(Canvas layer) {
        super.end(layer);
    }

    @Override
    public void drawStroke(Canvas canvas) {
    }
}
