package com.prisario.photoeditor.model.download;

import com.lb.library.LogUtil;

import helper.FolderPaths;

/**
 * Where shop resources come from and where they go. The base URL is a setting: the system property
 * {@value #BASE_URL_PROPERTY} when the app starts, {@link #DEFAULT_BASE_URL} (this machine) when it
 * is not set, and {@link #setBaseUrl} afterwards. Every resource URL of the configs is relative to
 * it. Screens name the same folders differently, so several names below hold one value.
 */
public final class DownloadPaths {

    /** System property holding the base URL of the resource server (ends with '/'). */
    public static final String BASE_URL_PROPERTY = "photoeditor.download.base";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18907/";

    /** Base URL of the resources (the test folder of the server when {@link LogUtil#testServer}). */
    public static String BASE_URL;
    public static String baseUrl;
    public static String remoteBase;
    public static String URL_PREFIX;
    public static String previewUrlPrefix;
    private static String base;

    static {
        setBaseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    }

    /** Root of the downloaded resources (no trailing '/'). */
    public static final String SAVE_PATH = FolderPaths.getFolderPath("Resource");

    /** Folder of the background groups (one folder per group) and of the cached group icons. */
    public static final String BACKGROUND_DIR = SAVE_PATH + "/Background/";
    public static final String backgroundDir = BACKGROUND_DIR;
    public static final String BG_IMAGE_FOLDER = BACKGROUND_DIR;
    public static final String SAVE_DIR = BACKGROUND_DIR;
    public static final String saveRoot = BACKGROUND_DIR;
    public static final String saveFolder = BACKGROUND_DIR;
    public static final String groupDir = BACKGROUND_DIR;
    public static final String cachePath = BACKGROUND_DIR;
    public static final String localDir = BACKGROUND_DIR;

    /** Folder of the sticker groups (one folder per group) and of the cached sticker tab icons. */
    public static final String STICKER_DIR = SAVE_PATH + "/Sticker/";
    public static final String stickerPath = STICKER_DIR;
    public static final String iconCachePath = STICKER_DIR;

    /** Folder of downloaded frames, fonts and filter tables. */
    public static final String FRAME_DIR = SAVE_PATH + "/Frame/";
    public static final String FONT_DIR = SAVE_PATH + "/Font/";
    public static final String FILTER_DIR = SAVE_PATH + "/Filter/";

    private DownloadPaths() {
    }

    /** Points the downloads at the resource server at url. */
    public static synchronized void setBaseUrl(String url) {
        base = url.endsWith("/") ? url : url.concat("/");
        BASE_URL = getBaseDir(LogUtil.testServer);
        baseUrl = BASE_URL;
        remoteBase = BASE_URL;
        URL_PREFIX = BASE_URL;
        previewUrlPrefix = BASE_URL;
    }

    /**
     * The server's base URL from the setting; with test, its "test/" folder.
     */
    public static String getBaseDir(boolean test) {
        return test ? base.concat("test/") : base;
    }
}
