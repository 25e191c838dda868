package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lb.library.FileUtil;
import com.lb.library.ToastUtils;
import com.prisario.photoeditor.view.BottomMenu;
import com.welmerix.common.view.navigation.NavigationItem;
import com.welmerix.common.view.navigation.NavigationLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;

import editor.EditorConfig;
import theme.Theme;
import helper.FolderPaths;
import photo.video.filter.hd.camera.R;

/**
 * Helpers of the editors: their navigation bars and tool buttons, the sticker limit, another app
 * of the maker, and the editor's temporary folder.
 */
public final class AppUtils {

    /** Folder (see {@link FolderPaths}) of the editors' temporary files, emptied when an editor closes. */
    public static final String CACHE_FOLDER = "Cache";

    private AppUtils() {
    }

    /**
     * Fills the navigation bar with one item per type, in order; each item's tag is its type (see
     * the NAV_ constants of {@link EditorConfig}), which the editor switches on.
     */
    public static void setupNavigation(Activity activity, NavigationLayout navigationLayout, int[] types) {
        navigationLayout.removeAllViews();
        for (int type : types) {
            NavigationItem item = new NavigationItem(activity);
            item.init(navigationIcon(type), navigationText(type));
            item.setTag(type);
            navigationLayout.addView(item, new LinearLayout.LayoutParams(
                    activity.getResources().getDimensionPixelSize(R.dimen.editor_navigation_item_width),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Colours a navigation bar whose items the layout declares (each with its numeric tag): the
     * selected item takes the theme's accent colour.
     */
    public static void setupNavigation(Activity activity, NavigationLayout navigationLayout, Theme theme) {
        for (int i = 0; i < navigationLayout.getChildCount(); i++) {
            if (navigationLayout.getChildAt(i) instanceof NavigationItem) {
                NavigationItem item = (NavigationItem) navigationLayout.getChildAt(i);
                item.setSelectColor(theme.getAccentColor());
                item.applyColors();
            }
        }
    }

    private static int navigationIcon(int type) {
        switch (type) {
            case EditorConfig.NAV_LAYOUT:
                return R.drawable.menu_layout;
            case EditorConfig.NAV_RATIO:
                return R.drawable.menu_ratio;
            case EditorConfig.NAV_BACKGROUND:
                return R.drawable.menu_background;
            case EditorConfig.NAV_STICKER:
                return R.drawable.menu_sticker;
            case EditorConfig.NAV_TEXT:
                return R.drawable.menu_text;
            case EditorConfig.NAV_DRAW:
                return R.drawable.menu_draw;
            case EditorConfig.NAV_FRAME:
                return R.drawable.menu_frame;
            case EditorConfig.NAV_ADD:
                return R.drawable.menu_add;
            case EditorConfig.NAV_PHOTO_STICKER:
                return R.drawable.menu_photo_sticker;
            default:
                return R.drawable.menu_filter;
        }
    }

    private static int navigationText(int type) {
        switch (type) {
            case EditorConfig.NAV_LAYOUT:
                return R.string.layout;
            case EditorConfig.NAV_RATIO:
                return R.string.ratio;
            case EditorConfig.NAV_BACKGROUND:
                return R.string.background;
            case EditorConfig.NAV_STICKER:
                return R.string.sticker;
            case EditorConfig.NAV_TEXT:
                return R.string.text;
            case EditorConfig.NAV_DRAW:
                return R.string.draw;
            case EditorConfig.NAV_FRAME:
                return R.string.frame;
            case EditorConfig.NAV_ADD:
                return R.string.add;
            case EditorConfig.NAV_PHOTO_STICKER:
                return R.string.photo_sticker;
            default:
                return R.string.filter;
        }
    }

    /** Marks the tool button chosen or not: the chosen one is drawn in the accent colour. */
    public static void setViewSelected(Activity activity, BottomMenu view, boolean selected) {
        view.setSelected(selected);
        view.setTextColor(selected ? ContextCompat.getColor(activity, R.color.color_primary) : Color.WHITE);
    }

    /** Tells the user no more stickers fit (25 at most). */
    public static void showStickerLimit(Activity activity) {
        ToastUtils.showToast(activity, R.string.sticker_limit);
    }

    /** Opens the app with that package, or its store page when it is not installed. */
    public static void openApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, R.string.app_not_found);
        }
    }

    /** Whether the user bought the removal of ads (no purchase is offered here: never). */
    public static boolean isAdFree() {
        return false;
    }

    /**
     * Where the files of a downloaded group are: type 0 a background group, 1 a sticker group; one
     * path per file, in the group's order.
     */
    public static List<String> getImagePaths(List<ResourceBean.GroupBean.DataListBean> dataList, String groupName, int type) {
        String folder = (type == 1 ? DownloadPaths.STICKER_DIR : DownloadPaths.BG_IMAGE_FOLDER) + groupName;
        List<String> paths = new ArrayList<>();
        if (dataList != null) {
            for (ResourceBean.GroupBean.DataListBean bean : dataList) {
                paths.add(new File(folder, DownloadManager.getFileName(bean.getUrl())).getAbsolutePath());
            }
        }
        return paths;
    }

    /** Empties the editors' temporary folder. */
    public static void clearCache() {
        File dir = new File(FolderPaths.getFolderPath(CACHE_FOLDER));
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtil.delete(file);
            }
        }
    }
}
