package com.prisario.photoeditor.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import photo.video.filter.hd.camera.R;

/**
 * Tells the user a tool could not do its work, with one button to close the tip.
 */
public class DialogErrorTip extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.error_tip)
                .setPositiveButton(R.string.done, null)
                .create();
    }
}
