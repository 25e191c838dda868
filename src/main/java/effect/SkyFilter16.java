package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "Rain": rainy blue. */
public class SkyFilter16 extends Filter {

    public SkyFilter16(Context context, int thumbRes) {
        super(context, "NoName3", thumbRes);
        setTone(0.7f, 0.95f, -0.03f, 0x4D6080C0);
    }
}
