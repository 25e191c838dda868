package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.StitchParams;

import com.lb.library.ActivityTracker;

import config.FilterConfig;
import editor.EditorConfig;
import editor.EditorFilters;

/**
 * The way into the photo editor: the picker and each editor are started here with their params
 * (result comes back under the request code), and the editors reach their settings here. The
 * editors are started by class name with their params under the params' EXTRA_PARAMS key, as
 * each editor reads them, so this router does not depend on the editors' code.
 */
public class EditorManager {

    private static final String ACTIVITY_PACKAGE = "com.prisario.photoeditor.activity.";

    /** Whether starting a download first shows the download dialog. */
    public static boolean showDownloadDialog = true;

    private static final EditorManager INSTANCE = new EditorManager();

    public static EditorManager getInstance() {
        return INSTANCE;
    }

    private EditorFilters filters;

    public EditorConfig getEditorConfig() {
        return EditorConfig.getInstance();
    }

    /** The frame menus' settings (kept with the other editor settings). */
    public EditorConfig getFrameConfig() {
        return EditorConfig.getInstance();
    }

    /** The filter pages' sets and filters. */
    public FilterConfig getFilterConfig() {
        return getFilterManager();
    }

    /** The editors' filters, with the glitch effects. */
    public synchronized EditorFilters getFilterManager() {
        if (filters == null) {
            filters = new EditorFilters(ActivityTracker.getInstance().getApplication());
        }
        return filters;
    }

    /** The user, as far as paid extras go. */
    public User getUser() {
        return User.INSTANCE;
    }

    public static void openPhotoSelect(Activity activity, int requestCode, PhotoSelectParams params) {
        PhotoSelectActivity.openActivity(activity, requestCode, params);
    }

    /** The single-photo editor. */
    public static void startEditor(Activity activity, int requestCode, EditorParams params) {
        start(activity, requestCode, "PhotoEditorActivity", EditorParams.EXTRA_PARAMS, params);
    }

    /** The grid collage. */
    public static void startCollage(Activity activity, int requestCode, CollageParams params) {
        start(activity, requestCode, "CollageActivity", CollageParams.EXTRA_PARAMS, params);
    }

    /** The freestyle collage. */
    public static void startFreestyle(Activity activity, int requestCode, FreestyleParams params) {
        start(activity, requestCode, "FreestyleActivity", FreestyleParams.EXTRA_PARAMS, params);
    }

    /** Photos joined into one long picture. */
    public static void startStitch(Activity activity, int requestCode, StitchParams params) {
        start(activity, requestCode, "StitchActivity", StitchParams.EXTRA_PARAMS, params);
    }

    /** Each photo fitted on its own square. */
    public static void startMultiFit(Activity activity, int requestCode, MultiFitParams params) {
        start(activity, requestCode, "MultiFitActivity", MultiFitParams.EXTRA_PARAMS, params);
    }

    private static void start(Activity activity, int requestCode, String editor, String key, Parcelable params) {
        Intent intent = new Intent().setClassName(activity, ACTIVITY_PACKAGE + editor);
        intent.putExtra(key, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }
}
