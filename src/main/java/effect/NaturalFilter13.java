package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Tender": tender peach. */
public class NaturalFilter13 extends Filter {

    public NaturalFilter13(Context context, int thumbRes) {
        super(context, "Tender", thumbRes);
        setTone(0.9f, 0.9f, 0.05f, 0x33FFC0B0);
    }
}
