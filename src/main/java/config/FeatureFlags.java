package config;

/**
 * Features this build offers. Making videos out of pictures belongs to a video editor that is not
 * part of this app, and the "hot apps" corner needs the maker's app-wall service; both are off.
 */
public final class FeatureFlags {

    public static final boolean createVideoEnabled = false;
    public static final boolean hotAppEnabled = false;

    private FeatureFlags() {
    }
}
