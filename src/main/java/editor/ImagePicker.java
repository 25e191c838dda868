package editor;

import android.app.Activity;

import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.EditorParams;

/**
 * Hands a picked picture on to an editor tool.
 */
public final class ImagePicker {

    private ImagePicker() {
    }

    /**
     * Opens the single-photo editor on the picture in the given mode (1: cut out a subject); its
     * result (the cut-out's path, "CUTOUT_PATH") comes back under the request code.
     */
    public static void startCutout(Activity activity, String path, int mode, int requestCode) {
        EditorManager.startEditor(activity, requestCode, new EditorParams().setPhotoPath(path).setMode(mode));
    }
}
