package popup;

import android.app.Activity;

import java.util.List;

/**
 * Popup of the actions on the previewed item.
 */
public class DetailMenuPopup extends PopupMenuBase {

    public DetailMenuPopup(Activity activity, MenuActionListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<MenuItem> getItems() {
        return mListener.getMainPopupItem();
    }
}
