package theme;

/**
 * Told by {@link ThemeManager} when the current theme changes.
 */
public interface ThemeListener {
    void onThemeChanged(Theme theme);
}
