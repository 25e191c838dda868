package model;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's gift wall (not available): a loaded gift list and the state of each
 * place that shows gifts.
 */
public class GiftList {
    private final List<GiftEntity> giftEntities = new ArrayList<>();
    private final Map<String, GiftState> giftStates = new HashMap<>();

    public GiftList() {
        for (String zone : new String[]{"wall", "carousel", "interstitial", "popdialog", "rate", "sidebar"}) {
            giftStates.put(zone, new GiftState(zone));
        }
    }

    public List<GiftEntity> getGiftEntities() {
        return giftEntities;
    }

    public Map<String, GiftState> getGiftStates() {
        return giftStates;
    }
}
