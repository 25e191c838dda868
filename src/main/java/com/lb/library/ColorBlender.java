package com.lb.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * ColorStateList and state-list drawable factories.
 */
public abstract class ColorBlender {

    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] DISABLED = {-android.R.attr.state_enabled};
    private static final int[] FOCUSED = {android.R.attr.state_focused};
    private static final int[] ANY = {};

    /**
     * normal, and highlight when selected, pressed or disabled.
     */
    public static ColorStateList createColorStateList(int normal, int highlight) {
        return new ColorStateList(new int[][]{SELECTED, PRESSED, DISABLED, ANY}, new int[]{highlight, highlight, highlight, normal});
    }

    /**
     * normal; selected when selected or pressed; disabled when not enabled.
     */
    public static ColorStateList createColorStateList(int normal, int selected, int disabled) {
        return new ColorStateList(new int[][]{DISABLED, SELECTED, PRESSED, ANY}, new int[]{disabled, selected, selected, normal});
    }

    public static ColorStateList createSelectedColorStateList(int normal, int selected) {
        return new ColorStateList(new int[][]{SELECTED, ANY}, new int[]{selected, normal});
    }

    public static ColorStateList createEnabledColorStateList(int enabled, int disabled) {
        return new ColorStateList(new int[][]{DISABLED, ANY}, new int[]{disabled, enabled});
    }

    public static ColorStateList createFocusedColorList(int normal, int focused) {
        return new ColorStateList(new int[][]{FOCUSED, ANY}, new int[]{focused, normal});
    }

    public static GradientDrawable createRoundDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Rounded fill in normal, pressedColor while pressed.
     */
    public static Drawable createPressedDrawable(int normal, int pressedColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED, createRoundDrawable(radius, pressedColor));
        drawable.addState(ANY, createRoundDrawable(radius, normal));
        return drawable;
    }

    /**
     * enabled while enabled, disabled otherwise.
     */
    public static Drawable createEnabledDrawable(Drawable enabled, Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(DISABLED, disabled);
        drawable.addState(ANY, enabled);
        return drawable;
    }

    /**
     * selected while selected; disabled (when not null) while not enabled; normal otherwise.
     */
    public static Drawable createSelectedDrawable(Drawable normal, Drawable selected, Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        if (disabled != null) {
            drawable.addState(DISABLED, disabled);
        }
        drawable.addState(SELECTED, selected);
        drawable.addState(ANY, normal);
        return drawable;
    }
}
