package com.prisario.photoeditor.view.multifit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.BackgroundPainter;
import com.prisario.photoeditor.view.editor.frame.FrameView;

/**
 * One multi-fit square: the shared background of the configure (or this photo's own blurred
 * picture, {@link #setBgBitmap}), the photo fitted whole in the middle at the configure's size,
 * with its shadow and border, and the frame stretched over the square.
 */
public class MultiFitView extends View {

    private MultiFitConfigure configure;
    private Bitmap imageBitmap;
    private Bitmap bgBitmap;
    private FrameBean.Frame frame;
    private Bitmap frameBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public MultiFitView(Context context) {
        this(context, null);
    }

    public MultiFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMultiFitConfigure(MultiFitConfigure configure) {
        this.configure = configure;
    }

    /** The photo (null while it loads). */
    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    /** This photo's own background, used while the configure shares none (null: none yet). */
    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }

    /** Draws again with the configure as it is now. */
    public void refreshView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSquare(canvas, getWidth(), getHeight());
    }

    /** Draws the square into a w x h canvas. */
    public void drawSquare(Canvas canvas, int w, int h) {
        if (configure == null) {
            return;
        }
        drawBackground(canvas, w, h);
        if (imageBitmap != null) {
            float fit = Math.min((float) w / imageBitmap.getWidth(), (float) h / imageBitmap.getHeight());
            float s = fit * configure.getScale();
            float pw = imageBitmap.getWidth() * s;
            float ph = imageBitmap.getHeight() * s;
            RectF rect = new RectF((w - pw) / 2f, (h - ph) / 2f, (w + pw) / 2f, (h + ph) / 2f);
            float border = Math.min(pw, ph) * configure.getBorderWidthRatio() / 1000f;
            RectF outer = new RectF(rect.left - border, rect.top - border, rect.right + border, rect.bottom + border);
            if (configure.getShadowSize() > 0) {
                int alpha = configure.getShadowOpacity() * 255 / 100;
                int color = configure.getShadowColor();
                rectPaint.setColor(Color.WHITE);
                rectPaint.setShadowLayer(Math.min(w, h) * configure.getShadowSize() / 1000f + 1, 0, 0,
                        Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                canvas.drawRect(outer, rectPaint);
                rectPaint.clearShadowLayer();
            }
            if (border > 0) {
                rectPaint.setColor(configure.getBorderColor());
                canvas.drawRect(outer, rectPaint);
            }
            matrix.reset();
            matrix.postScale(s, s);
            matrix.postTranslate(rect.left, rect.top);
            canvas.drawBitmap(imageBitmap, matrix, paint);
        }
        if (configure.getFrame() != frame) {
            frame = configure.getFrame();
            frameBitmap = frame == null ? null : FrameView.decodeFrame(frame);
        }
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new RectF(0, 0, w, h), paint);
        }
    }

    private void drawBackground(Canvas canvas, int w, int h) {
        Object bg = configure.isSameBg() ? configure.getBgObject() : bgBitmap;
        if (!BackgroundPainter.paint(canvas, bg, w, h, paint, matrix)) {
            canvas.drawColor(Color.WHITE);
        }
    }
}
