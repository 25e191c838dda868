package adconfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's ad SDK (not available): which ad slots, keys, options and placements
 * are switched on.
 */
public class AdSwitches {
    private boolean enabled;
    private final Map<Integer, Boolean> slots = new HashMap<>();
    private final Map<String, Boolean> keys = new HashMap<>();
    private final Set<Integer> options = new HashSet<>();
    private final Map<String, Boolean> placements = new HashMap<>();

    public AdSwitches setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AdSwitches setSlotEnabled(int slot, boolean enabled) {
        slots.put(slot, enabled);
        return this;
    }

    public AdSwitches setKeyEnabled(String key, boolean enabled) {
        keys.put(key, enabled);
        return this;
    }

    public AdSwitches setOptionEnabled(int option, boolean enabled) {
        if (enabled) {
            options.add(option);
        } else {
            options.remove(option);
        }
        return this;
    }

    public AdSwitches setPlacementEnabled(String placement, boolean enabled) {
        placements.put(placement, enabled);
        return this;
    }
}
