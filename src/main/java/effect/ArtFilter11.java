package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Wave": sea blue. */
public class ArtFilter11 extends Filter {

    public ArtFilter11(Context context, int thumbRes) {
        super(context, "Wave", thumbRes);
        setTone(1.1f, 1f, 0.02f, 0x4D40C0FF);
    }
}
