/*
 * Settings text view that shows a title and a summary as one styled two-line text built by
 * TextSpanStyler. The two strings come from the settingTextView attributes or from the setters.
 * The styling is rebuilt whenever either string changes or the theme changes. While attached to a
 * window the view listens to ThemeManager, and it applies the current theme at attach time.
 */
package com.prisario.camera.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import photo.video.filter.hd.camera.R;
import theme.Theme;
import theme.ThemeListener;
import theme.ThemeManager;

public class SettingTextView extends AppCompatTextView implements ThemeListener {

    private String text1;
    private String text2;

    public SettingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 and 1 give the title and the summary; styling applies only when both are
        // present.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.settingTextView);
        text1 = ta.getString(0);
        text2 = ta.getString(1);
        ta.recycle();
        if (text1 != null && text2 != null) {
            TextSpanStyler.getInstance().apply(this, text1, text2);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        ThemeManager.getInstance().addListener(this);
        // Applied at once because theme changes made while the view was detached were not
        // delivered to it.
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
        // The spans rebuilt after this carry their own colors, which override this text color on
        // the styled ranges.
        setTextColor(theme.getTextColor());
        if (text1 != null && text2 != null) {
            TextSpanStyler.getInstance().apply(this, text1, text2);
        }
    }

    /**
     * A null value is stored, but the text already displayed stays in place.
     */
    public void setSummaryText(String value) {
        text2 = value;
        if (text1 != null && text2 != null) {
            TextSpanStyler.getInstance().apply(this, text1, text2);
        }
    }

    /**
     * This overloads TextView.setText rather than overriding it. Plain setText calls therefore
     * bypass the stored strings and are replaced on the next theme change while both strings are
     * set.
     */
    public void setText(String text1, String text2) {
        this.text1 = text1;
        this.text2 = text2;
        if (text1 != null && text2 != null) {
            TextSpanStyler.getInstance().apply(this, text1, text2);
        }
    }
}
