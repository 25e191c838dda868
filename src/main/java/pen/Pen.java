package pen;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.welmerix.draw.DrawConfigure;

/**
 * A drawing pen of the DrawView. A stroke is built as a path from the finger's points (rounded by
 * the configure's smooth factor); plain pens show the path while the finger moves and paint it on
 * the drawing layer when the finger lifts, so an opacity below 100 stays even along the stroke.
 * Coordinates and widths are in pixels of the drawing layer.
 */
public class Pen {

    public static final int STYLE_SOLID = 0;
    public static final int STYLE_DASH = 1;
    public static final int STYLE_GLOW = 2;

    protected final Context context;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    protected final Path path = new Path();
    protected float lastX, lastY;
    protected float strokeWidth;
    private final int style;
    private float touchTolerance;
    private boolean smooth;

    public Pen(Context context) {
        this(context, STYLE_SOLID);
    }

    public Pen(Context context, int style) {
        this.context = context;
        this.style = style;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getStyle() {
        return style;
    }

    /** Starts a stroke at (x, y); {@code scale} is the layer-to-screen scale of the view. */
    public void start(Canvas layer, float x, float y, DrawConfigure configure, float scale) {
        strokeWidth = configure.getStrokeWidth() / scale;
        touchTolerance = configure.getTouchTolerance() / scale;
        smooth = configure.getSmoothFactor() > 0f;
        setupPaint(configure);
        path.reset();
        path.moveTo(x, y);
        // A tap without a move leaves a dot.
        path.lineTo(x + 0.1f, y);
        lastX = x;
        lastY = y;
    }

    protected void setupPaint(DrawConfigure configure) {
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(configure.getPaintColor());
        paint.setPathEffect(style == STYLE_DASH ? new DashPathEffect(new float[]{strokeWidth * 2f, strokeWidth * 1.5f}, 0f) : null);
        paint.setMaskFilter(style == STYLE_GLOW ? new BlurMaskFilter(Math.max(1f, strokeWidth / 2f), BlurMaskFilter.Blur.NORMAL) : null);
    }

    public void move(Canvas layer, float x, float y) {
        if (Math.abs(x - lastX) < touchTolerance && Math.abs(y - lastY) < touchTolerance) {
            return;
        }
        if (smooth) {
            path.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
        } else {
            path.lineTo(x, y);
        }
        lastX = x;
        lastY = y;
    }

    public void end(Canvas layer) {
        path.lineTo(lastX, lastY);
        layer.drawPath(path, paint);
        path.reset();
    }

    /** Draws the stroke in progress (layer coordinates) over the layer on screen. */
    public void drawStroke(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
