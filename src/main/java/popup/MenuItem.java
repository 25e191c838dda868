package popup;

import android.content.Context;

/**
 * One entry of a gallery popup menu. Its id is the string resource of its title, or a small number
 * for entries that carry a value (column counts 2..5, cover choices 0 and 1); those show the text
 * given separately, or the number itself.
 */
public class MenuItem {

    private final int titleResId;
    private final int textResId;
    private final boolean checked;
    private final boolean subMenu;
    private boolean enabled = true;

    private MenuItem(int titleResId, int textResId, boolean checked, boolean subMenu) {
        this.titleResId = titleResId;
        this.textResId = textResId;
        this.checked = checked;
        this.subMenu = subMenu;
    }

    public static MenuItem create(int titleResId) {
        return new MenuItem(titleResId, 0, false, false);
    }

    /** An entry shown checked (the current choice of an option list). */
    public static MenuItem createChecked(int titleResId) {
        return new MenuItem(titleResId, 0, true, false);
    }

    /** An entry that opens a further list (shown with an arrow). */
    public static MenuItem createSubMenu(int titleResId) {
        return new MenuItem(titleResId, 0, false, true);
    }

    /** A value entry: id {@code value}, titled by {@code textResId}, checked when current. */
    public static MenuItem createValue(int value, int textResId, boolean checked) {
        return new MenuItem(value, textResId, checked, false);
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getTitle(Context context) {
        if (textResId != 0) {
            return context.getString(textResId);
        }
        // Resource ids are large (0x7f...); small ids are values that show as themselves.
        return (titleResId >>> 24) == 0 ? String.valueOf(titleResId) : context.getString(titleResId);
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSubMenu() {
        return subMenu;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
