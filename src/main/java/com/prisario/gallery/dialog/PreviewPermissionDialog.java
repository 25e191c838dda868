package com.prisario.gallery.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lb.library.permission.PermissionChecker;
import com.prisario.gallery.base.BaseDialog;

import androidx.fragment.app.FragmentActivity;

import photo.video.filter.hd.camera.R;

/**
 * Shown by the preview when a picture cannot be read because only some pictures are shared with
 * the app: confirm asks for access to all of them.
 */
public class PreviewPermissionDialog extends BaseDialog {

    public PreviewPermissionDialog(Activity activity) {
        super(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.permission_title);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(R.string.permission_media_message);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            PermissionChecker.requestPermissions((FragmentActivity) activity, 2000, PermissionChecker.TYPE_MEDIA, new PermissionSettingsDialog());
        });
        setDialogView(view);
    }
}
