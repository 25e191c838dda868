/*
 * Chooses a gift for the rate placement after the request switch, show count and network checks,
 * returning null if any fails. The first collected gift whose rate counter is below maxShow within
 * its cycle of maxShow + 1 is returned. When none qualifies, every counter is reset and the first
 * gift is returned.
 */
package app.wall.strategy;

import app.gift.GiftSettings;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.NetworkUtils;
import repository.GiftRepository;
import repository.GiftRequest;
import executor.ExecutorHolder;

import java.util.List;

public class RateStrategy extends BaseGiftStrategy {
    private final boolean countExposure;

    public RateStrategy(boolean countExposure) {
        this.countExposure = countExposure;
    }

    @Override
    public GiftEntity select(List list) {
        if (!RequestBuilder.isEnabled(0, null)) {
            return null;
        }

        int maxShow = GiftSettings.getShowCount("rate");
        if (maxShow == 0) {
            return null;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            return null;
        }

        List gifts = collectGifts(list, GiftSettings.getStartIndex("rate"), GiftSettings.getShowLimit("rate"));
        if (gifts.isEmpty()) {
            return null;
        }

        for (GiftEntity gift : (List<GiftEntity>) gifts) {
            // Example with maxShow 2: counts 0 and 1 pass, 2 fails, and 3 wraps to 0. A passing
            // gift's counter is bumped and recorded asynchronously only when countExposure is set.
            if (gift.getRateCount() % (maxShow + 1) < maxShow) {
                if (countExposure) {
                    gift.setRateCount(gift.getRateCount() + 1);
                    ExecutorHolder.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            GiftRepository.getInstance().recordShow(gift, new GiftRequest("rate"));
                        }
                    });
                }
                return gift;
            }
        }

        // Every gift reached its limit: reset the counters and start over
        for (GiftEntity gift : (List<GiftEntity>) gifts) {
            gift.setRateCount(0);
        }
        // After the reset, the first gift counts as shown once if exposures are counted. The whole
        // list is recorded either way.
        GiftEntity first = (GiftEntity) gifts.get(0);
        if (countExposure) {
            first.setRateCount(1);
        }
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftRepository.getInstance().recordShowAll(gifts, new GiftRequest("rate"));
            }
        });
        return first;
    }
}
