package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Amaro": light lilac. */
public class NaturalFilter extends Filter {

    public NaturalFilter(Context context, int thumbRes) {
        super(context, "Amaro", thumbRes);
        setTone(1.1f, 1.1f, 0.05f, 0x33C0A0FF);
    }
}
