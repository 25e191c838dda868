package com.prisario.photoeditor.view.freestyle;

/**
 * What the freestyle collage reports of the finger: any touch going down, a drag starting, a tap
 * on a photo or on no photo, a long press on a photo.
 */
public interface FreestyleOperateListener {

    void onTouchDown();

    void onDragStart();

    void onLayoutClick(FreestyleLayout freestyleLayout);

    void onLayoutLongPress(FreestyleLayout layout);

    void onBlankClick();
}
