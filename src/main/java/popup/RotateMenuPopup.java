package popup;

import android.app.Activity;

import java.util.List;

/**
 * Popup of the rotations of the previewed picture.
 */
public class RotateMenuPopup extends PopupMenuBase {

    public RotateMenuPopup(Activity activity, MenuActionListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<MenuItem> getItems() {
        return mListener.getFirstSubPopupItem();
    }
}
