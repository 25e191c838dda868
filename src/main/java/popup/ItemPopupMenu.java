package popup;

import android.app.Activity;

import java.util.List;

/**
 * Popup of the actions on the selected items (the select bar's more button).
 */
public class ItemPopupMenu extends PopupMenuBase {

    public ItemPopupMenu(Activity activity, MenuActionListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<MenuItem> getItems() {
        return mListener.getTopMorePopupItem();
    }
}
