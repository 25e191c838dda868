package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "Height Light": bright highlights. */
public class DailyFilterE extends Filter {

    public DailyFilterE(Context context, int thumbRes) {
        super(context, "HeightLight", thumbRes);
        setTone(1f, 1.15f, 0.06f, 0x26FFFFE0);
    }
}
