package popup;

import android.app.Activity;

import java.util.List;

/**
 * Popup of the cover choices of an album (custom or automatic).
 */
public class CoverPickMenu extends PopupMenuBase {

    public CoverPickMenu(Activity activity, MenuActionListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<MenuItem> getItems() {
        return mListener.getTopSubPopupItem();
    }
}
