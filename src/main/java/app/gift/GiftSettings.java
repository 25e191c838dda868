/*
 * Static accessors over one lazily created preferences store named "appwall_gift". It holds the
 * refresh timing taken from the remote config and per-zone gift display state. Per-zone keys are
 * start_index_, show_count_ or show_limit_ followed by the zone key. saveGiftStates writes these
 * keys together with the version and list sign. loadGiftStates reads them back into existing
 * GiftState objects and keeps each object's current value when a key is missing. The single-zone
 * getters fall back to GiftState defaults instead.
 */
package app.gift;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.ad.AdSettings;
import remote.AdRemoteConfig;
import model.GiftState;
import preference.BasePreferences;

public abstract class GiftSettings {

    /**
     * Read through getPrefs, which creates it on first use.
     */
    public static BasePreferences prefs;

    public static BasePreferences getPrefs() {
        //第一次判断，如果instance不为空，就不需要进行加锁操作，减少性能消耗
        if (prefs == null) {
            //同步锁
            synchronized (AdSettings.class) {
                //第二次判断
                if (prefs == null) {
                    prefs = new BasePreferences("appwall_gift");
                }
            }
        }
        return prefs;
    }

    public static long getLastTime() {
        return getPrefs().getLong("lastTime", 0);
    }

    public static long getInterval() {
        // Default is 6 days: 6*24*60*60*1000 = 518,400,000 ms.
        return getPrefs().getLong("interval", 6 * 24 * 60 * 60 * 1000);
    }

    public static long getSubInterval() {
        // Default is 10 hours: 10*60*60*1000 = 36,000,000 ms.
        return getPrefs().getLong("subInterval", 10 * 60 * 60 * 1000);
    }

    public static int getGiftListSign() {
        return getPrefs().getInt("gift_list_sign", 0);
    }

    public static boolean isMigrated() {
        // Returns true when nothing was ever written.
        return getPrefs().getBoolean("migration", true);
    }

    public static void saveConfig(AdRemoteConfig config) {
        Map values = new HashMap<>();
        values.put("interval", config.getInterval());
        values.put("subInterval", config.getSubInterval());
        // Stamps the save time in milliseconds since the epoch.
        values.put("lastTime", System.currentTimeMillis());
        getPrefs().putAll(values);
    }

    public static void saveGiftStates(String version, Map giftStates, int listSign) {
        Map values = new HashMap<>();
        // Keys come from each map key's string form; for example, zone key "home" gives
        // start_index_home.
        for (Map.Entry entry : (Set<Map.Entry>) giftStates.entrySet()) {
            GiftState state = (GiftState) entry.getValue();
            values.put("start_index_" + entry.getKey(), state.getStartIndex());
            values.put("show_count_" + entry.getKey(), state.getShowCount());
            values.put("show_limit_" + entry.getKey(), state.getShowLimit());
        }
        values.put("version", version);
        values.put("gift_list_sign", listSign);
        // State entries, version and list sign are written in a single putAll.
        getPrefs().putAll(values);
    }

    public static void loadGiftStates(Map giftStates) {
        for (Map.Entry entry : (Set<Map.Entry>) giftStates.entrySet()) {
            GiftState state = (GiftState) entry.getValue();
            // The stored value wins, and the state's current value is the default, so zones never
            // saved keep what they already hold.
            state.setStartIndex(getPrefs().getInt("start_index_" + entry.getKey(), state.getStartIndex()));
            state.setShowCount(getPrefs().getInt("show_count_" + entry.getKey(), state.getShowCount()));
            state.setShowLimit(getPrefs().getInt("show_limit_" + entry.getKey(), state.getShowLimit()));
        }
    }

    public static String getVersion() {
        // Returns "0" when no version was saved.
        return getPrefs().getString("version", "0");
    }

    public static int getStartIndex(String zone) {
        return getPrefs().getInt("start_index_" + zone, GiftState.getDefaultStartIndex(zone));
    }

    public static int getShowCount(String zone) {
        return getPrefs().getInt("show_count_" + zone, GiftState.getDefaultShowCount(zone));
    }

    public static int getShowLimit(String zone) {
        return getPrefs().getInt("show_limit_" + zone, GiftState.getDefaultShowLimit(zone));
    }

}
