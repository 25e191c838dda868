package popup;

import android.app.Activity;

import java.util.List;

/**
 * Popup of one option list of a screen: list 1 to 4 are the first to fourth sub-lists of its
 * main menu (view mode, sort, columns, date view...).
 */
public class OptionMenu extends PopupMenuBase {

    private final int mIndex;

    public OptionMenu(Activity activity, int index, MenuActionListener listener) {
        super(activity, listener);
        mIndex = index;
    }

    @Override
    protected List<MenuItem> getItems() {
        switch (mIndex) {
            case 1:
                return mListener.getFirstSubPopupItem();
            case 2:
                return mListener.getSecondSubPopupItem();
            case 3:
                return mListener.getThirdSubPopupItem();
            default:
                return mListener.getFourthSubPopupItem();
        }
    }
}
