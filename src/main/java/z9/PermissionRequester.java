package z9;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the camera before the picker's camera tile takes a picture. The answer comes to the
 * activity's onRequestPermissionsResult under the request code; when the camera is already
 * allowed, that answer (granted) is given at once.
 */
public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static void requestPermission(AppCompatActivity activity, int requestCode) {
        String[] permissions = {Manifest.permission.CAMERA};
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            activity.onRequestPermissionsResult(requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
