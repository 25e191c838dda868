package com.prisario.gallery.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lb.library.permission.PermissionChecker;

import photo.video.filter.hd.camera.R;

/**
 * Shown when full media access was not given: tells why the gallery needs it and asks again
 * (leading on to the settings if it is refused once more).
 */
public class PermissionDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_media_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (d, w) -> PermissionChecker.requestPermissions(requireActivity(),
                        2000, PermissionChecker.TYPE_MEDIA, new PermissionSettingsDialog()))
                .create();
    }
}
