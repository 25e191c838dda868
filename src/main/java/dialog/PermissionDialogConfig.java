package dialog;

import photo.video.filter.hd.camera.R;

/**
 * What a permission dialog explains and how it may be left. type: 1 camera and storage,
 * 2 storage, 3 camera, 4 microphone, 5 location.
 */
public class PermissionDialogConfig {

    private final int type;
    private final boolean cancelable;
    private final boolean finishOnCancel;

    /**
     * @param cancelable     back and touch outside close the dialog
     * @param finishOnCancel leaving the dialog without granting also finishes the activity (for
     *                       screens that cannot work without the permission)
     */
    public PermissionDialogConfig(int type, boolean cancelable, boolean finishOnCancel) {
        this.type = type;
        this.cancelable = cancelable;
        this.finishOnCancel = finishOnCancel;
    }

    public int getType() {
        return type;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isFinishOnCancel() {
        return finishOnCancel;
    }

    /**
     * The string that tells what the permission of this type is for.
     */
    public int getMessageResId() {
        switch (type) {
            case 1:
                return R.string.lib_permission_msg_camera_storage;
            case 2:
                return R.string.lib_permission_msg_storage;
            case 3:
                return R.string.lib_permission_msg_camera;
            case 4:
                return R.string.lib_permission_msg_audio;
            case 5:
                return R.string.lib_permission_msg_location;
            default:
                return R.string.lib_permission_msg_default;
        }
    }
}
