package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lb.library.DensityUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import filter.Filter;
import sticker.Sticker;

/**
 * Holds the stickers over the picture, in adding order (the last on top). A touch picks the top
 * sticker under the finger as the current one, which one finger moves, two fingers scale and turn,
 * and whose corner handles delete it (top left) or scale and turn it (bottom right). While cutting
 * out, touches on the current photo sticker erase or repair it instead.
 */
public class StickerView extends View {

    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_HANDLE = 2, MODE_PINCH = 3, MODE_CUTOUT = 4;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final int touchSlop;
    private Sticker handlingSticker;
    private StickerOperationListener listener;
    private boolean hideCurrentTextSticker;
    private boolean cutoutEnabled;
    private int eraserType;
    private int paintWidthProgress = 30;
    private int mode;
    private float downX, downY, lastX, lastY;
    private float startDistance, startAngle;
    private boolean moved;
    private Sticker lastClicked;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = DensityUtils.dpToPx(context, 11);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1.5f));
        borderPaint.setColor(Color.WHITE);
    }

    public void setOnStickerOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    //region stickers

    /** Adds a sticker in the middle of the view at up to half its width, as the current one. */
    public void addSticker(final Sticker sticker) {
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker);
                }
            });
            return;
        }
        float scale = Math.min(1f, Math.min(getWidth() * 0.5f / sticker.getWidth(), getHeight() * 0.5f / sticker.getHeight()));
        if (sticker instanceof TextSticker) {
            scale = Math.min(1f, getWidth() * 0.8f / sticker.getWidth());
        }
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    /** Stickers of a draft, placed where their matrices say, in the given order. */
    public void addDraftStickers(List<Sticker> list) {
        stickers.addAll(list);
        invalidate();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public int getBitmapStickerCount() {
        int count = 0;
        for (Sticker sticker : stickers) {
            if (sticker instanceof StickerItem) count++;
        }
        return count;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public TextSticker getCurrentTextSticker() {
        return handlingSticker instanceof TextSticker ? (TextSticker) handlingSticker : null;
    }

    public StickerItem getCurrentBitmapSticker() {
        return handlingSticker instanceof StickerItem ? (StickerItem) handlingSticker : null;
    }

    /** Makes a sticker the current one; null lets the current one go (no frame is drawn then). */
    public void setHandlingSticker(Sticker sticker) {
        handlingSticker = sticker;
        invalidate();
    }

    /** Hides the current text sticker while its text is being typed. */
    public void setHideCurrentTextSticker(boolean hide) {
        hideCurrentTextSticker = hide;
        invalidate();
    }

    /** The photo sticker's picture file changed (a crop): it is loaded again at its place and width. */
    public void refreshSticker(Context context, StickerItem sticker) {
        Bitmap bitmap = decode(sticker.getPath(), 640);
        if (bitmap == null) return;
        PointF center = sticker.getMappedCenterPoint();
        float shownWidth = sticker.getWidth() * sticker.getCurrentScale();
        sticker.setBitmap(bitmap);
        float scale = shownWidth / bitmap.getWidth();
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate(center.x - bitmap.getWidth() * scale / 2f, center.y - bitmap.getHeight() * scale / 2f);
        invalidate();
    }

    private static Bitmap decode(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** Adjusts the photo sticker's picture with the filter. */
    public void setAdjustFilter(Context context, StickerItem sticker, Filter filter) {
        if (sticker == null) return;
        sticker.setFilter(filter);
        invalidate();
    }

    //endregion

    //region cutout

    /** Touches on the current photo sticker cut it out while enabled. */
    public void setCutoutEnabled(boolean enabled) {
        cutoutEnabled = enabled;
        StickerItem sticker = getCurrentBitmapSticker();
        if (enabled && sticker != null && !sticker.isCutout()) {
            sticker.startCutout();
        }
        invalidate();
    }

    /** 0 the eraser, 1 the brush that paints the picture back. */
    public void setEraserType(int eraserType) {
        this.eraserType = eraserType;
    }

    public int getPaintWidthProgress() {
        return paintWidthProgress;
    }

    /** Size of the eraser and brush, 0-100 (4 to 60 dp). */
    public void setPaintWidthProgress(int progress) {
        paintWidthProgress = progress;
    }

    private float getPaintWidth() {
        return DensityUtils.dpToPx(getContext(), 4 + 56 * paintWidthProgress / 100f);
    }

    //endregion

    //region drawing

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            if (hideCurrentTextSticker && sticker == handlingSticker && sticker instanceof TextSticker) continue;
            sticker.draw(canvas);
        }
        if (handlingSticker != null && !cutoutEnabled && stickers.contains(handlingSticker)) {
            float[] p = handlingSticker.getMappedBoundPoints();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
            canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint);
            drawHandle(canvas, p[0], p[1], 0xFFE53935);
            drawHandle(canvas, p[6], p[7], 0xFF1E88E5);
        }
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(handleRadius / 5f);
        handlePaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
    }

    //endregion

    //region touch

    private boolean onHandle(float x, float y, int corner) {
        if (handlingSticker == null) return false;
        float[] p = handlingSticker.getMappedBoundPoints();
        return Math.hypot(x - p[corner * 2], y - p[corner * 2 + 1]) <= handleRadius * 1.5f;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                if (cutoutEnabled && getCurrentBitmapSticker() != null) {
                    mode = MODE_CUTOUT;
                    cutout(x, y);
                } else if (onHandle(x, y, 0)) {
                    Sticker deleted = handlingSticker;
                    stickers.remove(deleted);
                    handlingSticker = null;
                    mode = MODE_NONE;
                    if (listener != null) listener.onStickerDeleted(deleted);
                } else if (onHandle(x, y, 3)) {
                    mode = MODE_HANDLE;
                    PointF c = handlingSticker.getMappedCenterPoint();
                    startDistance = (float) Math.hypot(x - c.x, y - c.y);
                    startAngle = angle(c.x, c.y, x, y);
                } else {
                    Sticker touched = findSticker(x, y);
                    handlingSticker = touched;
                    if (touched == null) {
                        mode = MODE_NONE;
                        if (listener != null) listener.onBlankTouched(event);
                        invalidate();
                        return false;
                    }
                    mode = MODE_DRAG;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (handlingSticker != null && mode != MODE_CUTOUT && event.getPointerCount() == 2) {
                    mode = MODE_PINCH;
                    startDistance = distance(event);
                    startAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > touchSlop) moved = true;
                if (mode == MODE_CUTOUT) {
                    cutout(x, y);
                } else if (mode == MODE_DRAG && moved) {
                    handlingSticker.getMatrix().postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_HANDLE) {
                    PointF c = handlingSticker.getMappedCenterPoint();
                    float d = (float) Math.hypot(x - c.x, y - c.y);
                    float a = angle(c.x, c.y, x, y);
                    if (startDistance > 0) {
                        float s = d / startDistance;
                        handlingSticker.getMatrix().postScale(s, s, c.x, c.y);
                    }
                    handlingSticker.getMatrix().postRotate(a - startAngle, c.x, c.y);
                    startDistance = d;
                    startAngle = a;
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    PointF c = handlingSticker.getMappedCenterPoint();
                    float d = distance(event);
                    float a = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    if (startDistance > 0) {
                        float s = d / startDistance;
                        handlingSticker.getMatrix().postScale(s, s, c.x, c.y);
                    }
                    handlingSticker.getMatrix().postRotate(a - startAngle, c.x, c.y);
                    startDistance = d;
                    startAngle = a;
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_CUTOUT) {
                    getCurrentBitmapSticker().endCutoutStroke();
                } else if (mode == MODE_DRAG && !moved) {
                    click(event.getEventTime());
                }
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == MODE_PINCH) mode = MODE_NONE;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void click(long time) {
        Sticker sticker = handlingSticker;
        if (listener == null) return;
        if (sticker == lastClicked && time - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
            lastClicked = null;
            listener.onStickerDoubleTapped(sticker);
        } else {
            lastClicked = sticker;
            lastClickTime = time;
            listener.onStickerClicked(sticker);
        }
    }

    private void cutout(float x, float y) {
        StickerItem sticker = getCurrentBitmapSticker();
        float[] from = sticker.toStickerPoint(lastX, lastY);
        float[] to = sticker.toStickerPoint(x, y);
        sticker.cutoutLine(from[0], from[1], to[0], to[1], getPaintWidth() / sticker.getCurrentScale(), eraserType == 1);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    //endregion
}
