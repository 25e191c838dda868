package com.lb.library.permission;

import android.app.Activity;

import dialog.PermissionDialogConfig;

/**
 * A request for permissions on behalf of an activity, answered through the activity's
 * onRequestPermissionsResult with requestCode.
 */
public class PermissionRequest {

    private final Activity activity;
    private final int requestCode;
    private final String[] permissions;
    private final PermissionDialogConfig dialogConfig;

    private PermissionRequest(Builder builder) {
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
        this.permissions = builder.permissions;
        this.dialogConfig = builder.dialogConfig;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions.clone();
    }

    /**
     * The rationale shown before asking again, or null to ask without one.
     */
    public PermissionDialogConfig getDialogConfig() {
        return dialogConfig;
    }

    public static class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] permissions;
        private PermissionDialogConfig dialogConfig;

        public Builder(Activity activity, int requestCode, String... permissions) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        /**
         * The rationale dialog, shown when the system says the user should be told why (after
         * an earlier refusal).
         */
        public Builder setDialogConfig(PermissionDialogConfig dialogConfig) {
            this.dialogConfig = dialogConfig;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
