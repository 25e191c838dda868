package popup;

import android.app.Activity;

import java.util.List;

/**
 * Popup of the actions of the trash screens.
 */
public class TrashMenuPopup extends PopupMenuBase {

    public TrashMenuPopup(Activity activity, MenuActionListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<MenuItem> getItems() {
        return mListener.getMainPopupItem();
    }
}
