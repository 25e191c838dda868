package effect;

import android.content.Context;

import filter.Filter;

/** Daily set, "Lomo": saturated, dark corners. */
public class DailyFilter12 extends Filter {

    public DailyFilter12(Context context, int thumbRes) {
        super(context, "Lomo", thumbRes);
        setTone(1.3f, 1.25f, -0.03f, 0x33A0FF80);
        setVignette(0.5f);
    }
}
