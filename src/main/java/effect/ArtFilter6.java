package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Frosted": blurred, icy. */
public class ArtFilter6 extends Filter {

    public ArtFilter6(Context context, int thumbRes) {
        super(context, "Frosted", thumbRes);
        setTone(0.8f, 0.9f, 0.08f, 0x40D0E8FF);
        setBlur(0f, 0.5f, 0.5f);
    }
}
