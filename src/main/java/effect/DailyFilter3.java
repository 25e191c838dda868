package effect;

import android.content.Context;

import filter.Filter;

/** Daily set, "Nostalgia": faded, brownish. */
public class DailyFilter3 extends Filter {

    public DailyFilter3(Context context, int thumbRes) {
        super(context, "NOSTALGIA", thumbRes);
        setTone(0.7f, 0.9f, 0.03f, 0x4DD9A066);
    }
}
