package remote;

import java.util.ArrayList;
import java.util.List;

import advertise.AdPlacementConfig;

/**
 * Stand-in for the maker's ad SDK (not available): the ad and gift settings its server sends.
 * No server is asked here; a config holds what it was built with.
 */
public class AdRemoteConfig {
    private final List<AdPlacementConfig> placementConfigs = new ArrayList<>();
    private int giftDialogIntervalCount = -1;
    private int maxClickCount = 3;
    private long interval = 6 * 24 * 60 * 60 * 1000L;
    private long subInterval = 10 * 60 * 60 * 1000L;

    public List<AdPlacementConfig> getPlacementConfigs() {
        return placementConfigs;
    }

    /** Negative when the server sent none. */
    public int getGiftDialogIntervalCount() {
        return giftDialogIntervalCount;
    }

    public AdRemoteConfig setGiftDialogIntervalCount(int giftDialogIntervalCount) {
        this.giftDialogIntervalCount = giftDialogIntervalCount;
        return this;
    }

    public int getMaxClickCount() {
        return maxClickCount;
    }

    public AdRemoteConfig setMaxClickCount(int maxClickCount) {
        this.maxClickCount = maxClickCount;
        return this;
    }

    /** Milliseconds between two loads of the gift list. */
    public long getInterval() {
        return interval;
    }

    public long getSubInterval() {
        return subInterval;
    }
}
