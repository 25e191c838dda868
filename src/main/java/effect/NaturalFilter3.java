package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Brannan": metallic gold. */
public class NaturalFilter3 extends Filter {

    public NaturalFilter3(Context context, int thumbRes) {
        super(context, "Brannan", thumbRes);
        setTone(0.9f, 1.2f, 0f, 0x4DD0C090);
    }
}
