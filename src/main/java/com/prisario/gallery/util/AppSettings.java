/*
 * Reads and writes user preferences through a lazily created singleton that holds no state of its
 * own. Each call fetches SharedPreferences anew from the application that ActivityTracker returns,
 * using the file app_sp or, for the tab index and album list divide, image_preference, in private
 * mode (0). Setters write with apply(), so the next getter sees the new value at once while the
 * disk write happens later. A static helper also returns a picked item to the app that asked for
 * it.
 */
package com.prisario.gallery.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lb.library.ActivityTracker;
import com.prisario.gallery.entity.ImageEntity;

public class AppSettings {
    /**
     * volatile so a thread that sees a non-null value outside the lock also sees a fully built
     * object.
     */
    private static volatile AppSettings instance;

    private AppSettings() {
    }

    /**
     * Hands the picked item back to the app that asked for one (ACTION_PICK or GET_CONTENT), with
     * read access to its Uri, and closes the picker.
     */
    public static void returnPickedImage(Activity activity, ImageEntity entity) {
        // A file path is turned into a media Uri by MediaUriUtils; items with no path fall back to
        // their stored Uri string.
        Uri uri = entity.getPath() != null ? MediaUriUtils.getMediaUri(activity, entity.getPath()) : Uri.parse(entity.getUri());
        Intent data = new Intent();
        data.setDataAndType(uri, entity.getMimeType() != null ? entity.getMimeType() : entity.isVideo() ? "video/*" : "image/*");
        // Lets the receiving app read the Uri without needing storage access of its own.
        data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public static AppSettings getInstance() {
        // Double-checked: the unlocked test skips locking once the instance exists, and the second
        // test inside the lock stops two threads that both saw null from each creating one.
        if (null == instance) {
            synchronized (AppSettings.class) {
                if (null == instance) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    public int getSlideAnimType() {
        // Returns 0 when no animation type has been stored.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getInt("key_slide_anim_type", 0);
    }

    public String getSlideTime() {
        // Stored as a string with default "3"; AppConfig parses it with Integer.parseInt, which is
        // why setSlideTime writes String.valueOf of an int.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getString("slide_time", "3");
    }

    public int getTrashTime() {
        // With no saved value this returns 0, and AppConfig uses that in place of its initial 30.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getInt("trash_time", 0);
    }

    public boolean isAlbumImageSortReverse() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("key_album_image_sort_reverse", false);
    }

    public boolean isAlbumImageTimeline() {
        // Defaults to true, so the timeline is on until the user turns it off.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("key_is_album_image_timeline", true);
    }

    public boolean isViewAsList() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("is_view_as_list", true);
    }

    public boolean isAutoPlayVideo() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("key_auto_play_video", false);
    }

    public boolean isMainAlbumSortReverse() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("key_main_album_sort_reverse", false);
    }

