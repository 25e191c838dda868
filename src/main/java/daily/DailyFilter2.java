package daily;

import android.content.Context;

import filter.Filter;

/** Daily set, "Warm": gentle warm light. */
public class DailyFilter2 extends Filter {

    public DailyFilter2(Context context, int thumbRes) {
        super(context, "NormalWarm", thumbRes);
        setTone(1.05f, 1f, 0f, 0x40FFC080);
    }
}
