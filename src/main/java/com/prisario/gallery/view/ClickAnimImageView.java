package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A thumbnail that dims briefly when tapped.
 */
public class ClickAnimImageView extends AppCompatImageView {

    public ClickAnimImageView(Context context) {
        super(context);
    }

    public ClickAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fades to half and back. */
    public void startAlpha() {
        animate().cancel();
        setAlpha(0.5f);
        animate().alpha(1f).setDuration(200).start();
    }
}
