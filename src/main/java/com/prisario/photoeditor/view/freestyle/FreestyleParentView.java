package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.collage.CollageParentView;

/**
 * The freestyle collage's frame: it paints the background (colour, gradient, matte, picture or
 * blurred photo) under the cards and the layers over them, as the grid collage's frame does.
 */
public class FreestyleParentView extends CollageParentView {

    public FreestyleParentView(Context context) {
        super(context);
    }

    public FreestyleParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
