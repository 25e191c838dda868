package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "Cool": blue cast. */
public class DailyFilterL extends Filter {

    public DailyFilterL(Context context, int thumbRes) {
        super(context, "Cool", thumbRes);
        setTone(1f, 1f, 0f, 0x4D70B0FF);
    }
}
