package effect;

import android.content.Context;

import filter.Filter;

/** Daily set, "Glow": evening glow. */
public class DailyFilter6 extends Filter {

    public DailyFilter6(Context context, int thumbRes) {
        super(context, "EveningGlow", thumbRes);
        setTone(1.1f, 1f, 0.05f, 0x4DFF9050);
    }
}
