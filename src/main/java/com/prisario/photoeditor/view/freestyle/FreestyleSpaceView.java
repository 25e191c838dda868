package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.collage.CollageSpaceView;

/**
 * The room the freestyle collage has between the editor's bars; a collage taller than the room is
 * scaled down to fit, as the grid collage is.
 */
public class FreestyleSpaceView extends CollageSpaceView {

    public FreestyleSpaceView(Context context) {
        super(context);
    }

    public FreestyleSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
