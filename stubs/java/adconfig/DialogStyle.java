package adconfig;

/**
 * Stand-in for the maker's ad SDK (not available): the look of the SDK's dialogs.
 */
public class DialogStyle {
    private boolean darkMode;

    public DialogStyle setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        return this;
    }
}
