package com.prisario.cameratab.views.rotate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import rotation.UiRotatable;

/**
 * Label of the camera screen that turns with the device orientation.
 */
public class RotateTextView extends AppCompatTextView implements UiRotatable {

    private final UiRotation rotation = new UiRotation();

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void uiRotate(int degree, boolean animate) {
        rotation.rotate(this, degree, animate);
    }
}
