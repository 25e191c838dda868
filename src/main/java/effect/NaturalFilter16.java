package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Toaster": burnt orange, vignette. */
public class NaturalFilter16 extends Filter {

    public NaturalFilter16(Context context, int thumbRes) {
        super(context, "Toaster", thumbRes);
        setTone(1.1f, 1.1f, 0f, 0x4DFF7040);
        setVignette(0.35f);
    }
}
