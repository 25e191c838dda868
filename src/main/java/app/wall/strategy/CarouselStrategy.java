/*
 * Picks one gift for a rotating carousel and keeps it in current between calls. select returns the
 * remembered gift while it stays eligible and present, unless keepCurrent is set. Otherwise it
 * collects carousel-enabled gifts through collectGifts and advances to the gift after current. The
 * result reports whether the choice changed. An optional title keyword narrows the collected
 * gifts, with '%' wildcards at either end.
 */
package app.wall.strategy;

import app.gift.GiftSettings;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;
import com.lb.library.ListUtil;
import com.lb.library.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CarouselStrategy extends BaseGiftStrategy {
    /**
     * Null means no title filtering is applied.
     */
    private final String titleKeyword;
    private GiftEntity current;
    /**
     * Set when the gift at the start index is eligible but not carousel-enabled. The next time
     * that gift is eligible and enabled, current is cleared.
     */
    private boolean waiting;
    /**
     * When true, hidden gifts are still excluded, but GiftUtils.isAvailable is not consulted.
     */
    private final boolean ignoreValidity;
    /**
     * When true, select skips the sticky early return and always moves on from current.
     */
    private boolean keepCurrent;

    public CarouselStrategy(String keyword, boolean ignoreValidity) {
        this.titleKeyword = keyword;
        this.ignoreValidity = ignoreValidity;
    }

    private boolean isEligible(GiftEntity gift) {
        return !gift.isHidden() && (ignoreValidity || GiftUtils.isAvailable(gift));
    }

    @Override
    protected List collectGifts(List list, int start, int limit) {
        // With a title keyword the list is filtered afterwards, so the default cap is used
        if (titleKeyword != null || limit < 0) {
            limit = 1000;
        }
        List result = new ArrayList();

        // The start-index gift goes first only if it is carousel-enabled. Clearing current here
        // makes select restart the rotation at index 0, because current is read only after
        // collectGifts returns.
        if (!ListUtil.isIndexInvalid(list, start)) {
            GiftEntity gift = (GiftEntity) list.get(start);
            if (isEligible(gift)) {
                if (gift.isCarouselEnabled()) {
                    result.add(gift);
                    if (waiting) {
                        waiting = false;
                        current = null;
                    }
                } else {
                    waiting = true;
                }
            }
        }

        for (GiftEntity gift : (List<GiftEntity>) list) {
            if (gift.getPosition() == start) {
                continue;
            }
            if (isEligible(gift) && gift.isCarouselEnabled()) {
                result.add(gift);
                if (result.size() >= limit) {
                    return result;
                }
            }
        }

        if (titleKeyword != null && !result.isEmpty()) {
            ListUtil.removeIf(result, new TitleFilter(titleKeyword));
        }
        return result;
    }

    @Override
    public NextResult select(List list) {
        GiftEntity next = null;
        // Sticky choice: the same gift comes back with changed false, so the rotation advances
        // only when keepCurrent is true or the current gift drops out.
        if (!keepCurrent && current != null && isEligible(current) && list.contains(current)) {
            return new NextResult(current, false);
        }
        List gifts;
        // A show count of 0 leaves next null. Rotation example with gifts [A, B, C]: current B
        // gives index 2, which is C. Current C wraps to 0, which is A. A current that is not in
        // the list gives indexOf -1, so the index is 0.
        if (GiftSettings.getShowCount("carousel") != 0 && !(gifts = collectGifts(list, GiftSettings.getStartIndex("carousel"), GiftSettings.getShowLimit("carousel"))).isEmpty()) {
            // Rotate to the gift after the current one
            next = (GiftEntity) gifts.get(current != null ? (gifts.indexOf(current) + 1) % gifts.size() : 0);
        }
        // When nothing is collected, next is null, so current is cleared as well.
        boolean changed = !StringUtils.isEqual(next, current);
        current = next;
        return new NextResult(next, changed);
    }

    public GiftEntity getCurrentGift() {
        return current;
    }

    /**
     * After clearing, the next select starts the rotation from the first collected gift.
     */
    public void clearCurrentGift() {
        current = null;
    }

    public void setKeepCurrent(boolean keep) {
        keepCurrent = keep;
    }

    // A leading or trailing '%' in the keyword acts as a wildcard
    private static class TitleFilter implements ListUtil.Condition {
        private final int matchMode;
        private final String pattern;

        /**
         * The mode depends on where the wildcards are: 3 for both ends (contains), 2 for leading
         * (endsWith), 1 for trailing (startsWith) and 0 for none (equals). A lone '%' has length
         * 1, so it falls to mode 2 with an empty pattern, which every non-null title ends with.
         */
        public TitleFilter(String keyword) {
            boolean startsWithWildcard = keyword.startsWith("%");
            boolean endsWithWildcard = keyword.endsWith("%");
            if (startsWithWildcard && endsWithWildcard && keyword.length() > 1) {
                this.matchMode = 3;
                this.pattern = keyword.substring(1, keyword.length() - 1);
            } else if (startsWithWildcard) {
                this.matchMode = 2;
                this.pattern = keyword.substring(1);
            } else if (endsWithWildcard) {
                this.matchMode = 1;
                this.pattern = keyword.substring(0, keyword.length() - 1);
            } else {
                this.matchMode = 0;
                this.pattern = keyword;
            }
        }

        @Override
        public boolean test(Object o) {
            return rejects((GiftEntity) o);
        }

        // True when the gift's title does not match the pattern
        public boolean rejects(GiftEntity gift) {
            if (gift.getTitle() == null) {
                return true;
            }
            switch (matchMode) {
                case 0:
                    return !gift.getTitle().equals(pattern);
                case 1:
                    return !gift.getTitle().startsWith(pattern);
                case 2:
                    return !gift.getTitle().endsWith(pattern);
                case 3:
                    return !gift.getTitle().contains(pattern);
                default:
                    return true;
            }
        }
    }

    /**
     * Pairs the selected gift, which may be null, with whether it differs from the previous
     * selection.
     */
    public static class NextResult {
        GiftEntity entity;
        boolean changed;

        public NextResult(GiftEntity entity, boolean changed) {
            this.entity = entity;
            this.changed = changed;
        }

        public GiftEntity getEntity() {
            return entity;
        }

        public boolean isChanged() {
            return changed;
        }
    }
}
