package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Sakura": cherry blossom. */
public class NaturalFilter10 extends Filter {

    public NaturalFilter10(Context context, int thumbRes) {
        super(context, "Sakura", thumbRes);
        setTone(1.05f, 1f, 0.04f, 0x4DFFB0C8);
    }
}
