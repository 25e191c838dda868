/*
 * A TextView whose background color follows the current ThemeManager theme. It applies the theme's
 * background color at construction and again on every attach, listens for theme changes only while
 * attached to a window, and unregisters on detach so the manager drops its reference to the view.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import theme.Theme;
import theme.ThemeListener;
import theme.ThemeManager;
import apptheme.ThemeConfig;

public class BackgroundTextView extends TextView implements ThemeListener {

	public BackgroundTextView(Context context) {
		this(context, null);
	}

	public BackgroundTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BackgroundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
	}

	@Override
	protected void onAttachedToWindow() {
		ThemeManager.getInstance().addListener(this);
		// Reapplied on attach because the theme may have changed while the view was detached and
		// not listening.
		onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		ThemeManager.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onThemeChanged(Theme theme) {
		// The cast requires every theme the manager delivers to be a ThemeConfig; any other Theme
		// throws ClassCastException.
		setBackgroundColor(((ThemeConfig) theme).getBackgroundColor());
	}
}
