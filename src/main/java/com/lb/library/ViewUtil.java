package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public abstract class ViewUtil {

    public interface ViewVisitor {

        /**
         * meet is true for ViewGroups, where returning true skips that group's children. For leaf
         * views the result is ignored.
         */
        boolean visit(View view, boolean meet);
    }

    public static boolean isRtl(View view) {
        return View.LAYOUT_DIRECTION_RTL == view.getLayoutDirection();
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Pre-order depth-first walk. Children are inserted at the head in their own order, so a
     * subtree finishes before its next sibling. Example: root(A(a1), B) visits root, A, a1, B.
     */
    public static void forEachView(View root, ViewVisitor visitor) {
        List<View> views = new LinkedList<>();
        views.add(root);
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof ViewGroup) {
                if (visitor.visit(v, true)) {
                    continue;
                }
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    views.add(i, group.getChildAt(i));
                }
            } else {
                visitor.visit(v, false);
            }
        }
    }

    /**
     * The runnable runs once, on the first global layout after this call. If the observer is not
     * alive now, it never runs.
     */
    public static void runAfterLayout(View view, Runnable runnable) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Fetched again, because the observer captured earlier may have died once the
                    // view was attached.
                    ViewTreeObserver observer = view.getViewTreeObserver();
                    if (observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(this);
                    }
                    runnable.run();
                }
            });
        }
    }

    /**
     * No-op for null or when the parent is not a ViewGroup.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        // from parent's children list
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    public static void setTouchBlocked(View view, boolean blocked) {
        // A listener that returns true consumes every touch; null restores normal handling.
        view.setOnTouchListener(blocked ? (v, event) -> true : null);
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

}
