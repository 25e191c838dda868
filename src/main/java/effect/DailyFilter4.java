package effect;

import android.content.Context;

import filter.Filter;

/** Daily set, "Yellow": yellow cast. */
public class DailyFilter4 extends Filter {

    public DailyFilter4(Context context, int thumbRes) {
        super(context, "YELLOW", thumbRes);
        setTone(1f, 1f, 0.02f, 0x59FFE040);
    }
}
