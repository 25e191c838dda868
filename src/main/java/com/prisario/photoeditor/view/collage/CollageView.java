package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.view.collage.template.Template;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import draft.DraftConfig;
import editor.EditorConfig;
import executor.ExecutorHolder;
import filter.AdjustFilter;
import filter.Filter;

/**
 * The grid collage: the template's cells, each showing one photo centre-cropped (zoomed, moved,
 * rotated and flipped as the user set it), separated by the spacing, inset by the padding, with
 * rounded corners and an optional border. Padding, spacing, radius and border width are per mille
 * of the collage width, so the collage looks the same at any output size.
 * <p>
 * Touch: a tap selects a cell ({@link CollageOperateListener#onItemClick}); dragging or pinching
 * in the selected cell moves or zooms its photo; a long press drags the photo onto another cell to
 * swap them (when swapping is enabled); after {@link #startSwap()} the next tapped cell is swapped
 * with the selected one. In output mode the selection marks and empty-cell placeholders are not
 * drawn.
 */
public class CollageView extends View {

    private final List<CollagePhoto> collagePhotos = new ArrayList<>();
    private final List<CollageItem> items = new ArrayList<>();
    private Template template;
    private CollageItem currentItem;
    private CollageItem dragTarget;
    private CollageOperateListener operateListener;
    private CollageGuideLineView guideLineView;

