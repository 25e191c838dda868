package com.prisario.toast;

import android.graphics.drawable.Drawable;

/**
 * STAND-IN for the maker's toast library (not available): the look of a toast's text.
 */
public class ToastStyle {

    int paddingHorizontal;
    int paddingVertical;
    int gravity;
    Drawable background;
    int textColor;

    public ToastStyle setPaddingHorizontal(int padding) {
        paddingHorizontal = padding;
        return this;
    }

    public ToastStyle setPaddingVertical(int padding) {
        paddingVertical = padding;
        return this;
    }

    public ToastStyle setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToastStyle setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public ToastStyle setTextColor(int color) {
        textColor = color;
        return this;
    }
}
