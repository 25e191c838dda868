package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Evergreen": forest green. */
public class NaturalFilter14 extends Filter {

    public NaturalFilter14(Context context, int thumbRes) {
        super(context, "Evergreen", thumbRes);
        setTone(1f, 1.05f, 0f, 0x4D60A060);
    }
}
