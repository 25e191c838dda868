package com.prisario.camera.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import theme.Theme;
import theme.ThemeListener;
import theme.ThemeManager;

/**
 * On/off row of the settings screens: its text is the setting's title, in the theme's text colour.
 * Listeners tell a user's change from a programmatic one by isPressed().
 */
public class SettingSwitch extends SwitchCompat implements ThemeListener {

    public SettingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    @Override
    public void onThemeChanged(Theme theme) {
        setTextColor(theme.getTextColor());
    }
}
