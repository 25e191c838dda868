package app.config;

/**
 * A built-in group of a background or filter menu: its type (backgrounds: 0 colour, 1 gradient,
 * 2 matte; filters: 0 filter, 1 adjust, 2 glitch), tab icon and title.
 */
public class BgGroupData {

    private final int type;
    private final int iconId;
    private final int titleResId;

    public BgGroupData(int type, int iconId, int titleResId) {
        this.type = type;
        this.iconId = iconId;
        this.titleResId = titleResId;
    }

    public int getType() {
        return type;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
