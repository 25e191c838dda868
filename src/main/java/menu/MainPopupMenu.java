package menu;

import android.app.Activity;

import java.util.List;

import popup.MenuItem;
import popup.PopupMenuBase;

/**
 * Popup of the main menu of a screen's title bar (its three-dot button).
 */
public class MainPopupMenu extends PopupMenuBase {

    public MainPopupMenu(Activity activity, MenuActionListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<MenuItem> getItems() {
        return mListener.getMainPopupItem();
    }
}
