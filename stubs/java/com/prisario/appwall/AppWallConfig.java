package com.prisario.appwall;

/**
 * Stand-in for the maker's cross-promotion gift wall (not available): its settings.
 */
public class AppWallConfig {
    private boolean autoShow;
    private boolean enabled = true;

    /**
     * Whether the wall opens by itself when gifts arrive.
     */
    public AppWallConfig setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
        return this;
    }

    /**
     * Whether the wall may offer gifts in other places (interstitials...); it has none to offer.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
