package theme;

/**
 * The pair of themes the night-mode switch chooses between.
 */
public class NightModeTheme {
    private final Theme dayTheme;
    private final Theme nightTheme;

    public NightModeTheme(Theme dayTheme, Theme nightTheme) {
        this.dayTheme = dayTheme;
        this.nightTheme = nightTheme;
    }

    public Theme dayTheme() {
        return dayTheme;
    }

    public Theme nightTheme() {
        return nightTheme;
    }
}
