package com.lb.library.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import event.PermissionGrantedEvent;

/**
 * Full media access for the gallery (type 3: all photos and videos, not just the ones picked under
 * Android 14's partial access). A request runs through a headless fragment, so the activity
 * forwards nothing: when everything is granted a PermissionGrantedEvent is posted, otherwise the
 * given dialog is shown.
 */
public abstract class PermissionChecker {

    public static final int TYPE_MEDIA = 3;

    private static final String FRAGMENT_TAG = "lb_permission_request";

    /**
     * The permissions of a type; none for an unknown type.
     */
    static String[] getPermissions(int type) {
        if (type != TYPE_MEDIA) {
            return new String[0];
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * True when some permission of the type is not granted.
     */
    public static boolean isDenied(Context context, int type) {
        return !PermissionManager.hasPermissions(context, getPermissions(type));
    }

    /**
     * Asks for the type's permissions. deniedDialog (may be null) is shown when they are not all
     * granted, e.g. to lead the user to the app settings.
     */
    public static void requestPermissions(FragmentActivity activity, int requestCode, int type, DialogFragment deniedDialog) {
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putStringArray("permissions", getPermissions(type));
        fragment.setArguments(args);
        fragment.deniedDialog = deniedDialog;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Asks once when added and removes itself with the answer.
     */
    public static class RequestFragment extends Fragment {
        DialogFragment deniedDialog;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                requestPermissions(requireArguments().getStringArray("permissions"), requireArguments().getInt("requestCode"));
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean allGranted = PermissionManager.hasPermissions(requireContext(), requireArguments().getStringArray("permissions"));
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (allGranted) {
                EventBus.getDefault().post(new PermissionGrantedEvent());
            } else if (deniedDialog != null) {
                deniedDialog.show(getParentFragmentManager(), "lb_permission_denied");
            }
        }
    }
}
