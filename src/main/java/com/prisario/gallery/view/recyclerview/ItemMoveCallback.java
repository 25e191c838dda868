package com.prisario.gallery.view.recyclerview;

/**
 * An adapter whose rows can be dragged to another place: told each step of a drag.
 */
public interface ItemMoveCallback {

    void onItemMove(int fromPosition, int toPosition);
}
