package updateconfig;

import org.json.JSONObject;

/**
 * Tells whether a resource config needs a newer app than the one running (its version code).
 */
public class VersionChecker {
    private final int appVersionCode;

    public VersionChecker(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public boolean needsNewerApp(JSONObject config) {
        return config != null && config.optInt("minAppVersion", 0) > appVersionCode;
    }
}
