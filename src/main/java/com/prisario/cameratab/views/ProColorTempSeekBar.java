package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import photo.video.filter.hd.camera.R;

/**
 * Manual white balance ruler of the Pro mode: a back icon, then the colour temperature from
 * 2000 K to 10000 K in steps of 100 K. Values are half the kelvin (1000 - 5000, callers double
 * them); the listener hears the value, and the back icon calls the OnBackListener.
 */
public class ProColorTempSeekBar extends TickSeekBar {

    /** The back icon was tapped: the white balance presets show again. */
    public interface OnBackListener {
        void onBack();
    }

    private static final int MIN = 1000;
    private static final int STEP = 50;
    private static final int COUNT = 81;
    private static final int DEFAULT = 2500;

    private final Drawable backIcon;
    private OnBackListener onBackListener;

    public ProColorTempSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backIcon = ContextCompat.getDrawable(context, R.drawable.vector_back_white);
        setIndex((DEFAULT - MIN) / STEP);
    }

    public void setOnBackListener(OnBackListener listener) {
        onBackListener = listener;
    }

    /** Half the chosen kelvin. */
    public int getValue() {
        return toSelectedValue(Math.max(0, getIndex()));
    }

    /** Back to 5000 K. */
    public void reset() {
        setIndex((DEFAULT - MIN) / STEP);
    }

    @Override
    protected int toSelectedValue(int i) {
        return MIN + i * STEP;
    }

    @Override
    protected int getCount() {
        return COUNT;
    }

    @Override
    protected String getLabel(int i) {
        return i % 20 == 0 ? (toSelectedValue(i) * 2 / 1000) + "K" : null;
    }

    @Override
    protected Drawable getIcon() {
        return backIcon;
    }

    @Override
    protected void onIconClick() {
        if (onBackListener != null) {
            onBackListener.onBack();
        }
    }
}
