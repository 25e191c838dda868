package com.prisario.cameratab.views.rotate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import rotation.UiRotatable;

/**
 * Image button of the camera bars that turns with the device orientation.
 */
public class RotateImageView extends AppCompatImageView implements UiRotatable {

    private final UiRotation rotation = new UiRotation();

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void uiRotate(int degree, boolean animate) {
        rotation.rotate(this, degree, animate);
    }
}
