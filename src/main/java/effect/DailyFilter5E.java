package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "Fog": hazy grey. */
public class DailyFilter5E extends Filter {

    public DailyFilter5E(Context context, int thumbRes) {
        super(context, "Fog", thumbRes);
        setTone(0.6f, 0.75f, 0.08f, 0x4DC8D0D8);
    }
}
