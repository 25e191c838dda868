package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Valencia": warm peach. */
public class ArtFilter16 extends Filter {

    public ArtFilter16(Context context, int thumbRes) {
        super(context, "Interference", thumbRes);
        setTone(1.1f, 1.05f, 0.03f, 0x4DFFC080);
    }
}
