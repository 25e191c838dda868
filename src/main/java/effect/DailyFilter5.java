package effect;

import android.content.Context;

import filter.Filter;

/** Daily set, "1977": pink seventies cast. */
public class DailyFilter5 extends Filter {

    public DailyFilter5(Context context, int thumbRes) {
        super(context, "N1977", thumbRes);
        setTone(1.1f, 1.1f, 0f, 0x40FF8090);
    }
}
