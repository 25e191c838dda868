package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "Brooklyn": mint. */
public class DailyFilter3S extends Filter {

    public DailyFilter3S(Context context, int thumbRes) {
        super(context, "Brooklyn", thumbRes);
        setTone(0.9f, 1.05f, 0.03f, 0x4DA0E0C0);
    }
}
