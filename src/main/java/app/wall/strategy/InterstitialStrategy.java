/*
 * Chooses a gift for an interstitial placement after checking, in order, the placement's request
 * switch, the app wall config, the show count and network availability. Any failing check returns
 * null. Gifts are taken in collectGifts order, and the first whose interstitial counter is under
 * the cap within its cycle wins.
 */
package app.wall.strategy;

import app.gift.GiftSettings;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.NetworkUtils;
import repository.GiftRepository;
import repository.GiftRequest;
import executor.ExecutorHolder;

import java.util.List;

public class InterstitialStrategy extends BaseGiftStrategy {
    private final boolean countExposure;
    private final String placement;

    public InterstitialStrategy(boolean countExposure, String placement) {
        this.countExposure = countExposure;
        this.placement = placement;
    }

    @Override
    public GiftEntity select(List list) {
        if (!RequestBuilder.isEnabled(2, placement)) {
            return null;
        }

        if (!AppWallManager.getInstance().getConfig().isEnabled()) {
            return null;
        }

        int maxShow = GiftSettings.getShowCount("interstitial");
        if (maxShow == 0) {
            return null;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            return null;
        }

        List gifts = collectGifts(list, GiftSettings.getStartIndex("interstitial"), GiftSettings.getShowLimit("interstitial"));
        if (gifts.isEmpty()) {
            return null;
        }

        for (GiftEntity gift : (List<GiftEntity>) gifts) {
            // Counters cycle with period maxShow + 1. Example with maxShow 3: counts 0, 1 and 2
            // pass, 3 fails, and 4 wraps to 0 and passes again. With countExposure, the counter is
            // bumped in memory and the show is recorded on the executor.
            if (gift.getInterstitialCount() % (maxShow + 1) < maxShow) {
                if (countExposure) {
                    gift.setInterstitialCount(gift.getInterstitialCount() + 1);
                    ExecutorHolder.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            GiftRepository.getInstance().recordShow(gift, new GiftRequest("interstitial"));
                        }
                    });
                }
                return gift;
            }
        }

        // Every gift reached its limit: reset the counters and start over
        for (GiftEntity gift : (List<GiftEntity>) gifts) {
            gift.setInterstitialCount(0);
        }
        // Reached only when no collected gift passes. The first gift's counter becomes 1 only when
        // exposures are counted, but recordShowAll is submitted either way.
        GiftEntity first = (GiftEntity) gifts.get(0);
        if (countExposure) {
            first.setInterstitialCount(1);
        }
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftRepository.getInstance().recordShowAll(gifts, new GiftRequest("interstitial"));
            }
        });
        return first;
    }
}
