package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Kevin": amber. */
public class NaturalFilter15 extends Filter {

    public NaturalFilter15(Context context, int thumbRes) {
        super(context, "Kevin", thumbRes);
        setTone(1f, 1.05f, 0.02f, 0x4DFFC060);
    }
}
