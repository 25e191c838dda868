package advertise;

/**
 * Stand-in for the maker's ad SDK (not available): the remote settings of one ad placement.
 */
public class AdPlacementConfig {
    private final String adsKey;
    private final int mainInterval;
    private final int extraInterval;
    private final int interstitialFlags;
    private final String bannerList;

    public AdPlacementConfig(String adsKey, int mainInterval, int extraInterval, int interstitialFlags, String bannerList) {
        this.adsKey = adsKey;
        this.mainInterval = mainInterval;
        this.extraInterval = extraInterval;
        this.interstitialFlags = interstitialFlags;
        this.bannerList = bannerList;
    }

    public String getAdsKey() {
        return adsKey;
    }

    public int getMainInterval() {
        return mainInterval;
    }

    public int getExtraInterval() {
        return extraInterval;
    }

    public int getInterstitialFlags() {
        return interstitialFlags;
    }

    /** Numbers of the screens that show a banner, e.g. "1,3". */
    public String getBannerList() {
        return bannerList;
    }
}
