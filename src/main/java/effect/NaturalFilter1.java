package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Emerald": emerald green. */
public class NaturalFilter1 extends Filter {

    public NaturalFilter1(Context context, int thumbRes) {
        super(context, "Emerald", thumbRes);
        setTone(1.1f, 1f, 0f, 0x4D40D090);
    }
}
