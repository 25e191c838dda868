package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Rise": soft glow. */
public class NaturalFilter7 extends Filter {

    public NaturalFilter7(Context context, int thumbRes) {
        super(context, "Rise", thumbRes);
        setTone(1f, 0.95f, 0.06f, 0x40FFD0A0);
    }
}