    public boolean isDayNight() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("key_day_night", false);
    }

    public boolean isOtherAlbumSortReverse() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("key_other_album_sort_reverse", false);
    }

    public boolean isReplaceCollagePathVersion() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("key_replace_collage_path_version", false);
    }

    public boolean isSuffleSlide() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("is_suffle_slide", false);
    }

    public boolean isVideoAlbumShowType() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("key_video_album_show_type", true);
    }

    public void setViewAsList(boolean z) {
        // The Editor only collects the change; apply() publishes it to later reads and schedules
        // the disk write, and without it the value is dropped.
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_view_as_list", z);
        edit.apply();
    }

    public void setAutoSlideTime(int i) {
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        // Kept as a string like the slide time; getAutoSlideTime returns "8" until this is first
        // called.
        edit.putString("auto_slide_time", String.valueOf(i));
        edit.apply();
    }

    public void setAutoPlaySlide(boolean z) {
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_auto_play_slide", z);
        edit.apply();
    }

    public void setHidePic(boolean z) {
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_hide_pic", z);
        edit.apply();
    }

    public void setHideTrash(boolean z) {
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_hide_trash", z);
        edit.apply();
    }

    public void setHideVideo(boolean z) {
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_hide_video", z);
        edit.apply();
    }

    public void setBottomToTopSlide(boolean z) {
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_bottom_to_top_slide", z);
        edit.apply();
    }

    public void setShowLocationAlbum(boolean z) {
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("key_is_show_location_album", z);
        edit.apply();
    }

    public void setShowPicAddr(boolean z) {
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_show_pic_addr", z);
        edit.apply();
    }

    public void setShowPicTime(boolean z) {
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_show_pic_time", z);
        edit.apply();
    }

    public void setShowSdLogo(boolean z) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putBoolean("key_is_show_sd_logo", z).apply();
    }

    public void setSearchHistory(String str) {
        // Overwrites the whole history with one string; passing null removes the key, so
        // getSearchHistory returns null again.
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putString("search_history", str).apply();
    }

    public void setSlideTime(int i) {
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        edit.putString("slide_time", String.valueOf(i));
        edit.apply();
    }

    public boolean isBottomToTopSlide() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("is_bottom_to_top_slide", false);
    }

    public void setTrashTime(int i) {
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        // Writes only the preference; AppConfig.trashTime is not touched here and keeps the value
        // read at its class initialization.
        edit.putInt("trash_time", i);
        edit.apply();
    }

    public void toggleAlbumImageSortReverse() {
        // Reads the current flag and writes its negation, so two calls restore the original; the
        // read sees any earlier apply() at once.
        boolean isAlbumImageSortReverse = isAlbumImageSortReverse();
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putBoolean("key_album_image_sort_reverse", !isAlbumImageSortReverse).apply();
    }

    public void setAlbumImageSortType(int i) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putInt("key_album_image_sort_type", i).apply();
    }

    public void setAutoPlayVideo(boolean z) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putBoolean("key_auto_play_video", z).apply();
    }

    public void setAlbumSortType(int i) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putInt("key_album_sort_type", i).apply();
    }

    public void toggleMainAlbumSortReverse() {
        // Same read-then-negate pattern as toggleAlbumImageSortReverse, on the main album key.
        boolean isMainAlbumSortReverse = isMainAlbumSortReverse();
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putBoolean("key_main_album_sort_reverse", !isMainAlbumSortReverse).apply();
    }

    public void setOtherAlbumSortType(int i) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putInt("key_other_album_sort_type", i).apply();
    }

    public void toggleOtherAlbumSortReverse() {
        // Same read-then-negate pattern, on the other-album key.
        boolean isOtherAlbumSortReverse = isOtherAlbumSortReverse();
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putBoolean("key_other_album_sort_reverse", !isOtherAlbumSortReverse).apply();
    }

    public void setSlideAnimType(int i) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putInt("key_slide_anim_type", i).apply();
    }

    public int getAlbumViewSize() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getInt("key_album_view_size", 3);
    }

    public void setAlbumViewSize(int i) {
        // Updates the AppConfig copy before storing, so code reading AppConfig.albumViewSize sees
        // the new size at once.
        AppConfig.albumViewSize = i;
        SharedPreferences.Editor edit = ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit();
        edit.putInt("key_album_view_size", i);
        edit.apply();
    }

    public int getAlbumListDivide() {
        // Kept in image_preference rather than app_sp, with default 5; setAlbumListDivide writes
        // the same file so the pair stays in step.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("image_preference", 0).getInt("key_album_list_divide", 5);
    }

    public void setAlbumListDivide(int i) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("image_preference", 0).edit().putInt("key_album_list_divide", i).apply();
    }

    public int getAlbumImageSortType() {
        // Defaults to 3 when no sort type has been saved for images inside an album.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getInt("key_album_image_sort_type", 3);
    }

    public void setAlbumImageTimeline(boolean z) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putBoolean("key_is_album_image_timeline", z).apply();
    }

    public int getImageAutoColumn() {
        // 0 means no automatic count, and AppConfig then falls back to columns_size.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getInt("key_image_auto_column", 0);
    }

    public void setImageAutoColumn(int i) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putInt("key_image_auto_column", i).apply();
    }

    public String getAutoSlideTime() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getString("auto_slide_time", "8");
    }

    public void setDateViewType(int i) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putInt("key_date_view_type", i).apply();
    }

    public int getDateViewType() {
        // Reading AppConfig here starts its static block if it has not yet run; when that block
        // itself calls this method, the JVM returns the field from the class still being
        // initialized, which holds 0.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getInt("key_date_view_type", AppConfig.defaultDateViewType);
    }

    public void setColumnsSize(int i) {
        // Caches the count, stores it, then clears the auto column so the next AppConfig load uses
        // columns_size; a size of 7 is cached as 7 now but loads as 5 later because AppConfig caps
        // it.
        AppConfig.columnsSize = i;
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putInt("columns_size", i).apply();
        setImageAutoColumn(0);
    }

    public int getColumnsSize() {
        // Defaults to 4, matching AppConfig's initial columnsSize.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getInt("columns_size", 4);
    }

    public void setLastTabIndex(int i) {
        // Stored in image_preference, the file getLastTabIndex reads, default 0.
        ActivityTracker.getInstance().getApplication().getSharedPreferences("image_preference", 0).edit().putInt("key_last_tab_index", i).apply();
    }

    public void setMiuiShortcutPermission(boolean z) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putBoolean("key_miui_shortcut_permission", z).apply();
    }

    public boolean isAutoPlaySlide() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("is_auto_play_slide", false);
    }

    public void setDayNight(boolean z) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putBoolean("key_day_night", z).apply();
    }

    public boolean isHidePic() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("is_hide_pic", false);
    }

    public void setReplaceCollagePathVersion(boolean z) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putBoolean("key_replace_collage_path_version", z).apply();
    }

    public boolean isHideTrash() {
        // Defaults to true, so trash is hidden until the user changes it.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("is_hide_trash", true);
    }

    public void setSuffleSlide(boolean z) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putBoolean("is_suffle_slide", z).apply();
    }

    public boolean isHideVideo() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("is_hide_video", false);
    }

    public void setVideoAlbumShowType(boolean z) {
        ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).edit().putBoolean("key_video_album_show_type", z).apply();
    }

    public boolean isShowLocationAlbum() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("key_is_show_location_album", true);
    }

    public boolean isShowPicAddr() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("is_show_pic_addr", false);
    }

    public boolean isShowPicTime() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("is_show_pic_time", false);
    }

    public boolean isShowSdLogo() {
        // Defaults to true, matching AppConfig's initial showSdLogo.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("key_is_show_sd_logo", true);
    }

    public int getLastTabIndex() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("image_preference", 0).getInt("key_last_tab_index", 0);
    }

    public boolean isMiuiShortcutPermission() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getBoolean("key_miui_shortcut_permission", false);
    }

    public int getAlbumSortType() {
        // Sort type defaults differ by key: album 0, other album 1, images in an album 3.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getInt("key_album_sort_type", 0);
    }

    public int getOtherAlbumSortType() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getInt("key_other_album_sort_type", 1);
    }

    public String getSearchHistory() {
        // Returns null when no history has been stored, so callers must handle null.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", 0).getString("search_history", null);
    }
}
