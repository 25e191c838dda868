package com.prisario.gallery.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import apptheme.ThemeConfig;
import theme.Theme;
import theme.ThemeManager;

/**
 * Base of the gallery dialogs: a plain window holding the dialog's view, on the theme's
 * background colour.
 */
public abstract class BaseDialog extends Dialog {

    protected final Activity mActivity;

    public BaseDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void setDialogView(View view) {
        setContentView(view);
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme instanceof ThemeConfig && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(((ThemeConfig) theme).getBackgroundColor()));
        }
    }
}
