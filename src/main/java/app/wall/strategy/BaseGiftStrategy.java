/*
 * Shared base for gift selection strategies. collectGifts builds a capped list of visible,
 * available gifts with the preferred one placed first.
 */
package app.wall.strategy;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;
import com.lb.library.ListUtil;
import selector.GiftSelector;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGiftStrategy implements GiftSelector {

    /**
     * A negative maxCount becomes a cap of 1000. The gift at preferIndex is checked first, and the
     * loop then skips any gift whose getPosition equals preferIndex. Example with positions
     * matching indexes 0..3, all eligible, maxCount 2 and preferIndex 1: the result is [gift 1,
     * gift 0].
     */
    protected List collectGifts(List list, int preferIndex, int maxCount) {
        if (maxCount < 0) {
            maxCount = 1000;
        }

        List result = new ArrayList();

        if (!ListUtil.isIndexInvalid(list, preferIndex)) {
            GiftEntity gift = (GiftEntity) list.get(preferIndex);
            if (!gift.isHidden() && GiftUtils.isAvailable(gift)) {
                result.add(gift);
                if (result.size() >= maxCount) {
                    return result;
                }
            }
        }

        for (GiftEntity gift : (List<GiftEntity>) list) {
            if (gift.getPosition() == preferIndex) {
                continue;
            }
            if (!gift.isHidden() && GiftUtils.isAvailable(gift)) {
                result.add(gift);
                if (result.size() >= maxCount) {
                    break;
                }
            }
        }

        return result;
    }
}
