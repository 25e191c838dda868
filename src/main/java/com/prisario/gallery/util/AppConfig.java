/*
 * Holds app-wide display and slideshow settings as static fields that other code reads directly.
 * The static block runs once, on first use of the class: it sets fallback values, then replaces
 * most of them with values read through AppSettings. A preference written later reaches these
 * fields only if some code also assigns the field, as AppSettings.setAlbumViewSize and
 * setColumnsSize do.
 */
package com.prisario.gallery.util;

public abstract class AppConfig {
    public static boolean reverseOrder;
    public static boolean showAlbumTimeline;
    public static int albumColumns;
    public static int viewModeList;
    public static int viewModeGrid;
    public static int defaultDateViewType;
    public static int defaultAlbumSortType;
    public static int defaultOtherSortType;
    public static int dateViewType;
    public static int trashTime;
    public static int slideTime;
    public static int autoSlideTime;
    public static boolean hidePic;
    public static boolean hideVideo;
    public static boolean showSdLogo;
    public static boolean hideTrash;
    public static int columnsSize;
    public static int albumViewSize;
    /** The media the Albums tab lists (AlbumDataManager.TYPE_*): everything. */
    public static int mediaFilter;

    static {
        trashTime = 30;
        slideTime = 3;
        autoSlideTime = 8;
        showSdLogo = true;
        columnsSize = 4;
        albumViewSize = 3;
        viewModeList = 1;
        viewModeGrid = 2;
        defaultAlbumSortType = 1;
        defaultOtherSortType = 2;
        dateViewType = AppSettings.getInstance().getDateViewType();
        trashTime = AppSettings.getInstance().getTrashTime();
        // Slide times are stored as strings; a stored value that is not a plain integer makes
        // parseInt throw, which fails the class initialization.
        slideTime = Integer.parseInt(AppSettings.getInstance().getSlideTime());
        autoSlideTime = Integer.parseInt(AppSettings.getInstance().getAutoSlideTime());
        hidePic = AppSettings.getInstance().isHidePic();
        hideVideo = AppSettings.getInstance().isHideVideo();
        showSdLogo = AppSettings.getInstance().isShowSdLogo();
        hideTrash = AppSettings.getInstance().isHideTrash();

        // A nonzero auto column count wins; otherwise the saved count is capped at five, so a
        // saved 7 gives 5 and a saved 3 stays 3.
        if (AppSettings.getInstance().getImageAutoColumn() != 0) {
            columnsSize = AppSettings.getInstance().getImageAutoColumn();
        } else {
            columnsSize = Math.min(AppSettings.getInstance().getColumnsSize(), 5);
        }

        albumViewSize = AppSettings.getInstance().getAlbumViewSize();
    }
}
