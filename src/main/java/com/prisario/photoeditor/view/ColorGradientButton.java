package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gradient swatch: the colours drawn as a {@link GradientDrawable} of the given type, along the
 * given orientation (index into {@link GradientDrawable.Orientation}), with rounded corners.
 */
public class ColorGradientButton extends View {

    private final GradientDrawable drawable = new GradientDrawable();

    public ColorGradientButton(Context context) {
        this(context, null);
    }

    public ColorGradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(drawable);
    }

    public void setColors(int[] colors) {
        drawable.setColors(colors.length > 1 ? colors : new int[]{colors[0], colors[0]});
    }

    public void setGradientType(int type) {
        drawable.setGradientType(type);
    }

    public void setOrientation(int orientation) {
        drawable.setOrientation(GradientDrawable.Orientation.values()[orientation]);
    }

    public void setRadius(int radius) {
        drawable.setCornerRadius(radius);
    }
}
