/*
 * Builds a two-part styled text, a larger leading value line and a smaller description line, and
 * sets it on a TextView, choosing colors by whether the current theme is dark. One lazily created
 * instance holds all span objects, and each apply call attaches those same span instances to a new
 * Spannable.
 */
package com.prisario.camera.view.textview;

import android.app.Application;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lb.library.ActivityTracker;
import com.lb.library.DensityUtils;

import apptheme.ThemeConfig;
import theme.ThemeManager;

public class TextSpanStyler {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static TextSpanStyler instance;

    private final ForegroundColorSpan darkColorSpan;
    private final ForegroundColorSpan dimColorSpan;
    private final ForegroundColorSpan whiteColorSpan;
    private final ForegroundColorSpan grayColorSpan;
    private final AbsoluteSizeSpan smallSizeSpan;
    private final AbsoluteSizeSpan largeSizeSpan;
    private final SpacingSpan marginSpan;

    private TextSpanStyler() {
        // Span sizes are converted from sp once, here, and stay fixed for the life of the
        // instance.
        Application application = ActivityTracker.getInstance().getApplication();
        dimColorSpan = new ForegroundColorSpan(0xde000000);
        whiteColorSpan = new ForegroundColorSpan(0xffffffff);
        largeSizeSpan = new AbsoluteSizeSpan(DensityUtils.spToPx(application, 16));
        marginSpan = new SpacingSpan(4);
        darkColorSpan = new ForegroundColorSpan(0x80000000);
        grayColorSpan = new ForegroundColorSpan(0xff939393);
        smallSizeSpan = new AbsoluteSizeSpan(DensityUtils.spToPx(application, 14));
    }

    public static TextSpanStyler getInstance() {
        if (instance == null) {
            synchronized (TextSpanStyler.class) {
                if (instance == null) {
                    instance = new TextSpanStyler();
                }
            }
        }
        return instance;
    }

    public void apply(TextView view, String value, String desc) {
        ThemeConfig theme = (ThemeConfig) ThemeManager.getInstance().getCurrentTheme();
        // Example: value "HD" and desc "On" give "HD\nOn". The value spans cover 0..2, the newline
        // at index 2 gets no span, and the description spans cover 3..5.
        int valueLength = value.length();
        String fullValue = value.concat("\n").concat(desc);
        Spannable spannable = new SpannableString(fullValue);
        spannable.setSpan(theme.isDarkTheme() ? whiteColorSpan : dimColorSpan, 0, valueLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(largeSizeSpan, 0, valueLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(marginSpan, 0, valueLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // desc must be non-empty here, since SpannableString rejects a zero-length
        // SPAN_EXCLUSIVE_EXCLUSIVE span. The same holds for value on the spans above.
        spannable.setSpan(theme.isDarkTheme() ? grayColorSpan : darkColorSpan, valueLength + 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(smallSizeSpan, valueLength + 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }
}
