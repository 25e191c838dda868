package com.prisario.photoeditor.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import photo.video.filter.hd.camera.R;

/**
 * Asks before leaving an editor or a tool: exit (losing the changes), keep a draft (when offered)
 * or stay.
 */
public class DialogExit extends DialogFragment {

    private static final String KEY_SAVE_DRAFT = "save_draft";

    private DialogExitListener listener;

    public static DialogExit create() {
        return create(false);
    }

    public static DialogExit create(boolean showSaveDraft) {
        DialogExit dialog = new DialogExit();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SAVE_DRAFT, showSaveDraft);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(DialogExitListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.exit_title)
                .setMessage(R.string.exit_message)
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onExit();
                        }
                    }
                })
                .setNeutralButton(R.string.cancel, null);
        if (requireArguments().getBoolean(KEY_SAVE_DRAFT)) {
            builder.setPositiveButton(R.string.save_draft, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onSaveDraft();
                    }
                }
            });
        }
        return builder.create();
    }
}
