package com.prisario.toast;

import android.app.Activity;

/**
 * STAND-IN for the maker's toast library (not available): what to show, read by ToastManager,
 * which shows it as a plain android Toast.
 */
public class ToastBuilder {

    final Activity activity;
    int messageRes;
    int duration;
    ToastStyle style;
    ToastPosition position;

    public ToastBuilder(Activity activity) {
        this.activity = activity;
    }

    public ToastBuilder setMessage(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    /** 0 short, 1 long, as Toast's durations. */
    public ToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ToastBuilder setStyle(ToastStyle style) {
        this.style = style;
        return this;
    }

    public ToastBuilder setPosition(ToastPosition position) {
        this.position = position;
        return this;
    }
}
