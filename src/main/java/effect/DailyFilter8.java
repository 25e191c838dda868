package effect;

import android.content.Context;

import filter.Filter;

/** Daily set, "Sunrise": morning gold. */
public class DailyFilter8 extends Filter {

    public DailyFilter8(Context context, int thumbRes) {
        super(context, "Sunrise", thumbRes);
        setTone(1.15f, 1.05f, 0.03f, 0x4DFFB070);
    }
}
