package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.welmerix.crop.CropConfig;

import java.util.ArrayList;
import java.util.List;

import filter.Filter;
import imageprocess.FilterProcessor;
import sticker.Sticker;

/**
 * A photo laid over the collage as a sticker. Its picture can be adjusted with a filter, cropped
 * (a new picture file with its crop settings) and partly erased: while cut out, strokes clear the
 * mask (eraser) or paint it back (brush); undo/redo step through the strokes, and the cut is kept
 * or dropped as a whole.
 */
public class StickerItem extends Sticker {

    private final Context context;
    private final int index;
    private String path;
    private CropConfig cropConfig;
    private Filter filter;
    private Bitmap original;
    private Bitmap filtered;
    private Bitmap mask;
    private Bitmap shown;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap cutoutStart;
    private final List<Bitmap> history = new ArrayList<>();
    private int historyIndex;

    public StickerItem(Context context, Bitmap bitmap, String path, int index) {
        this.context = context;
        this.path = path;
        this.index = index;
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        setBitmap(bitmap);
    }

    /** A new picture (after a crop): the mask and the filter start again on it. */
    public void setBitmap(Bitmap bitmap) {
        original = bitmap;
        mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mask.eraseColor(0xFFFFFFFF);
        history.clear();
        cutoutStart = null;
        applyFilter();
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    public Filter getFilter() {
        return filter;
    }

    /** Adjusts the picture with the filter (null: the picture as loaded). */
    public void setFilter(Filter filter) {
        this.filter = filter;
        applyFilter();
    }

    private void applyFilter() {
        if (filter == null) {
            filtered = original;
        } else {
            FilterProcessor processor = new FilterProcessor(context);
            processor.setFilter(filter);
            processor.setImage(original);
            filtered = processor.render(false);
        }
        compose();
    }

    private void compose() {
        shown = filtered.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(shown).drawBitmap(mask, 0, 0, paint);
    }

    /** The picture as shown: adjusted and cut out. */
    public Bitmap getBitmap() {
        return shown;
    }

    public float[] getMatrixValues() {
        float[] values = new float[9];
        getMatrix().getValues(values);
        return values;
    }

    @Override
    public int getWidth() {
        return original.getWidth();
    }

    @Override
    public int getHeight() {
        return original.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(shown, 0, 0, bitmapPaint);
    }

    //region cutout

    /** Starts cutting out: the mask as it is now is what cancel goes back to. */
    public void startCutout() {
        cutoutStart = mask.copy(Bitmap.Config.ARGB_8888, true);
        history.clear();
        history.add(cutoutStart);
        historyIndex = 0;
    }

    public boolean isCutout() {
        return cutoutStart != null;
    }

    /**
     * One step of a stroke from (x0, y0) to (x1, y1), in the sticker's own coordinates: the eraser
     * clears the picture there, the brush ({@code repair}) brings it back.
     */
    public void cutoutLine(float x0, float y0, float x1, float y1, float width, boolean repair) {
        maskPaint.setStrokeWidth(width);
        maskPaint.setXfermode(repair ? null : new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskPaint.setColor(0xFFFFFFFF);
        new Canvas(mask).drawLine(x0, y0, x1 + 0.01f, y1, maskPaint);
        compose();
    }

    /** A stroke ended: it becomes one step of undo. */
    public void endCutoutStroke() {
        while (history.size() > historyIndex + 1) history.remove(history.size() - 1);
        history.add(mask.copy(Bitmap.Config.ARGB_8888, true));
        historyIndex = history.size() - 1;
    }

    public void undo() {
        if (historyIndex > 0) {
            historyIndex--;
            showHistory();
        }
    }

    public void redo() {
        if (historyIndex < history.size() - 1) {
            historyIndex++;
            showHistory();
        }
    }

    private void showHistory() {
        mask = history.get(historyIndex).copy(Bitmap.Config.ARGB_8888, true);
        compose();
    }

    /** Keeps the cut. */
    public void confirmCutout() {
        cutoutStart = null;
        history.clear();
    }

    /** Drops the cut made since {@link #startCutout()}. */
    public void cancelCutout() {
        if (cutoutStart != null) {
            mask = cutoutStart;
            compose();
        }
        confirmCutout();
    }

    //endregion
}
