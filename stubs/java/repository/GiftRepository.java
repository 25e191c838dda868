package repository;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's gift wall (not available): the gifts and how often each was shown.
 * The maker's gift list can't be had, so a list read here holds no gift; shows are counted per
 * place.
 */
public class GiftRepository {
    private static final GiftRepository instance = new GiftRepository();

    private final Map<String, Integer> shows = new HashMap<>();

    public static GiftRepository getInstance() {
        return instance;
    }

    /** The gifts of a saved list of the given version: none. */
    public List<GiftEntity> loadGifts(String content, String version) {
        return new ArrayList<>();
    }

    public synchronized void recordShow(GiftEntity gift, GiftRequest request) {
        Integer count = shows.get(request.getZone());
        shows.put(request.getZone(), count == null ? 1 : count + 1);
    }

    public void recordShowAll(List gifts, GiftRequest request) {
        for (Object gift : gifts) {
            recordShow((GiftEntity) gift, request);
        }
    }
}
