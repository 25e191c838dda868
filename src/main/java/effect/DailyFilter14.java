package effect;

import android.content.Context;

import filter.Filter;

/** Daily set, "Hudson": cool, light vignette. */
public class DailyFilter14 extends Filter {

    public DailyFilter14(Context context, int thumbRes) {
        super(context, "Hudson", thumbRes);
        setTone(1f, 1.1f, 0.02f, 0x4D80B0FF);
        setVignette(0.3f);
    }
}
