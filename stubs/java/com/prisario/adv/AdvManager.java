package com.prisario.adv;

/**
 * Stand-in for the maker's ad SDK (not available): the SDK's manager as ad configs see it; its
 * settings are the ad manager's.
 */
public class AdvManager {
    private static final AdvManager instance = new AdvManager();

    public static AdvManager getInstance() {
        return instance;
    }

    public AdvSettings getSettings() {
        return AdManager.getInstance().getSettings();
    }
}
