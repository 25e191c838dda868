package com.prisario.cameratab.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import photo.video.filter.hd.camera.R;

/**
 * The exposure compensation bar beside the focus ring. It is drawn in the theme colour while the
 * compensation sits at zero (updateTheme(true)) and in white otherwise.
 */
public class ExposureSeekBar extends VerticalSeekBar {

    private boolean themeColor;

    public ExposureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTheme(false);
    }

    public boolean isThemeColor() {
        return themeColor;
    }

    public void updateTheme(boolean themeColor) {
        this.themeColor = themeColor;
        int color = themeColor ? ContextCompat.getColor(getContext(), R.color.cameracolorPrimary) : Color.WHITE;
        ColorStateList tint = ColorStateList.valueOf(color);
        setThumbTintList(tint);
        setProgressTintList(tint);
        setProgressBackgroundTintList(ColorStateList.valueOf(0x80FFFFFF));
    }
}
