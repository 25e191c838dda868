package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "Daylight": clear daylight. */
public class DailyFilter7E extends Filter {

    public DailyFilter7E(Context context, int thumbRes) {
        super(context, "DayLight", thumbRes);
        setTone(1.1f, 1.05f, 0.04f, 0x33FFF0C0);
    }
}
