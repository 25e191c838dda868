package com.welmerix.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import pen.Pen;

/**
 * A transparent drawing layer, optionally over a photo ({@link #setImageBitmap}). One finger
 * draws with the current {@link Pen}; two fingers zoom and move within the configure's scale
 * range. Every finished stroke is written to a cache file and pushed on {@link DrawStackManager};
 * {@link #setCacheFilePath} shows one of those states again (null: the saved drawing).
 * {@link #saveCacheBitmap()} keeps the current drawing as the saved one.
 */
public class DrawView extends View {

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Matrix gestureStart = new Matrix();
    private Bitmap image;
    private Bitmap layer;
    private Canvas layerCanvas;
    private Bitmap saveCache;
    private Pen pen;
    private DrawConfigure drawConfigure = new DrawConfigure();
    private boolean drawEnable;
    private boolean drawing;
    private boolean zooming;
    private float startDistance, startMidX, startMidY;

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEnable(boolean drawEnable) {
        this.drawEnable = drawEnable;
    }

    public void setDrawConfigure(DrawConfigure drawConfigure) {
        this.drawConfigure = drawConfigure;
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    public Pen getPen() {
        return pen;
    }

    /** The photo drawn on: the drawing layer takes its size and is shown fitted in the view. */
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        if (bitmap != null) {
            setLayer(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888), null);
        }
        fitMatrix();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (image == null && w > 0 && h > 0) {
            // The drawing follows the view: the old drawing is scaled to the new size.
            Bitmap old = layer;
            setLayer(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), old);
            if (saveCache != null) {
                saveCache = scaledCopy(saveCache, w, h);
            }
        }
        fitMatrix();
    }

    private void setLayer(Bitmap bitmap, Bitmap content) {
        layer = bitmap;
        layerCanvas = new Canvas(layer);
        if (content != null) {
            layerCanvas.drawBitmap(content, null, new Rect(0, 0, layer.getWidth(), layer.getHeight()), bitmapPaint);
        }
    }

    private static Bitmap scaledCopy(Bitmap source, int w, int h) {
        Bitmap copy = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(copy).drawBitmap(source, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return copy;
    }

    private void fitMatrix() {
        matrix.reset();
        if (layer != null && getWidth() > 0 && getHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, layer.getWidth(), layer.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer == null) return;
        canvas.save();
        canvas.concat(matrix);
        if (image != null) canvas.drawBitmap(image, 0, 0, bitmapPaint);
        canvas.drawBitmap(layer, 0, 0, bitmapPaint);
        if (drawing && pen != null) pen.drawStroke(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawEnable || pen == null || layer == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] p = toLayer(event.getX(), event.getY());
                pen.start(layerCanvas, p[0], p[1], drawConfigure, getScale());
                drawing = true;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && drawConfigure.getMaxScale() > drawConfigure.getMinScale()) {
                    // A second finger turns the stroke into a zoom; the stroke is dropped.
                    drawing = false;
                    zooming = true;
                    startDistance = distance(event);
                    startMidX = (event.getX(0) + event.getX(1)) / 2f;
                    startMidY = (event.getY(0) + event.getY(1)) / 2f;
                    gestureStart.set(matrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() >= 2) {
                    zoom(event);
                } else if (drawing) {
                    float[] p = toLayer(event.getX(), event.getY());
                    pen.move(layerCanvas, p[0], p[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    float[] p = toLayer(event.getX(), event.getY());
                    pen.move(layerCanvas, p[0], p[1]);
                    pen.end(layerCanvas);
                    drawing = false;
                    pushState();
                }
                zooming = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                zooming = false;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private void zoom(MotionEvent event) {
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0, 0, layer.getWidth(), layer.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        float[] fitValues = new float[9];
        fit.getValues(fitValues);
        float fitScale = fitValues[Matrix.MSCALE_X];
        float[] startValues = new float[9];
        gestureStart.getValues(startValues);
        float factor = startDistance > 0 ? distance(event) / startDistance : 1f;
        // The zoom is kept between the configure's limits, relative to the fitted size.
        float target = Math.max(drawConfigure.getMinScale(), Math.min(drawConfigure.getMaxScale(),
                startValues[Matrix.MSCALE_X] * factor / fitScale));
        factor = target * fitScale / startValues[Matrix.MSCALE_X];
        float midX = (event.getX(0) + event.getX(1)) / 2f;
        float midY = (event.getY(0) + event.getY(1)) / 2f;
        matrix.set(gestureStart);
        matrix.postScale(factor, factor, startMidX, startMidY);
        matrix.postTranslate(midX - startMidX, midY - startMidY);
    }

    private float[] toLayer(float x, float y) {
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    private void pushState() {
        File dir = new File(getContext().getCacheDir(), "draw_cache");
        dir.mkdirs();
        File file = new File(dir, System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            layer.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        DrawStackManager.getInstance().push(file.getAbsolutePath());
    }

    /** Shows the drawing state saved in {@code path}; null shows the saved drawing again. */
    public void setCacheFilePath(String path) {
        if (layer == null) return;
        layer.eraseColor(0);
        Bitmap content = path == null ? saveCache : decode(path);
        if (content != null) {
            layerCanvas.drawBitmap(content, null, new Rect(0, 0, layer.getWidth(), layer.getHeight()), bitmapPaint);
        }
        invalidate();
    }

    private static Bitmap decode(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Keeps the current drawing as the saved one. */
    public void saveCacheBitmap() {
        if (layer != null) saveCache = layer.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The saved drawing (null before anything was saved). */
    public Bitmap getSaveCacheBitmap() {
        return saveCache;
    }

    /** Restores a saved drawing (a draft's), shown at once. */
    public void setSaveCacheBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            saveCache = null;
        } else if (layer != null) {
            saveCache = scaledCopy(bitmap, layer.getWidth(), layer.getHeight());
        } else {
            saveCache = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (layer == null && saveCache != null && image == null) {
            setLayer(Bitmap.createBitmap(saveCache.getWidth(), saveCache.getHeight(), Bitmap.Config.ARGB_8888), null);
        }
        setCacheFilePath(null);
    }

    /** The photo with the current drawing over it, at the photo's size (the drawing alone without a photo). */
    public Bitmap createSaveBitmap() {
        if (layer == null) return null;
        Bitmap result;
        if (image != null) {
            result = image.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(result).drawBitmap(layer, 0, 0, bitmapPaint);
        } else {
            result = layer.copy(Bitmap.Config.ARGB_8888, true);
        }
        return result;
    }
}
