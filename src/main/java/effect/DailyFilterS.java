package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "White Cat": light, cool white. */
public class DailyFilterS extends Filter {

    public DailyFilterS(Context context, int thumbRes) {
        super(context, "WhiteCat", thumbRes);
        setTone(0.8f, 1f, 0.08f, 0x33E0F0FF);
    }
}
