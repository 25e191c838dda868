package effect;

import android.content.Context;

import filter.Filter;

/** Daily set, "Sunset": deep orange. */
public class DailyFilter9 extends Filter {

    public DailyFilter9(Context context, int thumbRes) {
        super(context, "Sunset", thumbRes);
        setTone(1.2f, 1.1f, -0.02f, 0x59FF7040);
    }
}
