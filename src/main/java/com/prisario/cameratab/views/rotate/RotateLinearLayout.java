package com.prisario.cameratab.views.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import rotation.UiRotatable;

/**
 * Group of the camera screen that turns with the device orientation. It draws itself, so
 * subclasses may paint in onDraw.
 */
public class RotateLinearLayout extends LinearLayout implements UiRotatable {

    private final UiRotation rotation = new UiRotation();

    public RotateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void uiRotate(int degree, boolean animate) {
        rotation.rotate(this, degree, animate);
    }
}
