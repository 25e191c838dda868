package config;

/**
 * Features this build offers: making videos out of pictures (shown as a slideshow of them, the
 * maker's video editor is not part of this app) and the "hot apps" corner (on the app-wall stand-in).
 */
public final class FeatureFlags {

    public static final boolean createVideoEnabled = true;
    public static final boolean hotAppEnabled = true;

    private FeatureFlags() {
    }
}
