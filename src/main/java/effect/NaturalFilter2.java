package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Coral": coral. */
public class NaturalFilter2 extends Filter {

    public NaturalFilter2(Context context, int thumbRes) {
        super(context, "NoName", thumbRes);
        setTone(1.1f, 1f, 0.02f, 0x4DFF7F70);
    }
}
