package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lb.library.IoUtils;
import com.prisario.photoeditor.ui.base.FilterTarget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import filter.Filter;
import imageprocess.FilterProcessor;

/**
 * A poster template filled with photos: the template's background colour, one photo centre-cropped
 * into each of its cells, and its foreground picture over them, all scaled to this view. A tap on
 * a cell reports it; while swapping is on, a first tap on a photo selects its cell and a tap on
 * another photo swaps the two (a tap on an empty cell is still reported). The filter, adjust and glitch filters apply to every photo.
 */
public class TemplateViewGroup extends FrameLayout implements FilterTarget {

    public interface OnCellClickListener {
        void onCellClick(int index);
    }

    private int templateWidth = 1;
    private int templateHeight = 1;
    private int backgroundColor = Color.WHITE;
    private final List<RectF> cells = new ArrayList<>();
    private Bitmap foreground;
    private final List<String> paths = new ArrayList<>();
    private final List<Bitmap> photos = new ArrayList<>();
    private final List<Bitmap> filtered = new ArrayList<>();
    private Filter filter;
    private Filter adjustFilter;
    private Filter glitchFilter;
    private boolean swapEnabled;
    private int selectedCell = -1;
    private OnCellClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint emptyPaint = new Paint();
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public TemplateViewGroup(Context context) {
        this(context, null);
    }

    public TemplateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        emptyPaint.setColor(Color.LTGRAY);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(0xFFFF4081);
        selectPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Reads the unpacked template (template.json and foreground.png in the folder). */
    public void setTemplate(String unzipPath) throws JSONException {
        JSONObject json = new JSONObject(IoUtils.readString(new File(unzipPath, "template.json")));
        templateWidth = json.getInt("width");
        templateHeight = json.getInt("height");
        backgroundColor = json.has("background") ? Color.parseColor(json.getString("background")) : Color.WHITE;
        cells.clear();
        JSONArray array = json.getJSONArray("cells");
        for (int i = 0; i < array.length(); i++) {
            JSONObject cell = array.getJSONObject(i);
            float x = (float) cell.getDouble("x");
            float y = (float) cell.getDouble("y");
            cells.add(new RectF(x, y, x + (float) cell.getDouble("width"), y + (float) cell.getDouble("height")));
        }
        foreground = BitmapFactory.decodeFile(new File(unzipPath, "foreground.png").getPath());
        while (paths.size() > cells.size()) {
            paths.remove(paths.size() - 1);
        }
        while (paths.size() < cells.size()) {
            paths.add(null);
        }
        selectedCell = -1;
        reloadPhotos();
        requestLayout();
    }

    public int getTemplateWidth() {
        return templateWidth;
    }

    public int getTemplateHeight() {
        return templateHeight;
    }

    public int getCellCount() {
        return cells.size();
    }

    /** The photos' files, one per cell (null: an empty cell). */
    public List<String> getPhotoPaths() {
        return new ArrayList<>(paths);
    }

    /** Puts the photo into the cell. */
    public void setPhoto(int cell, String path) {
        paths.set(cell, path);
        reloadPhotos();
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        this.listener = listener;
    }

    public void setSwapEnabled(boolean swapEnabled) {
        this.swapEnabled = swapEnabled;
        selectedCell = -1;
        invalidate();
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
        applyFilters();
    }

    public Filter getAdjustFilter() {
        return adjustFilter;
    }

    public void setAdjustFilter(Filter adjustFilter) {
        this.adjustFilter = adjustFilter;
        applyFilters();
    }

    public Filter getGlitchFilter() {
        return glitchFilter;
    }

    public void setGlitchFilter(Filter glitchFilter) {
        this.glitchFilter = glitchFilter;
        applyFilters();
    }

    private void reloadPhotos() {
        photos.clear();
        for (int i = 0; i < paths.size(); i++) {
            photos.add(paths.get(i) == null ? null : decode(paths.get(i), cells.get(i)));
        }
        applyFilters();
    }

    /** The photo decoded no smaller than twice the cell needs. */
    private static Bitmap decode(String path, RectF cell) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        float need = Math.max(cell.width(), cell.height()) * 2;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= need) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void applyFilters() {
        filtered.clear();
        for (Bitmap photo : photos) {
            Bitmap result = photo;
            if (photo != null) {
                for (Filter f : new Filter[]{filter, adjustFilter, glitchFilter}) {
                    if (f != null) {
                        FilterProcessor processor = new FilterProcessor(getContext());
                        processor.setFilter(f);
                        processor.setImage(result);
                        result = processor.render(false);
                    }
                }
            }
            filtered.add(result);
        }
        invalidate();
    }

    private void onTap(float x, float y) {
        float scale = (float) getWidth() / templateWidth;
        for (int i = cells.size() - 1; i >= 0; i--) {
            RectF cell = cells.get(i);
            if (!cell.contains(x / scale, y / scale)) {
                continue;
            }
            if (swapEnabled && paths.get(i) != null) {
                if (selectedCell < 0 || selectedCell == i) {
                    selectedCell = selectedCell == i ? -1 : i;
                } else {
                    swap(selectedCell, i);
                    selectedCell = -1;
                }
                invalidate();
            } else if (listener != null) {
                listener.onCellClick(i);
            }
            return;
        }
    }

    private void swap(int a, int b) {
        String path = paths.get(a);
        paths.set(a, paths.get(b));
        paths.set(b, path);
        reloadPhotos();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /** Keeps the template's ratio inside the space given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (h == 0 || (float) w / h < (float) templateWidth / templateHeight) {
            h = Math.round(w * (float) templateHeight / templateWidth);
        } else {
            w = Math.round(h * (float) templateWidth / templateHeight);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTemplate(canvas, (float) getWidth() / templateWidth);
        if (swapEnabled && selectedCell >= 0) {
            float scale = (float) getWidth() / templateWidth;
            RectF cell = cells.get(selectedCell);
            canvas.drawRect(cell.left * scale, cell.top * scale, cell.right * scale, cell.bottom * scale, selectPaint);
        }
    }

    /** The poster at scale times the template's size. */
    public void drawTemplate(Canvas canvas, float scale) {
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawColor(backgroundColor);
        Matrix matrix = new Matrix();
        for (int i = 0; i < cells.size(); i++) {
            RectF cell = cells.get(i);
            Bitmap photo = i < filtered.size() ? filtered.get(i) : null;
            if (photo == null) {
                canvas.drawRect(cell, emptyPaint);
                continue;
            }
            float s = Math.max(cell.width() / photo.getWidth(), cell.height() / photo.getHeight());
            matrix.setScale(s, s);
            matrix.postTranslate(cell.centerX() - photo.getWidth() * s / 2f, cell.centerY() - photo.getHeight() * s / 2f);
            canvas.save();
            canvas.clipRect(cell);
            canvas.drawBitmap(photo, matrix, paint);
            canvas.restore();
        }
        if (foreground != null) {
            canvas.drawBitmap(foreground, null, new RectF(0, 0, templateWidth, templateHeight), paint);
        }
        canvas.restore();
    }
}
