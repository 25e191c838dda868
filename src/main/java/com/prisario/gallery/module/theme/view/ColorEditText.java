package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import theme.Theme;
import theme.ThemeListener;
import theme.ThemeManager;

/**
 * An input field coloured after the app theme: text in the text colour, cursor line in the accent colour.
 */
public class ColorEditText extends AppCompatEditText implements ThemeListener {

    public ColorEditText(Context context) {
        super(context);
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
    }

    public ColorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
    }

    public ColorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    public void onThemeChanged(Theme theme) {
        setTextColor(theme.getTextColor());
        setBackgroundTintList(android.content.res.ColorStateList.valueOf(theme.getAccentColor()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this);
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }
}
