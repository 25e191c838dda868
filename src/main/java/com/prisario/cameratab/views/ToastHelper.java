/*
 * Shows a message from a string resource as a styled toast. The toast has white centered text on
 * the toast_bg drawable with 16dp horizontal and 6dp vertical padding. It is placed at the top
 * center and pushed down by one fifth of App.screenHeight. The builder is fully configured before
 * ToastManager.show receives it.
 */
package com.prisario.cameratab.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;

import com.prisario.cameratab.app.App;
import com.prisario.toast.ToastBuilder;
import com.prisario.toast.ToastManager;
import com.prisario.toast.ToastPosition;
import com.prisario.toast.ToastStyle;
import com.lb.library.DensityUtils;

import res.DrawableLoader;

import photo.video.filter.hd.camera.R;

public abstract class ToastHelper {
    public static void showToast(Activity context, int resId) {
        ToastBuilder builder = new ToastBuilder(context).setMessage(resId).setDuration(0).setStyle(new ToastStyle()
                .setPaddingHorizontal(DensityUtils.dpToPx(context, 16f))
                .setPaddingVertical(DensityUtils.dpToPx(context, 6f))
                .setGravity(Gravity.CENTER)
                .setBackground(DrawableLoader.getDrawable(context, R.drawable.toast_bg))
                .setTextColor(Color.WHITE))
                .setPosition(new ToastPosition().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).setYOffset(App.screenHeight / 5));
        ToastManager.show(builder);
    }
}
