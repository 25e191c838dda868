package com.prisario.photoeditor.view.collage;

import android.graphics.RectF;

import draft.DraftConfig;

/**
 * One cell of the collage: its place in the template, the photo it shows (a negative index for an
 * empty cell), its rectangle on the view, and how the photo sits in it (zoom, offset, rotation,
 * flips).
 */
public class CollageItem {

    private final int cellIndex;
    private final RectF cell;
    final RectF bounds = new RectF();
    DraftConfig.CollageLayoutEntity entity = new DraftConfig.CollageLayoutEntity();

    CollageItem(int cellIndex, RectF cell, int photoIndex) {
        this.cellIndex = cellIndex;
        this.cell = cell;
        entity.setPhotoIndex(photoIndex);
    }

    public int getCellIndex() {
        return cellIndex;
    }

    /** The cell in fractions of the collage, as the template gives it. */
    public RectF getCell() {
        return cell;
    }

    /** The cell on the view, in pixels, after padding and spacing. */
    public RectF getBounds() {
        return bounds;
    }

    public int getPhotoIndex() {
        return entity.getPhotoIndex();
    }
}
