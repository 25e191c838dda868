package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "Dry": dry sand. */
public class DailyFilter15E extends Filter {

    public DailyFilter15E(Context context, int thumbRes) {
        super(context, "NoName4", thumbRes);
        setTone(0.75f, 1.1f, 0.03f, 0x4DD0B080);
    }
}
