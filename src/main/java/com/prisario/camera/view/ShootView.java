package com.prisario.camera.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The shutter blink: a black cover over the preview area (callers set its top and bottom to the
 * preview's) that flashes in and out when a picture is taken.
 */
public class ShootView extends View {

    private ObjectAnimator animator;

    public ShootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setAlpha(0f);
    }

    public void startAnimator() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 0.8f, 0f);
        animator.setDuration(200);
        animator.start();
    }
}
