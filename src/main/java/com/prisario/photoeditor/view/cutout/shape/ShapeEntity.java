package com.prisario.photoeditor.view.cutout.shape;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * A cut-out shape: its outline fitted into given bounds.
 */
public abstract class ShapeEntity {

    private final String name;

    protected ShapeEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The outline filling the bounds. */
    public abstract Path getPath(RectF bounds);

    @Override
    public String toString() {
        return name;
    }
}
