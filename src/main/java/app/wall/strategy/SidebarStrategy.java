/*
 * Chooses a sidebar gift with the same cycling counters as the rate and interstitial strategies,
 * but with no request switch or network check. It returns null only for a show count of 0 or an
 * empty collection.
 */
package app.wall.strategy;

import app.gift.GiftSettings;
import com.prisario.appwall.GiftEntity;
import repository.GiftRepository;
import repository.GiftRequest;
import executor.ExecutorHolder;

import java.util.List;

public class SidebarStrategy extends BaseGiftStrategy {
    private boolean countExposure;

    public SidebarStrategy(boolean countExposure) {
        this.countExposure = countExposure;
    }

    @Override
    public GiftEntity select(List list) {
        int maxShow = GiftSettings.getShowCount("sidebar");
        if (maxShow == 0) {
            return null;
        }

        List gifts = collectGifts(list, GiftSettings.getStartIndex("sidebar"), GiftSettings.getShowLimit("sidebar"));
        if (gifts.isEmpty()) {
            return null;
        }

        for (GiftEntity gift : (List<GiftEntity>) gifts) {
            // Example with maxShow 1: a count of 0 passes and 1 fails. Once every collected gift
            // is at 1, the loop below resets them all.
            if (gift.getSidebarCount() % (maxShow + 1) < maxShow) {
                if (countExposure) {
                    gift.setSidebarCount(gift.getSidebarCount() + 1);
                    ExecutorHolder.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            GiftRepository.getInstance().recordShow(gift, new GiftRequest("sidebar"));
                        }
                    });
                }
                return gift;
            }
        }

        // Every gift reached its limit: reset the counters and start over
        for (GiftEntity gift : (List<GiftEntity>) gifts) {
            gift.setSidebarCount(0);
        }
        // Counters are reset and recorded with recordShowAll even when countExposure is false.
        GiftEntity first = (GiftEntity) gifts.get(0);
        if (countExposure) {
            first.setSidebarCount(1);
        }
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftRepository.getInstance().recordShowAll(gifts, new GiftRequest("sidebar"));
            }
        });
        return first;
    }
}
