package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Hefe": rich warm, vignette. */
public class NaturalFilter9 extends Filter {

    public NaturalFilter9(Context context, int thumbRes) {
        super(context, "Hefe", thumbRes);
        setTone(1.2f, 1.15f, -0.02f, 0x40FF9060);
        setVignette(0.3f);
    }
}
