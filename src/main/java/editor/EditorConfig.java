package editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.BgGroupData;
import photo.video.filter.hd.camera.R;
import preference.BasePreferences;
import theme.Theme;
import theme.ThemeManager;

/**
 * The editors' settings: output size of saved pictures, the collage's current padding, spacing and
 * corner radius (per mille of the collage width), which tools the collage's navigation bar offers,
 * the built-in background and filter groups, and whether the shop is reachable. The tips flag is
 * kept across runs.
 */
public class EditorConfig extends BasePreferences {

    /** Navigation types of the collage (the tags CollageActivity.onNavigationClick switches on). */
    public static final int NAV_LAYOUT = 0;
    public static final int NAV_RATIO = 1;
    public static final int NAV_BACKGROUND = 2;
    public static final int NAV_STICKER = 3;
    public static final int NAV_TEXT = 4;
    public static final int NAV_DRAW = 5;
    public static final int NAV_FRAME = 6;
    public static final int NAV_ADD = 7;
    public static final int NAV_PHOTO_STICKER = 8;
    public static final int NAV_FILTER = 100;

    private static volatile EditorConfig instance;

    private final int outputWidth = 1080;
    private final int maxSize = 1920;
    private int padding = 10;
    private int space = 10;
    private int radius = 0;
    private final boolean shopEnabled = true;

    private EditorConfig() {
        super("editor_config");
    }

    public static EditorConfig getInstance() {
        if (instance == null) {
            synchronized (EditorConfig.class) {
                if (instance == null) {
                    instance = new EditorConfig();
                }
            }
        }
        return instance;
    }

    /** Width in pixels of a saved collage; its height follows the collage's ratio. */
    public int getOutputWidth() {
        return outputWidth;
    }

    /** Longest side in pixels a photo is decoded at for editing. */
    public int getMaxSize() {
        return maxSize;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int[] getCollageNavigation() {
        return new int[]{NAV_LAYOUT, NAV_RATIO, NAV_BACKGROUND, NAV_STICKER, NAV_TEXT, NAV_DRAW, NAV_FRAME,
                NAV_ADD, NAV_PHOTO_STICKER, NAV_FILTER};
    }

    /** The built-in background pages after blur: colour, gradient, matte. */
    public List<BgGroupData> getBackgroundGroups() {
        return new ArrayList<>(Arrays.asList(
                new BgGroupData(0, R.drawable.bg_group_color, R.string.color),
                new BgGroupData(1, R.drawable.bg_group_gradient, R.string.gradient),
                new BgGroupData(2, R.drawable.bg_group_matte, R.string.matte)));
    }

    /** The colours of the editors' own navigation bars (fit, freestyle). */
    public Theme getTheme() {
        return ThemeManager.getInstance().getCurrentTheme();
    }

    /** The fit tool's border pages: colour (type 0) and style frames (type 1). */
    public List<BgGroupData> getBorderGroups() {
        return new ArrayList<>(Arrays.asList(
                new BgGroupData(0, R.drawable.border_color, R.string.color),
                new BgGroupData(1, R.drawable.menu_frame, R.string.style)));
    }

    /** The filter menu's pages: filter, adjust, glitch. */
    public List<BgGroupData> getFilterGroups() {
        return new ArrayList<>(Arrays.asList(
                new BgGroupData(0, R.drawable.menu_filter, R.string.filter),
                new BgGroupData(1, R.drawable.menu_adjust, R.string.adjust),
                new BgGroupData(2, R.drawable.menu_effect, R.string.effect)));
    }

    /** Whether the editors show their shop buttons (the shop downloads from DownloadPaths' base URL). */
    public boolean isShopEnabled() {
        return shopEnabled;
    }

    /** Whether the frame menus lead with the group that opens the frame shop (only with the shop on). */
    public boolean isShowRecentGroup() {
        return isShopEnabled();
    }

    public boolean isStickerTipsEnabled() {
        return getBoolean("sticker_tips", true);
    }

    public void setStickerTipsEnabled(boolean enabled) {
        setBoolean("sticker_tips", enabled);
    }
}
