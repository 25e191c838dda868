package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "Sweets": candy pink. */
public class DailyFilter5S extends Filter {

    public DailyFilter5S(Context context, int thumbRes) {
        super(context, "Sweets", thumbRes);
        setTone(1.1f, 0.95f, 0.05f, 0x4DFFC0E0);
    }
}
