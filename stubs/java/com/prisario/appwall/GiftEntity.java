package com.prisario.appwall;

/**
 * Stand-in for the maker's gift wall (not available): one app the wall offers, with how often it
 * was shown in each place.
 */
public class GiftEntity {
    private final int position;
    private final String title;
    private final String packageName;
    private boolean hidden;
    private boolean carouselEnabled;
    private int interstitialCount;
    private int popCount;
    private int rateCount;
    private int sidebarCount;

    public GiftEntity(int position, String title, String packageName) {
        this.position = position;
        this.title = title;
        this.packageName = packageName;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isCarouselEnabled() {
        return carouselEnabled;
    }

    public void setCarouselEnabled(boolean carouselEnabled) {
        this.carouselEnabled = carouselEnabled;
    }

    public int getInterstitialCount() {
        return interstitialCount;
    }

    public void setInterstitialCount(int interstitialCount) {
        this.interstitialCount = interstitialCount;
    }

    public int getPopCount() {
        return popCount;
    }

    public void setPopCount(int popCount) {
        this.popCount = popCount;
    }

    public int getRateCount() {
        return rateCount;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public int getSidebarCount() {
        return sidebarCount;
    }

    public void setSidebarCount(int sidebarCount) {
        this.sidebarCount = sidebarCount;
    }
}
