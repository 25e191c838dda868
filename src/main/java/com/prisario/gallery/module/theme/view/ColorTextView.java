package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import theme.Theme;
import theme.ThemeListener;
import theme.ThemeManager;

/**
 * Text coloured after the app theme (its text colour), following theme changes.
 */
public class ColorTextView extends AppCompatTextView implements ThemeListener {

    public ColorTextView(Context context) {
        super(context);
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    public void onThemeChanged(Theme theme) {
        setTextColor(theme.getTextColor());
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
