package apptheme;

import theme.Theme;

/**
 * The app's theme: the base colours of {@link Theme} plus the window, bar and toolbar colours.
 * Screens get it by casting {@code ThemeManager.getInstance().getCurrentTheme()}.
 */
public class ThemeConfig extends Theme {
    private final int backgroundColor;
    private final int statusBarColor;
    private final int navigationBarColor;
    private final int toolbarColor;

    public ThemeConfig(boolean dark, int primaryColor, int secondaryColor, int accentColor, int textColor,
                       int titleTextColor, int backgroundColor, int statusBarColor, int navigationBarColor,
                       int toolbarColor) {
        super(dark, primaryColor, secondaryColor, accentColor, textColor, titleTextColor);
        this.backgroundColor = backgroundColor;
        this.statusBarColor = statusBarColor;
        this.navigationBarColor = navigationBarColor;
        this.toolbarColor = toolbarColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    /**
     * The colour that marks the theme (tints of icons and cursors); the accent colour.
     */
    public int getThemeColor() {
        return getAccentColor();
    }
}
