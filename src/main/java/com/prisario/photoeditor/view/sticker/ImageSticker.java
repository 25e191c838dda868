package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import draft.DraftImageSticker;
import sticker.Sticker;

/**
 * A picture sticker (from a sticker group, the history or the custom stickers), kept with the path
 * it was loaded from so a draft can load it again.
 */
public class ImageSticker extends Sticker {

    private final Drawable drawable;
    private final String path;

    public ImageSticker(Drawable drawable, String path) {
        this.drawable = drawable;
        this.path = path;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int getWidth() {
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }

    /** Path and placement for a draft (the caller sets the index). */
    public DraftImageSticker createDraft() {
        DraftImageSticker draft = new DraftImageSticker();
        draft.setPath(path);
        float[] values = new float[9];
        getMatrix().getValues(values);
        draft.setMatrixValues(values);
        return draft;
    }

    /** Puts the sticker where the draft had it. */
    public void applyDraft(DraftImageSticker draft) {
        if (draft.getMatrixValues() != null) {
            getMatrix().setValues(draft.getMatrixValues());
        }
    }
}
