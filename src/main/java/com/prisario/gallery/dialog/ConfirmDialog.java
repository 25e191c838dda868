package com.prisario.gallery.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;

import photo.video.filter.hd.camera.R;

/**
 * A question with cancel and confirm; confirm closes the dialog and runs the given action.
 */
public class ConfirmDialog extends BaseDialog {

    public ConfirmDialog(Activity activity, String title, String message, final View.OnClickListener onConfirm) {
        super(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            onConfirm.onClick(v);
        });
        setDialogView(view);
    }
}
