package theme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lb.library.ActivityTracker;
import com.prisario.gallery.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    /** The camera settings' night switch shows AppSettings' day-night flag, so a switch must land there. */
    @Test
    public void switchingThemeIsSavedAsDayNightAndToldToListeners() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        ThemeManager manager = ThemeManager.getInstance();
        Theme[] told = new Theme[1];
        manager.addListener(theme -> told[0] = theme);
        Theme night = manager.getNightModeTheme().nightTheme();

        manager.setCurrentTheme(night);
        assertTrue(AppSettings.getInstance().isDayNight());
        assertSame(night, told[0]);
        assertSame(night, manager.getCurrentTheme());

        manager.setCurrentTheme(manager.getNightModeTheme().dayTheme());
        assertFalse(AppSettings.getInstance().isDayNight());
    }
}
