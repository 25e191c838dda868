package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Pixar": vivid sky. */
public class NaturalFilter6 extends Filter {

    public NaturalFilter6(Context context, int thumbRes) {
        super(context, "Pixar", thumbRes);
        setTone(1.3f, 1.1f, 0.02f, 0x3380D0FF);
    }
}
