package adconfig;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the maker's ad SDK (not available): activities over which no ad is ever shown.
 */
public class AdActivityOptions {
    private final Set<Class<? extends Activity>> excluded = new HashSet<>();

    public AdActivityOptions addExcludedActivity(Class<? extends Activity> activity) {
        excluded.add(activity);
        return this;
    }
}
