package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "Contract": hard contrast. */
public class DailyFilter14S extends Filter {

    public DailyFilter14S(Context context, int thumbRes) {
        super(context, "Contract", thumbRes);
        setTone(1f, 1.35f, 0f, 0x26A0C0FF);
    }
}
