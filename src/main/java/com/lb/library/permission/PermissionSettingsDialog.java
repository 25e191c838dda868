package com.lb.library.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.CommonStringIds;
import com.lb.library.dialog.CommenMaterialDialog;

import dialog.PermissionDialogConfig;
import photo.video.filter.hd.camera.R;

/**
 * Tells that a permission was refused and offers the app's settings screen, opened for result
 * with the request code so the activity can check again on return.
 */
public class PermissionSettingsDialog {

    private final Activity activity;
    private final PermissionDialogConfig config;
    private final int requestCode;

    private PermissionSettingsDialog(Builder builder) {
        this.activity = builder.activity;
        this.config = builder.config;
        this.requestCode = builder.requestCode;
    }

    public void show() {
        CommenMaterialDialog.Builder builder = CommenMaterialDialog.Builder.create(activity);
        builder.title = activity.getString(R.string.lib_permission_title);
        builder.message = activity.getString(config.getMessageResId()) + "\n" + activity.getString(R.string.lib_permission_settings_tip);
        builder.cancelable = config.isCancelable();
        builder.positiveButtonText = activity.getString(R.string.lib_permission_go_settings);
        builder.positiveButtonListener = (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        };
        builder.negativeButtonText = activity.getString(CommonStringIds.dialogCancelText);
        builder.negativeButtonListener = (dialog, which) -> {
            dialog.dismiss();
            onCancel();
        };
        CommenMaterialDialog dialog = CommenMaterialDialog.showCommenDialog(activity, builder);
        dialog.setOnCancelListener(d -> onCancel());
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

        public Builder setDialogConfig(PermissionDialogConfig config) {
            this.config = config;
            return this;
        }

        /**
         * The request code the settings screen returns with to onActivityResult.
         */
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionSettingsDialog build() {
            return new PermissionSettingsDialog(this);
        }
    }
}
