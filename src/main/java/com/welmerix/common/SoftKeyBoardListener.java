package com.welmerix.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the window shrinks
 * by more than a fifth of its height the keyboard is taken as shown, when it grows back as hidden;
 * the listener gets the height by which the window changed. One listener per activity, until
 * {@link #unregister(Activity)}.
 */
public class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    private static final Map<Activity, SoftKeyBoardListener> LISTENERS = new WeakHashMap<>();

    private final View mRootView;
    private final OnSoftKeyBoardChangeListener mListener;
    private final Rect mRect = new Rect();
    private int mVisibleHeight;

    private SoftKeyBoardListener(View rootView, OnSoftKeyBoardChangeListener listener) {
        mRootView = rootView;
        mListener = listener;
    }

    public static void register(Activity activity, OnSoftKeyBoardChangeListener listener) {
        unregister(activity);
        View rootView = activity.getWindow().getDecorView();
        SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener(rootView, listener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyBoardListener);
        LISTENERS.put(activity, keyBoardListener);
    }

    public static void unregister(Activity activity) {
        SoftKeyBoardListener keyBoardListener = LISTENERS.remove(activity);
        if (keyBoardListener != null) {
            keyBoardListener.mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyBoardListener);
        }
    }

    @Override
    public void onGlobalLayout() {
        mRootView.getWindowVisibleDisplayFrame(mRect);
        int visibleHeight = mRect.height();
        if (mVisibleHeight == 0) {
            mVisibleHeight = visibleHeight;
            return;
        }
        int threshold = mRootView.getHeight() / 5;
        if (mVisibleHeight - visibleHeight > threshold) {
            int height = mVisibleHeight - visibleHeight;
            mVisibleHeight = visibleHeight;
            mListener.onKeyboardShown(height);
        } else if (visibleHeight - mVisibleHeight > threshold) {
            int height = visibleHeight - mVisibleHeight;
            mVisibleHeight = visibleHeight;
            mListener.onKeyboardHidden(height);
        }
    }
}
