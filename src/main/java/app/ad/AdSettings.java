/*
 * Gives static access to one advertising preference store, which getPreferences creates lazily and
 * every getter and setter shares. applyRemoteConfig writes per-placement keys built as
 * "interval_"+key+"main"/"extra", "interstitial_"+key+"flags" and "banner_"+key.
 * getInterstitialInterval, getInterstitialFlag and isBannerEnabledFor read those keys back using
 * the same concatenations. The max click count is also cached in a static field, so
 * applyRemoteConfig clears that cache after it stores new values.
 */
package app.ad;

import com.lb.library.FlagUtils;
import com.lb.library.StringUtils;

import advertise.AdPlacementConfig;

import remote.AdRemoteConfig;

import preference.BasePreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdSettings {
    /**
     * 弹出 google rate 对话框的最晚点击次数
     **/
    private static int cachedMaxClickCount = -1;

    private static BasePreferences preferences;

    /**
     * 是否弹出谷歌评价
     */
    public static boolean isAdRateEnabled() {
        return getPreferences().getBoolean("preference_key_adv_rate", true);
    }

    public static int getAppOpenCount() {
        return getPreferences().getInt("app_open_count", 0);
    }

    /**
     * @return banner滚动标记
     */
    public static boolean isBannerEnabledFor(String adsKey, int number, boolean defaultValue) {
        String bannerKey = "banner_" + adsKey;
        BasePreferences preferences = getPreferences();
        // A key that was never written yields the caller's default, while a key that exists but
        // holds null yields false.
        if (!preferences.contains(bannerKey)) {
            return defaultValue;
        }
        String showList = preferences.getString(bannerKey, null);

        if (showList != null) {
            // Any run of non-digits separates the numbers, so "1,3;5" with number 3 returns true;
            // a leading separator only adds an empty first token.
            String[] strings = showList.split("\\D+");
            for (String string : strings) {
                if (number == StringUtils.parseInt(string, -1)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return 退出弹框的间隔次数
     */
    public static int getGiftDialogIntervalCount() {
        return getPreferences().getInt("gift_dialog_interval_count", 0);
    }

    /**
     * @return 插屏广告间隔
     */
    public static int getInterstitialInterval(String adsKey, String subKey, int defaultInterval) {
        // subKey is appended with no separator; the keys applyRemoteConfig writes end in "main" or
        // "extra".
        return getPreferences().getInt("interval_" + adsKey + subKey, defaultInterval);
    }

    /**
     * @return 插屏广告开关
     */
    public static int getInterstitialFlag(String adsKey) {
        int flags = getPreferences().getInt("interstitial_" + adsKey + "flags", -1);
        // A missing key (default -1) and a stored 0 or negative value all report -1; otherwise the
        // result is 1 or 0, from FlagUtils.hasFlag(flags, 1).
        if (flags <= 0) {
            return -1;
        }
        return FlagUtils.hasFlag(flags, 1) ? 1 : 0;
    }


    public static int getMaxClickCount() {
        if (cachedMaxClickCount == -1) {
            cachedMaxClickCount = getPreferences().getInt("max_click_count", 3);
        }
        return cachedMaxClickCount;
    }

    private static BasePreferences getPreferences() {
        if (preferences == null) {
            // Only the first caller that still finds the field null under the lock creates the
            // store and calls removeKeys on the three listed keys; later calls reuse that
            // instance.
            synchronized (AdSettings.class) {
                if (preferences == null) {
                    preferences = new BasePreferences("preference_advertisement");
                    preferences.removeKeys(
                            "preference_key_adv_rate_again",
                            "preference_key_rate_dialog_count",
                            "rate_reset_count"
                    );
                }
            }
        }
        return preferences;
    }

    public static void setAppOpenCount(int value) {
        getPreferences().setInt("app_open_count", value);
    }

    public static void setAdRateEnabled(boolean value) {
        getPreferences().setBoolean("preference_key_adv_rate", value);
    }

    public static void applyRemoteConfig(AdRemoteConfig config) {
        List<AdPlacementConfig> placementConfigs = config.getPlacementConfigs();
        Map<String, Object> map = new HashMap<>();
        for (AdPlacementConfig placementConfig : placementConfigs) {
            // The suffixes "main" and "extra" match the subKey that getInterstitialInterval
            // appends to the same prefix.
            map.put("interval_" + placementConfig.getAdsKey() + "main", placementConfig.getMainInterval());
            map.put("interval_" + placementConfig.getAdsKey() + "extra", placementConfig.getExtraInterval());
            map.put("interstitial_" + placementConfig.getAdsKey() + "flags", placementConfig.getInterstitialFlags());
            map.put("banner_" + placementConfig.getAdsKey(), placementConfig.getBannerList());
        }

        // A negative gift interval in the config leaves whatever value was stored before.
        if (config.getGiftDialogIntervalCount() >= 0) {
            map.put("gift_dialog_interval_count", config.getGiftDialogIntervalCount());
        }
        map.put("max_click_count", config.getMaxClickCount());
        // All collected keys go in one putAll call. The cache reset that follows makes the next
        // getMaxClickCount read the new value.
        getPreferences().putAll(map);
        cachedMaxClickCount = -1;
    }

    public static boolean isAppOpenCountSaved() {
        return getPreferences().getBoolean("save_app_open_count", false);
    }
}
