package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The watermark panel of the photo modes; it tells its listener when it is shown or hidden.
 */
public class WatermarkItemLayout extends ConstraintLayout {

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean visibility);
    }

    private OnVisibilityChangedListener visibilityChangedListener;

    public WatermarkItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityChangedListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = getVisibility() != visibility;
        super.setVisibility(visibility);
        if (changed && visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(visibility == VISIBLE);
        }
    }
}
