package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class in a method signature, so the
 * wallpaper manager cannot load on the SDK the tests run on without it. Never used.
 */
public final class WallpaperDescription {
}
