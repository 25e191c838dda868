package com.prisario.cameratab.views.rotate;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Turns a view to a UI orientation: at once, or in 200 ms the short way round (from 0 to 270 it
 * goes back 90 degrees rather than forward 270).
 */
final class UiRotation {

    private ObjectAnimator animator;

    void rotate(View view, int degree, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            view.setRotation(degree);
            return;
        }
        float from = view.getRotation();
        float diff = ((degree - from) % 360 + 360) % 360;
        if (diff > 180) {
            diff -= 360;
        }
        animator = ObjectAnimator.ofFloat(view, View.ROTATION, from, from + diff);
        animator.setDuration(200);
        animator.start();
    }
}
