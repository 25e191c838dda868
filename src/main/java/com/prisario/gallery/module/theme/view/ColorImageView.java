package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import theme.Theme;
import theme.ThemeListener;
import theme.ThemeManager;

/**
 * An icon tinted after the app theme: the primary colour when selected, the text colour otherwise.
 * A background view given to it (the filled circle of a check mark) shows only while it is
 * selected. Tinting can be turned off for icons that keep their own colours.
 */
public class ColorImageView extends AppCompatImageView implements ThemeListener {

    private View mBackgroundView;
    private boolean mColorEnabled = true;

    public ColorImageView(Context context) {
        super(context);
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    public void setBackgroundView(View backgroundView) {
        mBackgroundView = backgroundView;
        syncBackground();
    }

    public void setColorEnabled(boolean colorEnabled) {
        mColorEnabled = colorEnabled;
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        syncBackground();
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        syncBackground();
    }

    private void syncBackground() {
        if (mBackgroundView != null) {
            mBackgroundView.setVisibility(isSelected() && getVisibility() == VISIBLE ? VISIBLE : GONE);
        }
    }

    private void applyTheme(Theme theme) {
        if (!mColorEnabled) {
            ImageViewCompat.setImageTintList(this, null);
            return;
        }
        int color = isSelected() ? theme.getPrimaryColor() : theme.getTextColor();
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color));
    }

    @Override
    public void onThemeChanged(Theme theme) {
        applyTheme(theme);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this);
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }
}
