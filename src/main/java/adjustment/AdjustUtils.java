package adjustment;

import adjustfilter.AdjustableFilter;
import filter.Filter;

/** Reads and writes the value of an adjust item (an {@link AdjustableFilter}) for the adjust pagers. */
public final class AdjustUtils {

    private AdjustUtils() {
    }

    public static int getValue(Filter filter) {
        return ((AdjustableFilter) filter).getValue();
    }

    public static void setValue(Filter filter, int value) {
        ((AdjustableFilter) filter).setValue(value);
    }

    public static int getDefaultValue(Filter filter) {
        return ((AdjustableFilter) filter).getDefaultValue();
    }

    public static boolean isDoubleOri(Filter filter) {
        return ((AdjustableFilter) filter).isDoubleOri();
    }

    /** True when the item is away from its default, i.e. it changes the picture. */
    public static boolean isActive(Filter filter) {
        return getValue(filter) != getDefaultValue(filter);
    }

    /** The slider value as shown: 0..100, or -100..+100 with a sign for a double-origin item. */
    public static String formatValue(int value, boolean doubleOri) {
        if (!doubleOri) {
            return String.valueOf(value);
        }
        int shown = (value - 50) * 2;
        return shown > 0 ? "+" + shown : String.valueOf(shown);
    }
}
