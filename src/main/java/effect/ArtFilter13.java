package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Distance": aqua. */
public class ArtFilter13 extends Filter {

    public ArtFilter13(Context context, int thumbRes) {
        super(context, "Distance", thumbRes);
        setTone(0.8f, 1f, 0f, 0x4D60FFC0);
    }
}
