package theme;

/**
 * A colour theme of the app's own screens, handed out by {@link ThemeManager}. The app's themes
 * are {@link apptheme.ThemeConfig}s, which add the bar and background colours.
 */
public class Theme {
    private final boolean dark;
    private final int primaryColor;
    private final int secondaryColor;
    private final int accentColor;
    private final int textColor;
    private final int titleTextColor;

    /**
     * @param primaryColor   emphasised elements (selected tab text, indicators)
     * @param secondaryColor de-emphasised elements (unselected tab text)
     * @param accentColor    highlights (strokes, buttons, tints)
     */
    public Theme(boolean dark, int primaryColor, int secondaryColor, int accentColor, int textColor, int titleTextColor) {
        this.dark = dark;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.accentColor = accentColor;
        this.textColor = textColor;
        this.titleTextColor = titleTextColor;
    }

    public boolean isDarkTheme() {
        return dark;
    }

    public boolean isLightTheme() {
        return !dark;
    }

    /**
     * True when the status bar has a light background and needs dark icons.
     */
    public boolean isLightStatusBar() {
        return !dark;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }
}
