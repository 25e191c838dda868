package com.prisario.photoeditor.view.collage;

/**
 * What a touch on the collage does: nothing special, dragging a photo onto another cell (after a
 * long press) or, after "swap" in the cell menu, picking the cell to swap the selected one with.
 */
public final class CollageAction {

    public static final int NONE = 0;
    public static final int SWAP = 1;
    public static final int SWAP2 = 2;

    private CollageAction() {
    }
}
