package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lb.library.CommonStringIds;
import com.lb.library.dialog.CommenMaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dialog.PermissionDialogConfig;
import photo.video.filter.hd.camera.R;

/**
 * Runtime permissions: check, request, and sort the system's answer into granted and denied for
 * the caller's PermissionCallbacks. The activity forwards onRequestPermissionsResult here.
 */
public abstract class PermissionManager {

    public interface PermissionCallbacks {
        /**
         * Some or all of the permissions of this request were granted: those are passed.
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * None of the permissions of this request was granted.
         */
        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When all are granted already, the activity (if it implements PermissionCallbacks) is told
     * at once. Otherwise the system asks the user, after the request's rationale dialog when the
     * system says one should be shown; refusing the rationale counts as a denial.
     */
    public static void requestPermissions(PermissionRequest request) {
        Activity activity = request.getActivity();
        String[] permissions = request.getPermissions();
        if (hasPermissions(activity, permissions)) {
            if (activity instanceof PermissionCallbacks) {
                ((PermissionCallbacks) activity).onPermissionsGranted(request.getRequestCode(), Arrays.asList(permissions));
            }
            return;
        }
        PermissionDialogConfig config = request.getDialogConfig();
        if (config != null && shouldShowRationale(activity, permissions)) {
            showRationale(request, config);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, request.getRequestCode());
        }
    }

    /**
     * Reports the answer with one callback: onPermissionsGranted with the granted ones when at
     * least one was granted (the caller checks whether that is enough), otherwise
     * onPermissionsDenied with the refused ones.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        } else {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static void showRationale(PermissionRequest request, PermissionDialogConfig config) {
        Activity activity = request.getActivity();
        CommenMaterialDialog.Builder builder = CommenMaterialDialog.Builder.create(activity);
        builder.title = activity.getString(R.string.lib_permission_title);
        builder.message = activity.getString(config.getMessageResId());
        builder.cancelable = config.isCancelable();
        builder.positiveButtonText = activity.getString(CommonStringIds.yesText);
        builder.positiveButtonListener = (dialog, which) -> {
            dialog.dismiss();
            ActivityCompat.requestPermissions(activity, request.getPermissions(), request.getRequestCode());
        };
        builder.negativeButtonText = activity.getString(CommonStringIds.noText);
        builder.negativeButtonListener = (dialog, which) -> {
            dialog.dismiss();
            onRationaleRefused(request, config);
        };
        CommenMaterialDialog dialog = CommenMaterialDialog.showCommenDialog(activity, builder);
        dialog.setOnCancelListener((DialogInterface d) -> onRationaleRefused(request, config));
    }

    private static void onRationaleRefused(PermissionRequest request, PermissionDialogConfig config) {
        Activity activity = request.getActivity();
        if (activity instanceof PermissionCallbacks) {
            List<String> denied = new ArrayList<>();
            for (String permission : request.getPermissions()) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            ((PermissionCallbacks) activity).onPermissionsDenied(request.getRequestCode(), denied);
        }
        if (config.isFinishOnCancel()) {
            activity.finish();
        }
    }
}
