package com.prisario.gallery.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;

import photo.video.filter.hd.camera.R;

/**
 * Asks for a name (renaming a picture or an album): the listener fills the field, and gets the text
 * on confirm; it closes the dialog itself when the name is taken.
 */
public class EditTextDialog extends BaseDialog implements View.OnClickListener {

    /** Callers fill the field under one of three names. */
    public interface EditTextListener {
        default void initEditText(EditText editText) {
            onBindText(editText);
        }

        default void onBindText(EditText editText) {
            onInit(editText);
        }

        default void onInit(EditText editText) {
        }

        void onConfirm(Dialog dialog, String text);
    }

    public static final int TYPE_RENAME = 0;
    public static final int TYPE_RENAME_ALBUM = 1;

    private final EditTextListener mListener;
    private final EditText mEditText;

    public EditTextDialog(Activity activity, EditTextListener listener) {
        this(activity, TYPE_RENAME, listener);
    }

    public EditTextDialog(Activity activity, int type, EditTextListener listener) {
        super(activity);
        mListener = listener;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_edit_text, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(type == TYPE_RENAME_ALBUM ? R.string.rename_album : R.string.main_rename);
        mEditText = view.findViewById(R.id.dialog_edit);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        setDialogView(view);
        listener.initEditText(mEditText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_confirm) {
            mListener.onConfirm(this, mEditText.getText().toString());
        } else {
            dismiss();
        }
    }
}
