package repository;

/**
 * Stand-in for the maker's gift wall (not available): the place ("rate", "sidebar"...) a gift
 * was shown in.
 */
public class GiftRequest {
    private final String zone;

    public GiftRequest(String zone) {
        this.zone = zone;
    }

    public String getZone() {
        return zone;
    }
}
