package com.prisario.camera.view.visible;

/**
 * Told when a view has been shown or hidden.
 */
public interface OnVisibleChangedListener {

    void onVisibleChanged();
}
