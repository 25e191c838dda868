package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "Sutro": purple shadows, vignette. */
public class DailyFilter9S extends Filter {

    public DailyFilter9S(Context context, int thumbRes) {
        super(context, "Sutro", thumbRes);
        setTone(0.8f, 1.15f, -0.04f, 0x4D9060A0);
        setVignette(0.4f);
    }
}
