package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "Black Cat": dark, cool. */
public class DailyFilter10E extends Filter {

    public DailyFilter10E(Context context, int thumbRes) {
        super(context, "BlackCat", thumbRes);
        setTone(0.8f, 1.2f, -0.06f, 0x33405070);
    }
}
