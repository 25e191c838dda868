package theme;

import com.prisario.gallery.util.AppSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import apptheme.ThemeConfig;

/**
 * Holds the current theme (day or night, as chosen by the night-mode setting, which it keeps in
 * AppSettings' day-night flag) and tells the registered views and screens when it changes.
 * Called on the main thread.
 */
public class ThemeManager {
    private static volatile ThemeManager instance;

    private static final ThemeConfig DAY_THEME = new ThemeConfig(false,
            0xFF2A7DF6, 0x8A000000, 0xFF2A7DF6, 0xDE000000, 0xDE000000,
            0xFFF6F7FC, 0xFFFFFFFF, 0xFFF6F7FC, 0xFFFFFFFF);
    private static final ThemeConfig NIGHT_THEME = new ThemeConfig(true,
            0xFF5C9DFF, 0x99FFFFFF, 0xFF5C9DFF, 0xFFFFFFFF, 0xFFFFFFFF,
            0xFF000000, 0xFF000000, 0xFF000000, 0xFF161616);

    private final NightModeTheme nightModeTheme = new NightModeTheme(DAY_THEME, NIGHT_THEME);
    private final List<ThemeListener> listeners = new CopyOnWriteArrayList<>();
    private Theme currentTheme;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    public Theme getCurrentTheme() {
        if (currentTheme == null) {
            currentTheme = AppSettings.getInstance().isDayNight() ? nightModeTheme.nightTheme() : nightModeTheme.dayTheme();
        }
        return currentTheme;
    }

    public NightModeTheme getNightModeTheme() {
        return nightModeTheme;
    }

    /**
     * Makes the theme current, saves the choice and tells every listener; nothing happens when it
     * is current already.
     */
    public void setCurrentTheme(Theme theme) {
        if (theme == getCurrentTheme()) {
            return;
        }
        currentTheme = theme;
        AppSettings.getInstance().setDayNight(theme.isDarkTheme());
        for (ThemeListener listener : listeners) {
            listener.onThemeChanged(theme);
        }
    }

    public void addListener(ThemeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ThemeListener listener) {
        listeners.remove(listener);
    }
}
