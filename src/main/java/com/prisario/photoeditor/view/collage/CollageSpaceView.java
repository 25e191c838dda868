package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The room the collage has between the editor's bars. The collage keeps its own size (its ratio);
 * when it is taller than this room it is scaled down to fit, never up.
 */
public class CollageSpaceView extends FrameLayout {

    private CollageParentView parentView;

    public CollageSpaceView(Context context) {
        this(context, null);
    }

    public CollageSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(CollageParentView parentView) {
        this.parentView = parentView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (parentView == null || h <= 0) {
            return;
        }
        int height = parentView.getLayoutParams().height;
        float scale = height > h ? (float) h / height : 1f;
        parentView.setScaleX(scale);
        parentView.setScaleY(scale);
    }
}
