package com.prisario.appwall;

/**
 * Stand-in for the maker's cross-promotion gift wall (not available): its settings.
 */
public class AppWallConfig {
    private boolean autoShow;

    /**
     * Whether the wall opens by itself when gifts arrive.
     */
    public AppWallConfig setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
        return this;
    }
}
