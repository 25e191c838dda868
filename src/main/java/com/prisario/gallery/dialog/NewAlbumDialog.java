package com.prisario.gallery.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lb.library.ToastUtils;
import com.prisario.gallery.base.BaseDialog;

import photo.video.filter.hd.camera.R;

/**
 * Asks for the name of a new album; a blank name is refused with a hint.
 */
public class NewAlbumDialog extends BaseDialog implements View.OnClickListener {

    public interface NewAlbumListener {
        void initEditText(EditText editText);

        void onConfirm(Dialog dialog, String newAlbumName);
    }

    private final NewAlbumListener mListener;
    private final EditText mEditText;

    public NewAlbumDialog(Activity activity, NewAlbumListener listener) {
        super(activity);
        mListener = listener;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_edit_text, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.new_album);
        mEditText = view.findViewById(R.id.dialog_edit);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        setDialogView(view);
        listener.initEditText(mEditText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.dialog_confirm) {
            dismiss();
            return;
        }
        String name = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(mActivity, R.string.new_album_name);
            return;
        }
        mListener.onConfirm(this, name);
    }
}
