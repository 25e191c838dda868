package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Invert": negative. */
public class ArtFilter15 extends Filter {

    public ArtFilter15(Context context, int thumbRes) {
        super(context, "Invert", thumbRes);
        setTone(1f, -1f, 0f, 0);
    }
}
