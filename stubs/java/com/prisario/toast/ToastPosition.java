package com.prisario.toast;

/**
 * STAND-IN for the maker's toast library (not available): where a toast shows.
 */
public class ToastPosition {

    int gravity;
    int yOffset;

    public ToastPosition setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToastPosition setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }
}
