package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import apptheme.ThemeConfig;
import photo.video.filter.hd.camera.R;
import theme.Theme;
import theme.ThemeManager;

/**
 * A popup list of {@link MenuItem}s under an anchor view. The entries come from the listener
 * (which list depends on the kind of menu); a tap on an enabled entry closes the popup and hands
 * the entry and the anchor to {@link MenuActionListener#onMenuItemClick}.
 */
public abstract class PopupMenuBase implements PopupWindow.OnDismissListener {

    /** The screen or page a menu belongs to: the entries of each list and what a tap does. */
    public interface MenuActionListener {
        default List<MenuItem> getMainPopupItem() {
            return new ArrayList<>();
        }

        default List<MenuItem> getTopMorePopupItem() {
            return new ArrayList<>();
        }

        default List<MenuItem> getTopSubPopupItem() {
            return new ArrayList<>();
        }

        default List<MenuItem> getFirstSubPopupItem() {
            return new ArrayList<>();
        }

        default List<MenuItem> getSecondSubPopupItem() {
            return new ArrayList<>();
        }

        default List<MenuItem> getThirdSubPopupItem() {
            return new ArrayList<>();
        }

        default List<MenuItem> getFourthSubPopupItem() {
            return new ArrayList<>();
        }

        void onMenuItemClick(MenuItem item, View anchor);
    }

    public interface OnMenuItemClickListener extends MenuActionListener {
    }

    protected final Activity mActivity;
    protected final MenuActionListener mListener;
    private PopupWindow mWindow;

    public PopupMenuBase(Activity activity, MenuActionListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /** The entries this menu lists. */
    protected abstract List<MenuItem> getItems();

    public void show(View anchor) {
        List<MenuItem> items = getItems();
        if (items == null || items.isEmpty() || mActivity.isFinishing()) {
            return;
        }
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        LinearLayout list = new LinearLayout(mActivity);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtils.dpToPx(mActivity, 16);
        for (final MenuItem item : items) {
            TextView row = new TextView(mActivity);
            row.setText(item.getTitle(mActivity));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setTextColor(item.isChecked() ? theme.getPrimaryColor() : theme.getTextColor());
            row.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int end = item.isChecked() ? R.drawable.vector_menu_checked : item.isSubMenu() ? R.drawable.vector_menu_arrow : 0;
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, end, 0);
            row.setCompoundDrawablePadding(pad);
            row.setEnabled(item.isEnabled());
            row.setAlpha(item.isEnabled() ? 1f : 0.4f);
            row.setOnClickListener(v -> {
                View a = anchor;
                onDismiss();
                mListener.onMenuItemClick(item, a);
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(mActivity);
        scroll.addView(list);
        mWindow = new PopupWindow(scroll, DensityUtils.dpToPx(mActivity, 220), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int background = theme instanceof ThemeConfig ? ((ThemeConfig) theme).getToolbarColor() : 0xFFFFFFFF;
        mWindow.setBackgroundDrawable(new ColorDrawable(background));
        mWindow.setElevation(DensityUtils.dpToPx(mActivity, 6));
        mWindow.setOnDismissListener(this);
        mWindow.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    /** Closes the popup. */
    public void onDismiss() {
        if (mWindow != null) {
            PopupWindow window = mWindow;
            mWindow = null;
            if (window.isShowing()) {
                window.dismiss();
            }
        }
    }
}
