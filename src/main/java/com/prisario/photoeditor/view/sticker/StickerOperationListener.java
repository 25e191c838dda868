package com.prisario.photoeditor.view.sticker;

import android.view.MotionEvent;

import sticker.Sticker;

/**
 * What the StickerView tells its screen; override the events of interest.
 */
public abstract class StickerOperationListener {

    /** A sticker was added (and became the current one). */
    public void onStickerAdded(Sticker sticker) {
    }

    /** The current sticker was deleted with its delete handle. */
    public void onStickerDeleted(Sticker sticker) {
    }

    /** A sticker was tapped (it is the current one now). */
    public void onStickerClicked(Sticker sticker) {
    }

    /** A sticker was tapped twice in a row. */
    public void onStickerDoubleTapped(Sticker sticker) {
    }

    /** A touch began where there is no sticker (the current one is let go). */
    public void onBlankTouched(MotionEvent motionEvent) {
    }
}
