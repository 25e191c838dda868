/*
 * Builds and immediately shows a confirmation dialog anchored to the bottom of the screen, with
 * its message taken from a string resource passed to the constructor. The constructor calls
 * show(int, Context), which inflates the layout, wires both buttons to this builder and calls the
 * inherited show(). That runs the overridden create(), which stores the dialog and pins its window
 * to the bottom edge. Both buttons share onClick, which dismisses the dialog and then forwards the
 * tapped view to the optional listener, so callers tell cancel from OK by the view id.
 */
package com.prisario.cameratab.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

public class BottomDialogBuilder extends AlertDialog.Builder implements View.OnClickListener {

    /**
     * Set only inside create(), so it stays null until the dialog has been built; onClick checks
     * for that.
     */
    protected AlertDialog dialog;
    /**
     * Read at click time, so setting it after the constructor has already shown the dialog still
     * takes effect.
     */
    private View.OnClickListener onClickListener;

    public BottomDialogBuilder(Context context, int displayWhat) {
        super(context, R.style.SettingDialogTheme_ProReset);
        show(displayWhat, context);
    }

    @Override
    public AlertDialog create() {
        dialog = super.create();
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            // Lifts the dialog 8 dp above the bottom edge; on a 3x density screen that is 24 px.
            params.y = DensityUtils.dpToPx(getContext(), 8f);
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.drawable.pro_reset_bottom_dialog_background);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog) {
            dialog.dismiss();
        }
        // The dialog is dismissed first, so the forwarded listener sees an already closed dialog.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @SuppressLint("InflateParams")
    public AlertDialog show(int displayWhat, Context mActivity) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.bottom_dialog_view, null);
        setView(view);
        ((TextView) view.findViewById(R.id.message_view)).setText(displayWhat);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.ok_btn).setOnClickListener(this);
        return show();
    }
}
