package effect;

import android.content.Context;

import filter.Filter;

/** Daily set, "Nashville": washed rose. */
public class DailyFilter11 extends Filter {

    public DailyFilter11(Context context, int thumbRes) {
        super(context, "Nashville", thumbRes);
        setTone(0.9f, 0.9f, 0.05f, 0x4DF0A0A0);
    }
}
