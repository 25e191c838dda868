package com.lb.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the library's dialogs. Every one that is showing is kept, so dismissAll can close them
 * all from anywhere (e.g. from a button inside a custom content view).
 */
public class CommenBaseDialog extends Dialog {

    /**
     * Called once the dialog's window is set up, just before it shows; the place to adjust the
     * window (flags, insets).
     */
    public interface DialogCallback {
        void onDialogCreated(Dialog dialog);
    }

    private static final List<CommenBaseDialog> sShowing = new ArrayList<>();

    public CommenBaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        if (!sShowing.contains(this)) {
            sShowing.add(this);
        }
    }

    @Override
    public void dismiss() {
        sShowing.remove(this);
        super.dismiss();
    }

    /**
     * Dismisses every library dialog that is showing.
     */
    public static void dismissAll() {
        for (CommenBaseDialog dialog : new ArrayList<>(sShowing)) {
            dialog.dismiss();
        }
        sShowing.clear();
    }
}
