package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Relief": stone. */
public class ArtFilter2 extends Filter {

    public ArtFilter2(Context context, int thumbRes) {
        super(context, "Relief", thumbRes);
        setTone(0.3f, 1.5f, 0.05f, 0x4DA09070);
    }
}
