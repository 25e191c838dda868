/*
 * Chooses a gift for a pop-up dialog once the request switch, show count and network checks pass.
 * Unlike the cycling strategies, this class never resets counters. A gift whose pop counter has
 * reached maxShow is passed over, and when all are used up select returns null.
 */
package app.wall.strategy;

import app.gift.GiftSettings;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;
import com.prisario.appwall.util.NetworkUtils;
import com.lb.library.ListUtil;
import repository.GiftRepository;
import repository.GiftRequest;
import executor.ExecutorHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PopDialogStrategy extends BaseGiftStrategy {
    private final boolean countExposure;

    public PopDialogStrategy(boolean countExposure) {
        this.countExposure = countExposure;
    }

    @Override
    protected List collectGifts(List list, int start, int limit) {
        if (limit < 0) {
            limit = 1000;
        }

        List result = new ArrayList();
        // The reordering works on a LinkedList copy, so moving the preferred gift leaves the
        // caller's list in its original order.
        List copy = new LinkedList(list);

        // Move the preferred gift to the front
        if (!ListUtil.isIndexInvalid(list, start)) {
            // remove(int) takes the item out by index. It is then reinserted at the front, and the
            // items before it shift right.
            copy.add(0, copy.remove(start));
        }

        // The limit cuts the reordered list before filtering, so hidden or unavailable gifts still
        // use up slots. Example: limit 2 with [A hidden, B, C] gives [B].
        int end = Math.min(limit, copy.size());
        for (int i = 0; i < end; i++) {
            GiftEntity gift = (GiftEntity) copy.get(i);
            if (!gift.isHidden() && GiftUtils.isAvailable(gift)) {
                result.add(gift);
            }
        }
        return result;
    }

    @Override
    public GiftEntity select(List list) {
        if (!RequestBuilder.isEnabled(0, null)) {
            return null;
        }

        int maxShow = GiftSettings.getShowCount("popdialog");
        if (maxShow == 0) {
            return null;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            return null;
        }

        List gifts = collectGifts(list, GiftSettings.getStartIndex("popdialog"), GiftSettings.getShowLimit("popdialog"));
        if (gifts.isEmpty()) {
            return null;
        }

        for (GiftEntity gift : (List<GiftEntity>) gifts) {
            if (gift.getPopCount() >= maxShow) {
                continue;
            }

            // The counter grows in memory now, and the show is recorded on the executor thread.
            if (countExposure) {
                gift.setPopCount(gift.getPopCount() + 1);
                ExecutorHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        GiftRepository.getInstance().recordShow(gift, new GiftRequest("popdialog"));
                    }
                });
            }
            return gift;
        }

        return null;
    }
}
