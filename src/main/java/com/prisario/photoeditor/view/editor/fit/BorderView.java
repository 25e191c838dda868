package com.prisario.photoeditor.view.editor.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a photo inside a style frame: the photo, centre-cropped to the frame's size, shows where
 * the frame's mask is opaque, and the frame's layer is drawn over it. The frame (mask and layer)
 * can be flipped either way; {@link #createBitmap()} gives the result at the frame's size.
 */
public class BorderView extends View {

    private Bitmap bitmap;
    private Bitmap mask;
    private Bitmap layer;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BorderView(Context context) {
        this(context, null);
    }

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** The photo, the frame's mask and its layer (the layer may be null). */
    public void setBitmaps(Bitmap bitmap, Bitmap mask, Bitmap layer) {
        this.bitmap = bitmap;
        this.mask = mask;
        this.layer = layer;
        flipHorizontal = false;
        flipVertical = false;
        invalidate();
    }

    public void horizontalFlip() {
        flipHorizontal = !flipHorizontal;
        invalidate();
    }

    public void verticalFlip() {
        flipVertical = !flipVertical;
        invalidate();
    }

    /** The photo in the frame at the frame's size, or the photo alone when there is no frame. */
    public Bitmap createBitmap() {
        if (mask == null) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(result), mask.getWidth(), mask.getHeight());
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask != null) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            draw(canvas, getWidth(), getHeight());
            canvas.restoreToCount(save);
        }
    }

    private void draw(Canvas canvas, int w, int h) {
        if (bitmap != null) {
            float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        RectF rect = new RectF(0, 0, w, h);
        canvas.save();
        canvas.scale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1, w / 2f, h / 2f);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, rect, paint);
        paint.setXfermode(null);
        if (layer != null) {
            canvas.drawBitmap(layer, null, rect, paint);
        }
        canvas.restore();
    }
}
