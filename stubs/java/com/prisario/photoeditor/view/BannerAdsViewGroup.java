package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import listener.ViewSizeListener;

/**
 * STAND-IN for the maker's ad banner of the editors (an ad SDK view). No ad is ever loaded, so it
 * stays empty; it still tells its listener when its size changes, as the editors re-fit their
 * work area then.
 */
public class BannerAdsViewGroup extends FrameLayout {

    private ViewSizeListener listener;

    public BannerAdsViewGroup(Context context) {
        super(context);
    }

    public BannerAdsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(ViewSizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onViewSizeChanged(w, h);
        }
    }
}
