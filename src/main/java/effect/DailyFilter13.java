package effect;

import android.content.Context;

import filter.Filter;

/** Daily set, "Spring": spring pink. */
public class DailyFilter13 extends Filter {

    public DailyFilter13(Context context, int thumbRes) {
        super(context, "Pink", thumbRes);
        setTone(1.1f, 1f, 0.04f, 0x4DFFA0C8);
    }
}
