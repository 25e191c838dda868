package adconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ad SDK (not available): the ad placements the app registers.
 */
public class PlacementList {
    private final List<String> placements = new ArrayList<>();

    public PlacementList add(String placement) {
        if (!placements.contains(placement)) {
            placements.add(placement);
        }
        return this;
    }
}
