package model;

/**
 * Stand-in for the maker's gift wall (not available): where a place starts in the gift list, how
 * many times a gift shows there and how many gifts it takes.
 */
public class GiftState {
    private int startIndex;
    private int showCount;
    private int showLimit;

    public GiftState(String zone) {
        this.startIndex = getDefaultStartIndex(zone);
        this.showCount = getDefaultShowCount(zone);
        this.showLimit = getDefaultShowLimit(zone);
    }

    public static int getDefaultStartIndex(String zone) {
        return 0;
    }

    /** The wall shows every gift; other places show each gift once. */
    public static int getDefaultShowCount(String zone) {
        return "wall".equals(zone) ? -1 : 1;
    }

    /** No limit (-1) on the wall and the carousel; other places take up to 3 gifts. */
    public static int getDefaultShowLimit(String zone) {
        return "wall".equals(zone) || "carousel".equals(zone) ? -1 : 3;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }
}
