package daily;

import android.content.Context;

import filter.Filter;

/** Daily set, "Story": strong warm light. */
public class DailyFilter extends Filter {

    public DailyFilter(Context context, int thumbRes) {
        super(context, "HighWarm", thumbRes);
        setTone(1.1f, 1.05f, 0.02f, 0x59FFB060);
    }
}
