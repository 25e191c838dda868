package com.prisario.gallery.module.slide.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The stage of a slideshow: two pictures on top of each other, the shown one and the next one that
 * an animation brings in. Any tap on it is handed to the listener (which stops the show).
 */
public class SlideTouchLayout extends FrameLayout {

    private final ImageView mFront;
    private final ImageView mBack;
    private Runnable mOnTouch;

    public SlideTouchLayout(Context context) {
        this(context, null);
    }

    public SlideTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBack = new ImageView(context);
        mFront = new ImageView(context);
        mBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mFront.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mBack, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFront, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(0xFF000000);
    }

    public ImageView getFrontView() {
        return mFront;
    }

    public ImageView getBackView() {
        return mBack;
    }

    public void setOnTouchRunnable(Runnable onTouch) {
        mOnTouch = onTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mOnTouch != null) {
            mOnTouch.run();
        }
        return true;
    }
}
