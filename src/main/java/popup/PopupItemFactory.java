package popup;

import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

import photo.video.filter.hd.camera.R;

/**
 * The option lists that several screens share; the current choice of each is checked.
 */
public class PopupItemFactory {

    private PopupItemFactory() {
    }

    private static MenuItem item(int titleResId, boolean checked) {
        return checked ? MenuItem.createChecked(titleResId) : MenuItem.create(titleResId);
    }

    /** An album's view mode: grid or timeline. */
    public static List<MenuItem> createFirstSubItems() {
        boolean timeline = AppSettings.getInstance().isAlbumImageTimeline();
        List<MenuItem> items = new ArrayList<>();
        items.add(item(R.string.view_as_grid, !timeline));
        items.add(item(R.string.timeline, timeline));
        return items;
    }

    /** The video albums' view mode: folders or timeline. */
    public static List<MenuItem> createVideoViewItems() {
        boolean timeline = AppSettings.getInstance().isVideoAlbumShowType();
        List<MenuItem> items = new ArrayList<>();
        items.add(item(R.string.folder, !timeline));
        items.add(item(R.string.timeline, timeline));
        return items;
    }

    /** The order of an album's pictures. */
    public static List<MenuItem> createSecondSubItems() {
        int sort = AppSettings.getInstance().getAlbumImageSortType();
        List<MenuItem> items = new ArrayList<>();
        items.add(item(R.string.sort_by_image_name, sort == 1));
        items.add(item(R.string.size, sort == 2));
        items.add(item(R.string.sort_by_date, sort == 3));
        items.add(item(R.string.sort_by_last_modify, sort == 7));
        items.add(item(R.string.sort_by_path, sort == 5));
        items.add(item(R.string.sort_by_random, sort == 6));
        items.add(item(R.string.sort_reverse, AppSettings.getInstance().isAlbumImageSortReverse()));
        return items;
    }

    /** Columns of the picture grids: 2 to 5. */
    public static List<MenuItem> createThirdSubItems() {
        List<MenuItem> items = new ArrayList<>();
        for (int i = 2; i <= 5; i++) {
            items.add(MenuItem.createValue(i, 0, AppConfig.columnsSize == i));
        }
        return items;
    }

    /** Pictures grouped by day or by month. */
    public static List<MenuItem> createFourthSubItems() {
        List<MenuItem> items = new ArrayList<>();
        items.add(item(R.string.date_view_day, AppConfig.dateViewType == AppConfig.defaultDateViewType));
        items.add(item(R.string.date_view_month, AppConfig.dateViewType != AppConfig.defaultDateViewType));
        return items;
    }

    /** Columns of the album grids: 2 to 4. */
    public static List<MenuItem> getColumnItems() {
        List<MenuItem> items = new ArrayList<>();
        for (int i = 2; i <= 4; i++) {
            items.add(MenuItem.createValue(i, 0, AppConfig.albumViewSize == i));
        }
        return items;
    }

    /** An album's cover: 0 picked by the user, 1 the newest item. */
    public static List<MenuItem> getCoverItems() {
        List<MenuItem> items = new ArrayList<>();
        items.add(MenuItem.createValue(0, R.string.custom, false));
        items.add(MenuItem.createValue(1, R.string.auto, false));
        return items;
    }

    /**
     * The order of albums: of the Albums tab ({@code main}, with the default and custom orders) or
     * of the other album lists.
     */
    public static List<MenuItem> getSortItems(boolean main) {
        AppSettings settings = AppSettings.getInstance();
        int sort = main ? settings.getAlbumSortType() : settings.getOtherAlbumSortType();
        List<MenuItem> items = new ArrayList<>();
        if (main) {
            items.add(item(R.string.sort_default, sort == 0));
        }
        items.add(item(R.string.sort_by_name, sort == 1));
        items.add(item(R.string.sort_by_count, sort == 2));
        items.add(item(R.string.sort_by_date, sort == 3));
        items.add(item(R.string.sort_by_last_modify, sort == 7));
        if (main) {
            items.add(item(R.string.custom, sort == 4));
        }
        items.add(item(R.string.sort_reverse, main ? settings.isMainAlbumSortReverse() : settings.isOtherAlbumSortReverse()));
        return items;
    }

    /** Rotations of a picture. */
    public static List<MenuItem> createSubItems() {
        List<MenuItem> items = new ArrayList<>();
        items.add(MenuItem.create(R.string.rotate_left));
        items.add(MenuItem.create(R.string.rotate_right));
        items.add(MenuItem.create(R.string.rotate_180));
        return items;
    }
}
