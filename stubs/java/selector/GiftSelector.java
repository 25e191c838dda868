package selector;

import java.util.List;

/**
 * Stand-in for the maker's gift wall (not available): picks what a place shows from the gift
 * list (a gift, several, or the next of a carousel).
 */
public interface GiftSelector {
    Object select(List list);
}
