package com.prisario.camera.view.textview;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

/**
 * Adds a gap (in dp) below the last line of the spanned text, between a setting's title and its
 * summary.
 */
public class SpacingSpan implements LineHeightSpan {

    private final int spacing;

    public SpacingSpan(int spacingDp) {
        spacing = Math.round(spacingDp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm) {
        if (text instanceof Spanned && ((Spanned) text).getSpanEnd(this) <= end) {
            fm.descent += spacing;
            fm.bottom += spacing;
        }
    }
}
