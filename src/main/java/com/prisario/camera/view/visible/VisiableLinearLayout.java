package com.prisario.camera.view.visible;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The exposure bar's wrap on the camera screen: shown for a while after a tap focus, then hidden.
 */
public class VisiableLinearLayout extends LinearLayout {

    public VisiableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
