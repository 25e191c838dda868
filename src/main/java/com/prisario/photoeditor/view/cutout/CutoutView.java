package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import executor.ExecutorHolder;
import helper.FolderPaths;
import utils.AppUtils;

/**
 * Freehand cut-out: the photo, fitted into the view, is erased (action 0) or painted back (action
 * 1) along the finger. The stroke is drawn above the finger by the pen's offset, so the finger does
 * not hide it; a ring shows where it lands. Each finished stroke is kept for undo
 * ({@link CutoutCacheManager}); {@link #setCacheFilePath} shows a kept state again.
 */
public class CutoutView extends View {

    /** Sizes (1 + progress dp) and offset (dp) of the cut-out pen, and the ring's colour style. */
    public static class EraserPen {
        private int eraserSize = 20;
        private int repairSize = 20;
        private int eraserOffset = 0;
        private boolean blackStyle;

        public int getEraserSize() {
            return eraserSize;
        }

        public void setEraserSize(int eraserSize) {
            this.eraserSize = eraserSize;
        }

        public int getRepairSize() {
            return repairSize;
        }

        public void setRepairSize(int repairSize) {
            this.repairSize = repairSize;
        }

        public int getEraserOffset() {
            return eraserOffset;
        }

        public void setEraserOffset(int eraserOffset) {
            this.eraserOffset = eraserOffset;
        }

        /** Ring drawn white (for the black background) instead of black. */
        public void setBlackStyle(boolean blackStyle) {
            this.blackStyle = blackStyle;
        }
    }

    public final EraserPen eraserPen = new EraserPen();

    private Bitmap source;
    private Bitmap result;
    private Canvas resultCanvas;
    private int action;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float touchX;
    private float touchY;
    private boolean touching;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1.5f));
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        source = bitmap;
        setCacheFilePath(null);
    }

    /** 0: erase, 1: paint the photo back. */
    public void setAction(int action) {
        this.action = action;
    }

    /** Shows a kept state (null: the untouched photo). */
    public void setCacheFilePath(String path) {
        if (source == null) {
            return;
        }
        Bitmap state = path == null ? null : BitmapFactory.decodeFile(path);
        result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        resultCanvas = new Canvas(result);
        resultCanvas.drawBitmap(state != null ? state : source, 0, 0, null);
        invalidate();
    }

    /** The cut-out, cropped to what is left of the photo (the whole picture when all is erased). */
    public Bitmap getCurrentBitmap() {
        Bitmap bitmap = result;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w;
        int top = h;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(pixels[y * w + x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    private void updateMatrix() {
        float scale = Math.min((float) getWidth() / result.getWidth(), (float) getHeight() / result.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - result.getWidth() * scale) / 2f, (getHeight() - result.getHeight() * scale) / 2f);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (result == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(result, matrix, bitmapPaint);
        if (touching) {
            float radius = DensityUtils.dpToPx(getContext(), 1 + (action == 0 ? eraserPen.eraserSize : eraserPen.repairSize)) / 2f;
            ringPaint.setColor(eraserPen.blackStyle ? Color.WHITE : Color.BLACK);
            canvas.drawCircle(touchX, touchY, radius, ringPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (result == null) {
            return false;
        }
        updateMatrix();
        touchX = event.getX();
        touchY = event.getY() - DensityUtils.dpToPx(getContext(), eraserPen.eraserOffset);
        float[] point = {touchX, touchY};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                path.reset();
                path.moveTo(point[0], point[1]);
                path.lineTo(point[0] + 0.1f, point[1]);
                drawStroke();
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(point[0], point[1]);
                drawStroke();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                keepState();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Applies the stroke so far to the picture (the path is drawn again whole each time). */
    private void drawStroke() {
        float[] values = new float[9];
        matrix.getValues(values);
        int size = action == 0 ? eraserPen.eraserSize : eraserPen.repairSize;
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1 + size) / values[Matrix.MSCALE_X]);
        if (action == 0) {
            strokePaint.setShader(null);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            strokePaint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        resultCanvas.drawPath(path, strokePaint);
    }

    /** Writes the picture as it is now to a cache file and records it for undo. */
    private void keepState() {
        final Bitmap state = result.copy(Bitmap.Config.ARGB_8888, false);
        final File file = new File(FolderPaths.getFolderPath(AppUtils.CACHE_FOLDER), "cutout_" + System.nanoTime());
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    state.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    return;
                }
                CutoutCacheManager.getInstance().push(file.getAbsolutePath());
            }
        });
    }
}
