package adjustfilter;

import android.content.Context;

import filter.Filter;

/**
 * A filter driven by one value, 0-100, as an adjust slider sets it. A double-origin value has its
 * neutral point in the middle (50) and reads as -100..+100 ({@code AdjustUtils.formatValue}).
 */
public abstract class AdjustableFilter extends Filter {

    private final int defaultValue;
    private final boolean doubleOri;
    private int value;

    protected AdjustableFilter(Context context, String name, int thumbRes, int defaultValue, boolean doubleOri) {
        super(context, name, thumbRes);
        this.defaultValue = defaultValue;
        this.doubleOri = doubleOri;
        setValue(defaultValue);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        onValueChanged(value);
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public boolean isDoubleOri() {
        return doubleOri;
    }

    /** Turns the value into the filter's parameters. */
    protected abstract void onValueChanged(int value);
}
