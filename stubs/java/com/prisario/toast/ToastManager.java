package com.prisario.toast;

import android.widget.TextView;
import android.widget.Toast;

/**
 * STAND-IN for the maker's toast library (not available): shows the built toast as an android
 * Toast (text, duration, position, padding, background and text colour).
 */
public final class ToastManager {

    private ToastManager() {
    }

    public static void show(ToastBuilder builder) {
        Toast toast = Toast.makeText(builder.activity, builder.messageRes,
                builder.duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        ToastStyle style = builder.style;
        if (style != null) {
            TextView text = new TextView(builder.activity);
            text.setText(builder.messageRes);
            text.setPadding(style.paddingHorizontal, style.paddingVertical, style.paddingHorizontal, style.paddingVertical);
            text.setGravity(style.gravity);
            text.setBackground(style.background);
            text.setTextColor(style.textColor);
            toast.setView(text);
        }
        ToastPosition position = builder.position;
        if (position != null) {
            toast.setGravity(position.gravity, 0, position.yOffset);
        }
        toast.show();
    }
}