    private int padding;
    private int space;
    private int radius;
    private int borderColor = Color.WHITE;
    private boolean pickerBorderColor;
    private int borderRatio;
    private boolean output;
    private boolean swapEnabled = true;
    private int action = CollageAction.NONE;
    private boolean moving;
    private int loadGeneration;
    private AdjustFilter adjustFilter;
    private Filter glitchFilter;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public CollageView(Context context) {
        this(context, null);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditorConfig config = EditorConfig.getInstance();
        padding = config.getPadding();
        space = config.getSpace();
        radius = config.getRadius();
        emptyPaint.setColor(0x33FFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(0xFFFF4081);
        selectPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setOperateListener(CollageOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    void setGuideLineView(CollageGuideLineView guideLineView) {
        this.guideLineView = guideLineView;
    }

    //region photos and template

    public List<CollagePhoto> getCollagePhotos() {
        return collagePhotos;
    }

    /** Shows these photos, in cell order, and loads their pictures. */
    public void setCollagePhotos(List<CollagePhoto> photos) {
        collagePhotos.clear();
        collagePhotos.addAll(photos);
        if (template != null) {
            buildItems();
        }
        loadBitmaps();
    }

    /** Adds a photo at the end; the editor then picks a template for the new count. */
    public void addPhoto(CollagePhoto photo) {
        collagePhotos.add(photo);
        loadBitmaps();
        if (operateListener != null) {
            operateListener.onPhotoAdded();
        }
    }

    /** Removes the selected cell's photo; the editor then picks a template for the new count. */
    public void deleteCurrentPhoto() {
        CollagePhoto photo = getCurrentPhoto();
        if (photo == null || collagePhotos.size() <= 1) {
            return;
        }
        collagePhotos.remove(photo);
        currentItem = null;
        if (operateListener != null) {
            operateListener.onPhotoDeleted();
        }
    }

    /** Shows another photo in the selected cell. */
    public void replaceCurrentPhoto(CollagePhoto photo) {
        if (currentItem == null || currentItem.getPhotoIndex() < 0) {
            return;
        }
        collagePhotos.set(currentItem.getPhotoIndex(), photo);
        currentItem.entity = newEntity(currentItem.getPhotoIndex());
        loadBitmaps();
    }

    public Template getTemplate() {
        return template;
    }

    /** Lays the photos out in this template's cells, each photo back to its plain placement. */
    public void setTemplate(Template template) {
        if (template == null) {
            return;
        }
        this.template = template;
        buildItems();
        if (operateListener != null) {
            operateListener.onTemplateChanged();
        }
        invalidate();
    }

    private void buildItems() {
        items.clear();
        currentItem = null;
        List<RectF> cells = template.getCells();
        for (int i = 0; i < cells.size(); i++) {
            items.add(new CollageItem(i, cells.get(i), i < collagePhotos.size() ? i : -1));
        }
        layoutItems();
    }

    private static DraftConfig.CollageLayoutEntity newEntity(int photoIndex) {
        DraftConfig.CollageLayoutEntity entity = new DraftConfig.CollageLayoutEntity();
        entity.setPhotoIndex(photoIndex);
        return entity;
    }

    public List<DraftConfig.CollageLayoutEntity> getCollageLayoutEntities() {
        List<DraftConfig.CollageLayoutEntity> list = new ArrayList<>();
        for (CollageItem item : items) {
            list.add(item.entity);
        }
        return list;
    }

    /** Puts the photos back as a draft had them, cell by cell. */
    public void setCollageLayoutEntities(List<DraftConfig.CollageLayoutEntity> entities) {
        if (entities == null) {
            return;
        }
        for (int i = 0; i < items.size() && i < entities.size(); i++) {
            items.get(i).entity = entities.get(i);
        }
        invalidate();
    }

    /** Decodes every photo (and applies its filter) in the background, then redraws. */
    public void loadBitmaps() {
        final int generation = ++loadGeneration;
        final List<CollagePhoto> photos = new ArrayList<>(collagePhotos);
        final int maxSize = EditorConfig.getInstance().getMaxSize();
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (CollagePhoto photo : photos) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    photo.loadBitmap(maxSize);
                    postInvalidate();
                }
            }
        });
    }

    /** Drops photos whose file is gone (deleted in the gallery meanwhile). */
    public void checkPhotoExists() {
        boolean removed = false;
        for (int i = collagePhotos.size() - 1; i >= 0 && collagePhotos.size() > 1; i--) {
            if (!new File(collagePhotos.get(i).getRealPath()).exists()) {
                collagePhotos.remove(i);
                removed = true;
            }
        }
        if (removed && operateListener != null) {
            currentItem = null;
            operateListener.onPhotoDeleted();
        }
    }

    //endregion

    //region filter

    /** Filters the selected cell's photo, or every photo when no cell is selected. */
    public void setFilter(final Filter filter, final int filterSetPosition) {
        update(new PhotoUpdate() {
            @Override
            public void apply(CollagePhoto photo) {
                photo.setFilter(filter, filterSetPosition);
            }
        });
    }

    /**
     * Adjusts the selected cell's photo, or every photo (and keeps the adjustments as the
     * collage's) when no cell is selected.
     */
    public void setAdjustFilter(final AdjustFilter adjustFilter) {
        if (getCurrentPhoto() == null) {
            this.adjustFilter = adjustFilter;
        }
        update(new PhotoUpdate() {
            @Override
            public void apply(CollagePhoto photo) {
                photo.setAdjustFilter(adjustFilter);
            }
        });
    }

    /** The adjustments last given to the whole collage; null when none. */
    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    /**
     * Glitches the selected cell's photo, or every photo (and keeps the effect as the collage's)
     * when no cell is selected.
     */
    public void setGlitchFilter(final Filter glitchFilter) {
        if (getCurrentPhoto() == null) {
            this.glitchFilter = glitchFilter;
        }
        update(new PhotoUpdate() {
            @Override
            public void apply(CollagePhoto photo) {
                photo.setGlitchFilter(glitchFilter);
            }
        });
    }

    /** The glitch effect last given to the whole collage; null when none. */
    public Filter getGlitchFilter() {
        return glitchFilter;
    }

    private interface PhotoUpdate {
        void apply(CollagePhoto photo);
    }

    /** Changes the selected cell's photo, or every photo, in the background, then redraws. */
    private void update(final PhotoUpdate update) {
        final CollagePhoto current = getCurrentPhoto();
        final List<CollagePhoto> targets = current != null ? Collections.singletonList(current) : new ArrayList<>(collagePhotos);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (CollagePhoto photo : targets) {
                    update.apply(photo);
                }
                postInvalidate();
            }
        });
    }

    /** The filter of the selected cell's photo, else of the first photo. */
    public Filter getFilter() {
        CollagePhoto photo = getCurrentPhoto();
        if (photo == null && !collagePhotos.isEmpty()) {
            photo = collagePhotos.get(0);
        }
        return photo == null ? null : photo.getFilter();
    }

    public int getFilterSetPosition() {
        CollagePhoto photo = getCurrentPhoto();
        if (photo == null && !collagePhotos.isEmpty()) {
            photo = collagePhotos.get(0);
        }
        return photo == null ? 0 : photo.getFilterSetPosition();
    }

    //endregion

    //region style

    /** Margin around the grid, per mille of the width. */
    public void setPadding(int padding) {
        this.padding = padding;
        layoutItems();
        invalidate();
    }

    /** Gap between cells, per mille of the width. */
    public void setSpace(int space) {
        this.space = space;
        layoutItems();
        invalidate();
    }

    /** Corner radius of the cells, per mille of the width. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBorderColor(int borderColor, boolean pickerBorderColor) {
        this.borderColor = borderColor;
        this.pickerBorderColor = pickerBorderColor;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    /** Width of the border around each cell, per mille of the width (0: none). */
    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
        invalidate();
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    /** Output mode draws the collage as it is saved: no selection, no empty-cell placeholders. */
    public void setOutput(boolean output) {
        this.output = output;
        invalidate();
    }

    //endregion

    //region selection and swapping

    public CollageItem getCurrentLayout() {
        return currentItem;
    }

    public CollagePhoto getCurrentPhoto() {
        if (currentItem == null || currentItem.getPhotoIndex() < 0 || currentItem.getPhotoIndex() >= collagePhotos.size()) {
            return null;
        }
        return collagePhotos.get(currentItem.getPhotoIndex());
    }

    /** Drops the selection, telling the listener if there was one. */
    public void setCurrentLayoutNull() {
        if (currentItem == null) {
            return;
        }
        currentItem = null;
        invalidate();
        if (operateListener != null) {
            operateListener.onLayoutUnselected();
        }
    }

    public int getAction() {
        return action;
    }

    /** The next tapped cell is swapped with the selected one. */
    public void startSwap() {
        if (currentItem != null) {
            action = CollageAction.SWAP2;
            invalidate();
        }
    }

    public void cancelSwap() {
        action = CollageAction.NONE;
        dragTarget = null;
        invalidate();
    }

    public void setSwapEnabled(boolean swapEnabled) {
        this.swapEnabled = swapEnabled;
    }

    private void swap(CollageItem a, CollageItem b) {
        DraftConfig.CollageLayoutEntity entity = a.entity;
        a.entity = b.entity;
        b.entity = entity;
        currentItem = b;
        invalidate();
    }

    /** Turns the selected cell's photo by 90 degrees. */
    public void rotateCurrent(int degrees) {
        if (currentItem != null) {
            currentItem.entity.setRotation((currentItem.entity.getRotation() + degrees + 360) % 360);
            invalidate();
        }
    }

    /** Mirrors the selected cell's photo. */
    public void flipCurrent(boolean horizontal) {
        if (currentItem != null) {
            if (horizontal) {
                currentItem.entity.setFlipHorizontal(!currentItem.entity.isFlipHorizontal());
            } else {
                currentItem.entity.setFlipVertical(!currentItem.entity.isFlipVertical());
            }
            invalidate();
        }
    }

    boolean isMoving() {
        return moving;
    }

    //endregion

    //region layout and drawing

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutItems();
    }

    private float perMille(int value) {
        return value * getWidth() / 1000f;
    }

    private void layoutItems() {
        float p = perMille(padding);
        float half = perMille(space) / 2f;
        float w = getWidth() - 2 * p;
        float h = getHeight() - 2 * p;
        for (CollageItem item : items) {
            RectF c = item.getCell();
            item.bounds.set(p + c.left * w + (c.left > 0 ? half : 0),
                    p + c.top * h + (c.top > 0 ? half : 0),
                    p + c.right * w - (c.right < 1 ? half : 0),
                    p + c.bottom * h - (c.bottom < 1 ? half : 0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = perMille(radius);
        float border = perMille(borderRatio);
        for (CollageItem item : items) {
            RectF bounds = item.bounds;
            if (bounds.width() <= 0 || bounds.height() <= 0) {
                continue;
            }
            Bitmap bitmap = null;
            int index = item.getPhotoIndex();
            if (index >= 0 && index < collagePhotos.size()) {
                bitmap = collagePhotos.get(index).getBitmap();
            }
            canvas.save();
            clipPath.reset();
            clipPath.addRoundRect(bounds, r, r, Path.Direction.CW);
            canvas.clipPath(clipPath);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, photoMatrix(item, bitmap), bitmapPaint);
            } else if (!output) {
                canvas.drawRect(bounds, emptyPaint);
            }
            canvas.restore();
            if (border > 0) {
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(border);
                RectF inner = new RectF(bounds);
                inner.inset(border / 2, border / 2);
                canvas.drawRoundRect(inner, Math.max(0, r - border / 2), Math.max(0, r - border / 2), borderPaint);
            }
        }
        if (!output && currentItem != null) {
            canvas.drawRoundRect(currentItem.bounds, r, r, selectPaint);
        }
        if (!output && dragTarget != null && dragTarget != currentItem) {
            canvas.drawRoundRect(dragTarget.bounds, r, r, selectPaint);
        }
    }

    /** Centre-crop into the cell, then the user's zoom, offset, rotation and flips. */
    private Matrix photoMatrix(CollageItem item, Bitmap bitmap) {
        DraftConfig.CollageLayoutEntity e = item.entity;
        RectF b = item.bounds;
        boolean turned = e.getRotation() % 180 != 0;
        float bw = turned ? bitmap.getHeight() : bitmap.getWidth();
        float bh = turned ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.max(b.width() / bw, b.height() / bh) * e.getScale();
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(e.isFlipHorizontal() ? -1 : 1, e.isFlipVertical() ? -1 : 1);
        matrix.postRotate(e.getRotation());
        matrix.postScale(scale, scale);
        matrix.postTranslate(b.centerX() + e.getOffsetX() * b.width(), b.centerY() + e.getOffsetY() * b.height());
        return matrix;
    }

    private CollageItem findItem(float x, float y) {
        for (CollageItem item : items) {
            if (item.bounds.contains(x, y)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int masked = event.getActionMasked();
        if (masked == MotionEvent.ACTION_MOVE && action == CollageAction.SWAP) {
            CollageItem target = findItem(event.getX(), event.getY());
            if (target != dragTarget) {
                dragTarget = target;
                invalidate();
            }
        } else if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL) {
            if (action == CollageAction.SWAP) {
                action = CollageAction.NONE;
                if (masked == MotionEvent.ACTION_UP && dragTarget != null && currentItem != null && dragTarget != currentItem) {
                    swap(currentItem, dragTarget);
                }
                dragTarget = null;
                invalidate();
            }
            if (moving) {
                moving = false;
                if (guideLineView != null) {
                    guideLineView.invalidate();
                }
            }
        }
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            CollageItem item = findItem(e.getX(), e.getY());
            if (action == CollageAction.SWAP2) {
                action = CollageAction.NONE;
                if (item != null && currentItem != null && item != currentItem) {
                    swap(currentItem, item);
                    if (operateListener != null) {
                        operateListener.onItemSelected(currentItem);
                    }
                }
                invalidate();
                return true;
            }
            if (item == null) {
                setCurrentLayoutNull();
                return true;
            }
            currentItem = item;
            invalidate();
            if (operateListener != null) {
                operateListener.onItemClick(item);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            CollageItem item = findItem(e.getX(), e.getY());
            if (swapEnabled && item != null && item.getPhotoIndex() >= 0 && !scaleDetector.isInProgress()) {
                currentItem = item;
                action = CollageAction.SWAP;
                invalidate();
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (action != CollageAction.NONE || currentItem == null || e1 == null
                    || !currentItem.bounds.contains(e1.getX(), e1.getY())) {
                return false;
            }
            DraftConfig.CollageLayoutEntity entity = currentItem.entity;
            entity.setOffsetX(entity.getOffsetX() - distanceX / currentItem.bounds.width());
            entity.setOffsetY(entity.getOffsetY() - distanceY / currentItem.bounds.height());
            moving = true;
            if (guideLineView != null) {
                guideLineView.invalidate();
            }
            invalidate();
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (currentItem == null) {
                return false;
            }
            DraftConfig.CollageLayoutEntity entity = currentItem.entity;
            entity.setScale(Math.max(1f, Math.min(5f, entity.getScale() * detector.getScaleFactor())));
            invalidate();
            return true;
        }
    }

    //endregion
}
