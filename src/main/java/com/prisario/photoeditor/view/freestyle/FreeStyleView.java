package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.prisario.photoeditor.ui.base.FilterTarget;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import draft.DraftConfig;
import filter.AdjustFilter;
import filter.Filter;
import imageprocess.FilterProcessor;

/**
 * The freestyle collage: each photo on a card ({@link FreestyleLayout}) placed by a
 * {@link Template}, to be moved with one finger, sized and turned with two; a tap selects a card
 * (and brings it to the front), a long press asks for its menu. Borders and the adjust filter go to
 * the selected card, or to every card when none is selected; the filter and glitch go to all.
 */
public class FreeStyleView extends View implements FilterTarget {

    private static final long LONG_PRESS = 500;

    private final List<FreestylePhoto> freestylePhotos = new ArrayList<>();
    private final List<FreestyleLayout> layouts = new ArrayList<>();
    private final Map<FreestylePhoto, Bitmap> filtered = new HashMap<>();
    private Template template;
    private FreestyleLayout currentLayout;
    private FreestyleOperateListener listener;
    private FreestyleGuideLineView guideLineView;

    private int borderColor = Color.WHITE;
    private boolean pickerBorderColor;
    private int borderRatio = 30;
    private AdjustFilter adjustFilter;
    private Filter filter;
    private Filter glitchFilter;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private FreestyleLayout pressedLayout;
    private float lastX;
    private float lastY;
    private float startX;
    private float startY;
    private boolean dragging;
    private boolean longPressed;
    private float lastDistance;
    private float lastAngle;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (pressedLayout != null && !dragging) {
                longPressed = true;
                setCurrent(pressedLayout);
                if (listener != null) {
                    listener.onLayoutLongPress(pressedLayout);
                }
            }
        }
    };

    public FreeStyleView(Context context) {
        this(context, null);
    }

    public FreeStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(0xFFFF4081);
        selectPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setOperateListener(FreestyleOperateListener listener) {
        this.listener = listener;
    }

    void setGuideLineView(FreestyleGuideLineView guideLineView) {
        this.guideLineView = guideLineView;
    }

    public List<FreestylePhoto> getFreestylePhotos() {
        return freestylePhotos;
    }

    /** The photos; cards come with the next {@link #setTemplate}. */
    public void setFreestylePhotos(List<FreestylePhoto> photos) {
        freestylePhotos.clear();
        freestylePhotos.addAll(photos);
        filtered.clear();
    }

    public Template getTemplate() {
        return template;
    }

    /** Places every photo on the template's card of its index (cards repeat for extra photos). */
    public void setTemplate(Template template) {
        this.template = template;
        layouts.clear();
        List<Template.Card> cards = template.getCards();
        for (int i = 0; i < freestylePhotos.size() && !cards.isEmpty(); i++) {
            Template.Card card = cards.get(i % cards.size());
            FreestyleLayout layout = new FreestyleLayout(freestylePhotos.get(i), card.getX(), card.getY(),
                    card.getScale(), card.getRotation());
            layout.setBorderColor(borderColor, pickerBorderColor);
            layout.setBorderRatio(borderRatio);
            layouts.add(layout);
        }
        currentLayout = null;
        invalidate();
    }

    /** Cards of a draft, for its photos, with the border the draft had. */
    public void restoreFromDraft(List<DraftConfig.DraftLayout> draftLayouts, List<FreestylePhoto> photos, Template template,
                                 int borderColor, boolean pickerBorderColor, int borderRatio) {
        setFreestylePhotos(photos);
        this.template = template;
        this.borderColor = borderColor;
        this.pickerBorderColor = pickerBorderColor;
        this.borderRatio = borderRatio;
        layouts.clear();
        for (DraftConfig.DraftLayout draft : draftLayouts) {
            if (draft.getPhotoIndex() < photos.size()) {
                FreestyleLayout layout = new FreestyleLayout(photos.get(draft.getPhotoIndex()), draft.getX(), draft.getY(),
                        draft.getScale(), draft.getRotation());
                layout.setBorderColor(draft.getBorderColor(), draft.isPickerBorderColor());
                layout.setBorderRatio(draft.getBorderRatio());
                layouts.add(layout);
            }
        }
        invalidate();
    }

    /** The cards in drawing order, as a draft keeps them. */
    public List<DraftConfig.DraftLayout> getFreestyleLayoutEntities() {
        List<DraftConfig.DraftLayout> list = new ArrayList<>();
        for (FreestyleLayout layout : layouts) {
            list.add(layout.toDraftLayout(freestylePhotos.indexOf(layout.getPhoto())));
        }
        return list;
    }

    /** The photos change places among the cards, each card turned anew. */
    public void shuffleLayout() {
        List<FreestylePhoto> photos = new ArrayList<>();
        for (FreestyleLayout layout : layouts) {
            photos.add(layout.getPhoto());
        }
        Random random = new Random();
        if (photos.size() > 1) {
            List<FreestylePhoto> before = new ArrayList<>(photos);
            while (photos.equals(before)) {
                Collections.shuffle(photos, random);
            }
        }
        for (int i = 0; i < layouts.size(); i++) {
            FreestyleLayout layout = layouts.get(i);
            layout.setPhoto(photos.get(i));
            layout.setPlace(layout.getX(), layout.getY(), layout.getScale(), random.nextInt(31) - 15);
        }
        invalidate();
    }

    /** Adds a photo; every card is placed anew by the default placement for the new count. */
    public void addPhoto(FreestylePhoto photo) {
        freestylePhotos.add(photo);
        setTemplate(TemplateHelper.get().getDefaultTemplate(freestylePhotos.size()));
    }

    /** Puts another photo on the selected card, in place of its photo. */
    public void replaceCurrentPhoto(FreestylePhoto photo) {
        if (currentLayout == null) {
            return;
        }
        freestylePhotos.set(freestylePhotos.indexOf(currentLayout.getPhoto()), photo);
        currentLayout.setPhoto(photo);
        invalidate();
    }

    /** Removes the selected card's photo (the last one stays); the rest are placed anew. */
    public void deleteCurrentPhoto() {
        if (currentLayout == null || freestylePhotos.size() <= 1) {
            return;
        }
        freestylePhotos.remove(currentLayout.getPhoto());
        filtered.remove(currentLayout.getPhoto());
        setTemplate(TemplateHelper.get().getDefaultTemplate(freestylePhotos.size()));
    }

    public FreestyleLayout getCurrentLayout() {
        return currentLayout;
    }

    public FreestylePhoto getCurrentPhoto() {
        return currentLayout == null ? null : currentLayout.getPhoto();
    }

    public void setCurrentLayoutNull() {
        currentLayout = null;
        invalidate();
    }

    private void setCurrent(FreestyleLayout layout) {
        currentLayout = layout;
        layouts.remove(layout);
        layouts.add(layout);
        invalidate();
    }

    /** Reads the photos' pictures again (after a crop or mosaic replaced a file). */
    public void loadBitmaps() {
        filtered.clear();
        invalidate();
    }

    /** Drops the photos whose files are gone, with their cards. */
    public void checkPhotoExists() {
        List<FreestylePhoto> gone = new ArrayList<>();
        for (FreestylePhoto photo : freestylePhotos) {
            if (!new File(photo.getPath()).exists()) {
                gone.add(photo);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        freestylePhotos.removeAll(gone);
        for (int i = layouts.size() - 1; i >= 0; i--) {
            if (gone.contains(layouts.get(i).getPhoto())) {
                if (layouts.get(i) == currentLayout) {
                    currentLayout = null;
                }
                layouts.remove(i);
            }
        }
        invalidate();
    }

    public int getBorderColor() {
        return currentLayout != null ? currentLayout.getBorderColor() : borderColor;
    }

    public boolean isPickerBorderColor() {
        return currentLayout != null ? currentLayout.isPickerBorderColor() : pickerBorderColor;
    }

    public int getBorderRatio() {
        return currentLayout != null ? currentLayout.getBorderRatio() : borderRatio;
    }

    /** The border colour (0: none) of the selected card, or of all cards. */
    public void setBorderColor(int color, boolean picker) {
        if (currentLayout != null) {
            currentLayout.setBorderColor(color, picker);
        } else {
            borderColor = color;
            pickerBorderColor = picker;
            for (FreestyleLayout layout : layouts) {
                layout.setBorderColor(color, picker);
            }
        }
        invalidate();
    }

    /** The border width of the selected card, or of all cards. */
    public void setBorderRatio(int ratio) {
        if (currentLayout != null) {
            currentLayout.setBorderRatio(ratio);
        } else {
            borderRatio = ratio;
            for (FreestyleLayout layout : layouts) {
                layout.setBorderRatio(ratio);
            }
        }
        invalidate();
    }

    /** The adjust filter of the selected photo, or of the whole collage. */
    public AdjustFilter getAdjustFilter() {
        return currentLayout != null ? (AdjustFilter) currentLayout.getPhoto().getAdjustFilter() : adjustFilter;
    }

    public void setAdjustFilter(AdjustFilter adjustFilter) {
        if (currentLayout != null) {
            currentLayout.getPhoto().setAdjustFilter(adjustFilter);
        } else {
            this.adjustFilter = adjustFilter;
        }
        loadBitmaps();
    }

    public Filter getFilter() {
        return filter;
    }

    /** A filter for every photo. */
    public void setFilter(Filter filter) {
        this.filter = filter;
        loadBitmaps();
    }

    public Filter getGlitchFilter() {
        return glitchFilter;
    }

    /** A glitch effect for every photo (null: none). */
    public void setGlitchFilter(Filter glitchFilter) {
        this.glitchFilter = glitchFilter;
        loadBitmaps();
    }

    /** The photo's picture with the filters of the collage (its own adjust filter first). */
    private Bitmap picture(FreestylePhoto photo) {
        Bitmap cached = filtered.get(photo);
        if (cached != null) {
            return cached;
        }
        Bitmap result = photo.getBitmap();
        if (result == null) {
            return null;
        }
        Filter adjust = photo.getAdjustFilter() != null ? photo.getAdjustFilter() : adjustFilter;
        for (Filter f : new Filter[]{filter, adjust, glitchFilter}) {
            if (f != null) {
                FilterProcessor processor = new FilterProcessor(getContext());
                processor.setFilter(f);
                processor.setImage(result);
                result = processor.render(false);
            }
        }
        filtered.put(photo, result);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        for (FreestyleLayout layout : layouts) {
            Bitmap picture = picture(layout.getPhoto());
            if (picture == null) {
                continue;
            }
            layout.draw(canvas, picture, w, h, paint);
            if (layout == currentLayout) {
                float cw = layout.getScale() * w;
                float ch = cw * picture.getHeight() / picture.getWidth();
                canvas.save();
                canvas.translate(layout.getX() * w, layout.getY() * h);
                canvas.rotate(layout.getRotation());
                canvas.drawRect(new RectF(-cw / 2f, -ch / 2f, cw / 2f, ch / 2f), selectPaint);
                canvas.restore();
            }
        }
    }

    private FreestyleLayout findLayout(float x, float y) {
        for (int i = layouts.size() - 1; i >= 0; i--) {
            if (layouts.get(i).contains(x, y, getWidth(), getHeight())) {
                return layouts.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchDown();
                }
                pressedLayout = findLayout(event.getX(), event.getY());
                startX = lastX = event.getX();
                startY = lastY = event.getY();
                dragging = false;
                longPressed = false;
                postDelayed(longPress, LONG_PRESS);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedLayout == null || longPressed) {
                    return true;
                }
                if (!dragging && Math.hypot(event.getX() - startX, event.getY() - startY) > touchSlop) {
                    dragging = true;
                    removeCallbacks(longPress);
                    if (listener != null) {
                        listener.onDragStart();
                    }
                }
                if (dragging) {
                    move(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (!dragging && !longPressed) {
                    if (pressedLayout != null) {
                        setCurrent(pressedLayout);
                        if (listener != null) {
                            listener.onLayoutClick(pressedLayout);
                        }
                    } else {
                        setCurrentLayoutNull();
                        if (listener != null) {
                            listener.onBlankClick();
                        }
                    }
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        pressedLayout = null;
        dragging = false;
        if (guideLineView != null) {
            guideLineView.showGuides(false, false);
        }
    }

    /** One finger moves the card; two fingers also size and turn it. The centre lines snap. */
    private void move(MotionEvent event) {
        FreestyleLayout layout = pressedLayout;
        float x = layout.getX();
        float y = layout.getY();
        float scale = layout.getScale();
        float rotation = layout.getRotation();
        if (event.getPointerCount() >= 2) {
            float d = distance(event);
            float a = angle(event);
            if (lastDistance > 0) {
                scale = Math.max(0.05f, Math.min(2f, scale * d / lastDistance));
            }
            rotation += a - lastAngle;
            lastDistance = d;
            lastAngle = a;
        } else {
            x += (event.getX() - lastX) / getWidth();
            y += (event.getY() - lastY) / getHeight();
        }
        lastX = event.getX();
        lastY = event.getY();
        boolean vertical = Math.abs(x - 0.5f) < 0.01f;
        boolean horizontal = Math.abs(y - 0.5f) < 0.01f;
        layout.setPlace(vertical ? 0.5f : x, horizontal ? 0.5f : y, scale, rotation);
        if (guideLineView != null) {
            guideLineView.showGuides(vertical, horizontal);
        }
        invalidate();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
