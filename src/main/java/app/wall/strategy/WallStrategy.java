/*
 * Returns every non-hidden gift whose position is at or after the wall start index, in list order,
 * with no availability check and no cap.
 */
package app.wall.strategy;

import app.gift.GiftSettings;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

public class WallStrategy extends BaseGiftStrategy {
    @Override
    public List select(List list) {
        int startIndex = GiftSettings.getStartIndex("wall");
        List result = new ArrayList();
        for (GiftEntity gift : (List<GiftEntity>) list) {
            if (gift.getPosition() >= startIndex && !gift.isHidden()) {
                result.add(gift);
            }
        }
        return result;
    }
}
