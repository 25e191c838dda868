package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Ink": dark ink blue. */
public class GalaxyFilter extends Filter {

    public GalaxyFilter(Context context, int thumbRes) {
        super(context, "Ink", thumbRes);
        setTone(0.2f, 1.6f, -0.05f, 0x4D203060);
    }
}
