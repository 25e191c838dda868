/*
 * Settings color text view whose theme handling sets the text to the secondary white color on dark
 * themes and the secondary black color otherwise.
 */
package com.prisario.camera.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.gallery.module.theme.view.ColorTextView;

import photo.video.filter.hd.camera.R;

import theme.Theme;

public class SettingColorTextView extends ColorTextView {

    public SettingColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingColorTextView(Context context) {
        super(context);
    }

    /**
     * Replaces the base class's theme handling entirely, since it does not call super.
     */
    @Override
    public void onThemeChanged(Theme theme) {
        setTextColor(getResources().getColor(theme.isDarkTheme() ? R.color.white_secondary : R.color.black_secondary));
    }
}
