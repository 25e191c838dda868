package com.lb.library.permission;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.lb.library.CommonStringIds;
import com.lb.library.dialog.CommenMaterialDialog;

import dialog.PermissionDialogConfig;
import photo.video.filter.hd.camera.R;

/**
 * Tells what a refused permission is for and offers to ask for it again; the answer comes back to
 * the activity's onRequestPermissionsResult under the request code. Types: 4 microphone,
 * 5 location (see PermissionDialogConfig).
 */
public class PermissionDialog {

    private final Activity activity;
    private final PermissionDialogConfig config;
    private final int requestCode;

    private PermissionDialog(Builder builder) {
        this.activity = builder.activity;
        this.config = builder.config;
        this.requestCode = builder.requestCode;
    }

    public void show() {
        CommenMaterialDialog.Builder builder = CommenMaterialDialog.Builder.create(activity);
        builder.title = activity.getString(R.string.lib_permission_title);
        builder.message = activity.getString(config.getMessageResId());
        builder.cancelable = config.isCancelable();
        builder.positiveButtonText = activity.getString(CommonStringIds.yesText);
        builder.positiveButtonListener = (dialog, which) -> {
            dialog.dismiss();
            ActivityCompat.requestPermissions(activity, getPermissions(), requestCode);
        };
        builder.negativeButtonText = activity.getString(CommonStringIds.dialogCancelText);
        builder.negativeButtonListener = (dialog, which) -> {
            dialog.dismiss();
            onCancel();
        };
        CommenMaterialDialog dialog = CommenMaterialDialog.showCommenDialog(activity, builder);
        dialog.setOnCancelListener(d -> onCancel());
    }

    private String[] getPermissions() {
        switch (config.getType()) {
            case 4:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case 5:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case 2:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 3:
                return new String[]{Manifest.permission.CAMERA};
            default:
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    private void onCancel() {
        if (config.isFinishOnCancel()) {
            activity.finish();
        }
    }

    public static class Builder {
        private final Activity activity;
        private PermissionDialogConfig config = new PermissionDialogConfig(0, true, false);
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setConfig(PermissionDialogConfig config) {
            this.config = config;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionDialog build() {
            return new PermissionDialog(this);
        }
    }
}
